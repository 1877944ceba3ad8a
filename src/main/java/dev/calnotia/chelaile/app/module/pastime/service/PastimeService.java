package dev.calnotia.chelaile.app.module.pastime.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/** Keeps the pastime (leisure) content playing in the background. It stops with the main panel. */
public class PastimeService extends Service {

    public static void stopService(Context context) {
        context.stopService(new Intent(context, PastimeService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
