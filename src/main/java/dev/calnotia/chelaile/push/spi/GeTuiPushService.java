package dev.calnotia.chelaile.push.spi;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import dev.calnotia.chelaile.app.push.AppPushManager;

/**
 * Getui's message service: each pass-through message is wrapped in a GeTuiPushMsg and handed to the
 * app.
 */
public class GeTuiPushService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientId) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        byte[] payload = message.getPayload();
        if (payload != null) {
            AppPushManager.getInstance(context).onPushMsg(new GeTuiPushMsg(new String(payload)));
        }
    }
}
