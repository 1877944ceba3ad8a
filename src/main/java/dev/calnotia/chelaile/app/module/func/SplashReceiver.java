package dev.calnotia.chelaile.app.module.func;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hears that the Huawei SDK has shown its own splash, and notes it in the splash record. */
public class SplashReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SplashManager.getInstance().recordMessage("华为开屏已展示");
    }
}
