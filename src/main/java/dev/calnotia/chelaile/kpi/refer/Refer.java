/*
 * Holds the statistics parameters that describe where a screen was opened from: stats_referer, an
 * optional stats_order and an optional stats_act, kept in one OptionalParam. getRequestParams
 * returns a new OptionalParam built from that map on each call, and the whole object travels
 * between components as a Parcelable.
 */
package dev.calnotia.chelaile.kpi.refer;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.ParamsProvider;

public final class Refer implements Parcelable, ParamsProvider {

    private OptionalParam params = new OptionalParam();

    public static void applyTo(OptionalParam param, Refer refer) {
        if (refer != null) {
            param.addAll(refer.getRequestParams());
        }
    }

    protected Refer(Parcel in) {
        this.params = in.readParcelable(OptionalParam.class.getClassLoader());
    }

    /**
     * Orders are zero-based and are stored one-based: a single value 2 gives "1-3", and the pair
     * 0, 4 gives "1-5". Any other count, including none or null, adds no stats_order.
     */
    public Refer(String from, final int... orders) {
        if (!TextUtils.isEmpty(from)) {
            params.put("stats_referer", from);
        }

        if (orders != null) {
            if (orders.length == 1) {
                params.put("stats_order", "1-" + (orders[0] + 1));
            } else if (orders.length == 2) {
                params.put("stats_order", (orders[0] + 1) + "-" + (orders[1] + 1));
            }
        }
    }

    /**
     * The empty array means no stats_order is set.
     */
    public Refer(String referer) {
        this(referer, new int[0]);
    }

    /**
     * If the stored value cannot be cast to String, the exception is swallowed and "" is returned.
     */
    public String getReferer() {
        String referer = "";
        try {
            referer = (String) params.get("stats_referer");
        } catch (Exception ignored) {
        }
        return referer;
    }

    /**
     * An empty or null act is ignored, so any value set earlier is kept.
     */
    public void setAct(String act) {
        if (!TextUtils.isEmpty(act)) {
            params.put("stats_act", act);
        }
    }

    public String getAct() {
        return (String) params.get("stats_act");
    }

    @Override
    public OptionalParam getRequestParams() {
        return new OptionalParam(params);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.params, 0);
    }

    public static final Creator<Refer> CREATOR = new Creator<Refer>() {
        @Override
        public Refer createFromParcel(Parcel source) {
            return new Refer(source);
        }

        @Override
        public Refer[] newArray(int size) {
            return new Refer[size];
        }
    };
}
