/*
 * Lets callers hold only the Cancelable interface. cancel forwards to the wrapped call's h(), and
 * a handle built over null does nothing.
 */
package dev.calnotia.chelaile.sdk.core;

import com.a.c.l;

/** Cancelable over a queued request. */
public class RequestHandle implements Cancelable {

    private final l<?> call;

    public RequestHandle(l<?> call) {
        this.call = call;
    }

    @Override
    public void cancel() {
        if (call != null) {
            call.h();
        }
    }
}
