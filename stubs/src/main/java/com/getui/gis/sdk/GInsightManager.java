// Stand-in for the Getui GInsight SDK (com.getui.gis.sdk): no Getui server here; init answers with a
// client id made once per install and kept in the app's preferences.
package com.getui.gis.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.getui.gis.sdk.listener.IGInsightEventListener;

import java.util.UUID;

public class GInsightManager {

    private static final GInsightManager INSTANCE = new GInsightManager();
    private String channel;

    public static GInsightManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, IGInsightEventListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("gis_stub", Context.MODE_PRIVATE);
        String cid = prefs.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("cid", cid).apply();
        }
        listener.onSuccess(cid);
    }

    public void setInstallChannel(String channel) {
        this.channel = channel;
    }
}
