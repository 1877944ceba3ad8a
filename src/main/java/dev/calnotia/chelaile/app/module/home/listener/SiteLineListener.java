package dev.calnotia.chelaile.app.module.home.listener;

import dev.calnotia.chelaile.app.module.home.adapter.item.FavoriteLineItem;

/** Tap on an updated line item. */
public interface SiteLineListener {
    void onSiteLineClick(FavoriteLineItem item);
}
