package com.bytedance.msdk.api.v2.slot;

import java.util.HashMap;
import java.util.Map;

/* Stand-in for the GroMore mediation SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public class GMAdSlotNative {
    private final int width;
    private final GMAdSlotGDTOption gdtOption;
    private final Map<String, Object> params;

    private GMAdSlotNative(Builder builder) {
        this.width = builder.width;
        this.gdtOption = builder.gdtOption;
        this.params = builder.params;
    }

    public int getWidth() {
        return width;
    }

    public GMAdSlotGDTOption getGMAdSlotGDTOption() {
        return gdtOption;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public static class Builder {
        private int width;
        private GMAdSlotGDTOption gdtOption = new GMAdSlotGDTOption.Builder().build();
        private final Map<String, Object> params = new HashMap<>();

        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) {
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) {
            this.gdtOption = option;
            return this;
        }

        public Builder setAdmobNativeAdOptions(GMAdmobNativeAdOptions options) {
            return this;
        }

        public Builder setAdStyleType(int type) {
            return this;
        }

        /**
         * Only the width is kept here, and the height is dropped, unlike the SDK's slot, which
         * keeps both image dimensions.
         */
        public Builder setImageAdSize(int width, int height) {
            this.width = width;
            return this;
        }

        public Builder setBidNotify(boolean notify) {
            return this;
        }

        /**
         * The count is ignored in this stub; the SDK's builder records it as the number of ads to
         * request.
         */
        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setExtraObject(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public GMAdSlotNative build() {
            return new GMAdSlotNative(this);
        }
    }
}
