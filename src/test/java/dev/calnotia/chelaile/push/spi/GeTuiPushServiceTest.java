/*
 * Feeds push payloads to PushManager.deliver after AppPushManager is initialised and checks what
 * reaches the notification manager. A notice becomes a notification that onAppStart clears. A
 * reminder taken by a registered AbsAppPushReceiver whose handler returns true shows nothing, and
 * a reminder nobody takes becomes one notification.
 */
package dev.calnotia.chelaile.push.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import dev.calnotia.chelaile.app.push.AppPushIntents;
import dev.calnotia.chelaile.app.push.AppPushManager;
import dev.calnotia.chelaile.app.push.model.RemindPushMsg;
import dev.calnotia.chelaile.push.api.AbsAppPushReceiver;

@RunWith(RobolectricTestRunner.class)
public class GeTuiPushServiceTest {

    private Context context;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each test starts from a manager initialised with the same app id and key.
        AppPushManager.getInstance(context).init("appId", "appKey");
    }

    private void push(String type) {
        // Only the type changes between pushes; msgId, title and message are fixed, and the
        // notification and receiver checks rely on that.
        String payload = "{\"type\":\"" + type + "\",\"msgId\":\"m1\",\"title\":\"到站提醒\",\"message\":\"车辆即将到站\"}";
        assertTrue(PushManager.getInstance().deliver(context, payload.getBytes()));
        // Runs work posted to the main thread during delivery before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noticeIsShownAsNotificationUntilTheAppOpens() {
        push("notice");
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("到站提醒", shadowOf(n).getContentTitle().toString());
        assertEquals("车辆即将到站", shadowOf(n).getContentText().toString());
        AppPushManager.getInstance(context).onAppStart();
        assertEquals(0, shadowOf(notifications).size());
    }

    /** An open screen's receiver (as BaseActivity's, priority 80) takes the reminder; nothing else shows. */
    @Test
    public void reminderTakenByOpenScreenShowsNoNotification() {
        final List<String> shown = new ArrayList<>();
        AbsAppPushReceiver screen = new AbsAppPushReceiver() {
            @Override
            protected IntentFilter getIntentFilter(Context c) {
                // Listens on the action AppPushIntents gives for this context, the one the
                // reminder is sent with.
                return new IntentFilter(AppPushIntents.getAction(c));
            }

            @Override
            protected boolean onHandlerProcess(Context c, Intent intent) {
                shown.add(((RemindPushMsg) AppPushIntents.getAppPushMsg(intent)).getMessage());
                // Returning true reports the reminder as handled, and with that no notification is
                // shown.
                return true;
            }
        };
        screen.register(context);
        push("remind");
        // Unregistered right after the push so it cannot take pushes in later tests.
        screen.unregister(context);
        assertEquals("[车辆即将到站]", shown.toString());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void reminderNobodyTakesBecomesNotification() {
        push("remind");
        assertEquals(1, shadowOf(notifications).size());
    }
}
