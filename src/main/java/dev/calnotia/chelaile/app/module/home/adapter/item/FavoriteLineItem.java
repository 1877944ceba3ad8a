package dev.calnotia.chelaile.app.module.home.adapter.item;

import dev.calnotia.chelaile.sdk.query.api.NearLineEntity;

/** A line whose row is to be replaced by this newer state. */
public class FavoriteLineItem {
    private final NearLineEntity nearLine;

    public FavoriteLineItem(NearLineEntity nearLine) {
        this.nearLine = nearLine;
    }

    public NearLineEntity getNearLine() {
        return nearLine;
    }
}
