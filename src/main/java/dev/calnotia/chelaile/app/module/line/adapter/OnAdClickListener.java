/*
 * Callback that receives a tapped SpinnerAd together with the int array location reported by its
 * holder.
 */
package dev.calnotia.chelaile.app.module.line.adapter;

import dev.calnotia.chelaile.sdk.app.api.SpinnerAd;

public interface OnAdClickListener {
    void onClick(SpinnerAd ad, int[] position);
}
