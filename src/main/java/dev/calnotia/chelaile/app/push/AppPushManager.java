/*
 * Holds one process-wide manager over the application context: init starts the push SDK and
 * registers its intent service, each delivered PushMsg reaches onPushMsg, and showNotification
 * posts under one tag that onAppStart later sweeps. A notification's id and its PendingIntent
 * request code both come from the message id's hash, and the message id also rides in the launch
 * intent a tap opens.
 */
package dev.calnotia.chelaile.app.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.igexin.sdk.PushManager;

import org.json.JSONObject;

import dev.calnotia.chelaile.app.push.model.RemindPushMsg;
import dev.calnotia.chelaile.push.api.PushMsg;
import dev.calnotia.chelaile.push.spi.GeTuiPushService;

/**
 * Starts the push channel and turns each message it delivers into the app's reminder or notice.
 * The custom payload is JSON: {"type": "remind" | "notice", "msgId", "title", "message"}. A reminder
 * goes out as an ordered broadcast first (an open screen may show it and consume it); a notice, or a
 * reminder nobody consumed, becomes a notification.
 */
public class AppPushManager {

    private static final String CHANNEL_ID = "app_push";
    private static final String NOTIFY_TAG = "app_push";
    private static AppPushManager instance;

    private final Context context;

    private AppPushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent callers share one instance; any context from the same process
     * maps to the same application context.
     */
    public static synchronized AppPushManager getInstance(Context context) {
        // A new application object (a restarted process) gets a new manager.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppPushManager(context);
        }
        return instance;
    }

    public void init(String appId, String appKey) {
        PushManager.getInstance().initialize(context);
        PushManager.getInstance().registerPushIntentService(context, GeTuiPushService.class);
    }

    /**
     * The user is in the app now: the push notifications still shown are cleared.
     */
    public void onAppStart() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
            // Only this manager's notifications carry the tag, so notifications the app posts
            // without it stay.
            if (NOTIFY_TAG.equals(notification.getTag())) {
                manager.cancel(NOTIFY_TAG, notification.getId());
            }
        }
    }

    public void onPushMsg(PushMsg pushMsg) {
        try {
            // Missing keys read as empty strings; a payload that is not JSON throws, and the
            // message is dropped without a notification.
            JSONObject json = new JSONObject(pushMsg.getCustomPayload());
            final String msgId = json.optString("msgId");
            final String title = json.optString("title");
            final String message = json.optString("message");
            if ("remind".equals(json.optString("type"))) {
                // Ordered broadcast starting at RESULT_CANCELED: a receiver that shows the
                // reminder sets RESULT_OK, and the final receiver below runs after all the others
                // and sees the last code.
                context.sendOrderedBroadcast(AppPushIntents.createPushIntent(context, new RemindPushMsg(msgId, title, message)),
                        null, new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context c, Intent intent) {
                                // Nobody consumed it, or no receiver was registered, so the
                                // reminder falls back to a notification.
                                if (getResultCode() != Activity.RESULT_OK) {
                                    showNotification(msgId, title, message);
                                }
                            }
                        }, null, Activity.RESULT_CANCELED, null, null);
            } else {
                showNotification(msgId, title, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNotification(String msgId, String title, String message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not add a second one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // With no launcher activity, the notification opens an empty intent that still carries the
        // message id.
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open == null) {
            open = new Intent();
        }
        AppPushIntents.putPushMsgId(open, msgId);
        // Falls back to a platform icon when the app has none, since a notification needs a small
        // icon.
        builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, msgId.hashCode(), open, PendingIntent.FLAG_IMMUTABLE));
        // The same msgId gives the same id, so a repeated message replaces its earlier
        // notification; an empty msgId hashes to 0.
        manager.notify(NOTIFY_TAG, msgId.hashCode(), builder.build());
    }
}
