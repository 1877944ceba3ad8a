package dev.calnotia.chelaile.app.module.setting;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/** Downloads an app update in the background. It stops with the main panel. */
public class DownloadService extends Service {

    public static void stopService(Context context) {
        context.stopService(new Intent(context, DownloadService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
