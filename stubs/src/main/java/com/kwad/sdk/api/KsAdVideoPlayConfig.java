package com.kwad.sdk.api;

/* Stand-in for the Kuaishou ad SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public class KsAdVideoPlayConfig {

    public static class Builder {
        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public Builder dataFlowAutoStart(boolean autoStart) {
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig();
        }
    }
}
