package dev.calnotia.chelaile.app.module.home.listener;

import dev.calnotia.chelaile.sdk.query.api.NearLineEntity;

/** Tap on a line row. */
public interface NearLineClickListener {
    void onLineClick(NearLineEntity nearLine, int position);
}
