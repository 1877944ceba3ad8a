package dev.calnotia.chelaile.kpi.anchor;

import dev.calnotia.chelaile.app.ad.data.AdEntity;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.sdk.core.OptionalParam;

/** Parameters that tie a tracking report to the ad or page it is about. */
public class AnchorParam extends OptionalParam {

    /** The parameters of one ad: its provider and id. */
    public static AnchorParam create(AdWrapper wrapper) {
        return create(wrapper == null ? null : wrapper.getAdEntity());
    }

    public static AnchorParam create(AdEntity entity) {
        AnchorParam param = new AnchorParam();
        if (entity != null) {
            param.put("provider_id", entity.getProviderId()).put("adid", entity.getAdId());
        }
        return param;
    }

    @Override
    public AnchorParam put(String key, Object value) {
        super.put(key, value);
        return this;
    }
}
