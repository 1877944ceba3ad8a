package dev.calnotia.chelaile.sdk.core;

/** Base of the result classes that SdkCallback hands on. */
public class BaseResponse {
}
