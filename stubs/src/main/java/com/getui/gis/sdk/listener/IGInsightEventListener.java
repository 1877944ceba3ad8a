// Stand-in for the Getui GInsight SDK's listener (com.getui.gis.sdk.listener).
package com.getui.gis.sdk.listener;

public interface IGInsightEventListener {
    void onSuccess(String cid);

    void onError(String error);
}
