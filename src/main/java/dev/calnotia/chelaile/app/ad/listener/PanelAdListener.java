package dev.calnotia.chelaile.app.ad.listener;

/** The user tapped an ad shown in a panel: the same callback as AdClickListener2. */
public interface PanelAdListener extends AdClickListener2 {
}
