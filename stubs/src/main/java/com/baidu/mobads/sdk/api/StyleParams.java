package com.baidu.mobads.sdk.api;

import android.graphics.Typeface;

/* Stand-in for the Baidu ad SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public class StyleParams {

    public static class Builder {
        public Builder setTitleFontSizeSp(int sp) {
            return this;
        }

        public Builder setImageBackgroundColor(int color) {
            return this;
        }

        public Builder setTitleFontTypeFace(Typeface typeface) {
            return this;
        }

        public StyleParams build() {
            return new StyleParams();
        }
    }
}
