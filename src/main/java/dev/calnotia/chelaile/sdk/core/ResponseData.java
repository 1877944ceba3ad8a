package dev.calnotia.chelaile.sdk.core;

/** Data part of an API response. */
public class ResponseData {
}
