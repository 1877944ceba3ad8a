package dev.calnotia.chelaile.app.module.MediaPlayer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/** Plays the audio programmes in the background. It stops with the main panel. */
public class MediaPlayerService extends Service {

    public static void stopService(Context context) {
        context.stopService(new Intent(context, MediaPlayerService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
