// Stand-in for the Kuaishou ad SDK's video play settings.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    private boolean videoSoundEnable;

    public boolean isVideoSoundEnable() {
        return videoSoundEnable;
    }

    public static class Builder {
        private final KsVideoPlayConfig config = new KsVideoPlayConfig();

        public Builder videoSoundEnable(boolean enable) {
            config.videoSoundEnable = enable;
            return this;
        }

        /**
         * Returns the builder's single instance, so a later videoSoundEnable call changes configs
         * already built.
         */
        public KsVideoPlayConfig build() {
            return config;
        }
    }
}
