package com.bytedance.msdk.api.v2.slot;

/* Stand-in for the GroMore mediation SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public class GMAdSlotGDTOption {
    private final int maxVideoDuration;
    private final int minVideoDuration;

    private GMAdSlotGDTOption(Builder builder) {
        this.maxVideoDuration = builder.maxVideoDuration;
        this.minVideoDuration = builder.minVideoDuration;
    }

    public int getGDTMaxVideoDuration() {
        return maxVideoDuration;
    }

    public int getGDTMinVideoDuration() {
        return minVideoDuration;
    }

    public static class Builder {
        private int maxVideoDuration;
        private int minVideoDuration;

        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption(this);
        }
    }
}
