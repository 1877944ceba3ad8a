/*
 * Result listener for energy requests, limited to BaseResponse subtypes: success carries the
 * model, failure a RequestError.
 */
package dev.calnotia.chelaile.sdk.energy.request;

import dev.calnotia.chelaile.sdk.core.BaseResponse;
import dev.calnotia.chelaile.sdk.core.RequestError;

public interface SdkCallback<T extends BaseResponse> {

    void onSuccess(T t);

    void onFailure(RequestError error);
}
