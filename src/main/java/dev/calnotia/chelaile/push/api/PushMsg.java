package dev.calnotia.chelaile.push.api;

import android.os.Parcelable;

/**
 * A message as a push channel delivers it: the raw payload and the app's own (custom) part.
 */
public abstract class PushMsg implements Parcelable {

    public abstract String getRawPayload();

    public abstract String getCustomPayload();
}
