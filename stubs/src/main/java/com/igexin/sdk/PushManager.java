// Stand-in for the Getui push SDK (com.igexin.sdk): no push server here. It keeps the message service
// the app registers and delivers to it whatever payload is handed to deliver().
package com.igexin.sdk;

import android.content.Context;

import com.igexin.sdk.message.GTTransmitMessage;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private Class<? extends GTIntentService> serviceClass;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    /** Delivers one pass-through message to the registered service; false when none is registered. */
    public boolean deliver(Context context, byte[] payload) {
        if (serviceClass == null) {
            return false;
        }
        try {
            serviceClass.newInstance().onReceiveMessageData(context.getApplicationContext(), new GTTransmitMessage(payload));
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
