/*
 * Static helper that is never instantiated. It fans one call out to any number of handles, and a
 * null varargs array returns at once.
 */
package dev.calnotia.chelaile.sdk.core;

/** Cancels each given request; nulls are skipped. */
public final class RequestCanceller {

    private RequestCanceller() {
    }

    public static void cancel(Cancelable... cancelables) {
        if (cancelables == null) {
            return;
        }
        for (Cancelable c : cancelables) {
            if (c != null) {
                c.cancel();
            }
        }
    }
}
