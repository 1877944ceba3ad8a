/*
 * Receives the result of a splash ad lookup; SplashAdLoader passes null when no stored entry
 * qualifies.
 */
package dev.calnotia.chelaile.app.module.ad;

import dev.calnotia.chelaile.app.ad.data.AdWrapper;

public interface SplashAdCallback
{
    void onAdResult(AdWrapper adWrapper);
}
