/*
 * Receives a reminder request's outcome: the parsed result, or the error.
 */
package dev.calnotia.chelaile.sdk.reminder.data.source;

import dev.calnotia.chelaile.sdk.core.RequestError;

public interface ReminderCallback<T> {
    void onSuccess(T result);

    void onError(RequestError error);
}
