package com.kwad.sdk.api;

/* Stand-in for the Kuaishou ad SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public interface KsImage {
    String getImageUrl();
}
