/*
 * Every setter ignores its arguments and returns the same builder, and build hands back a new,
 * empty config on each call.
 */
package com.g.gysdk.cta;

/** Stand-in for the GY SDK's login page theme; no login page is shown here, so the settings are not kept. */
public class ELoginThemeConfig {

    public static class Builder {
        public Builder setStatusBar(int color, int navColor, boolean lightColor) { return this; }
        public Builder setAuthNavLayout(int color, int height, boolean transparent, boolean hidden) { return this; }
        public Builder setNavText(String text) { return this; }
        public Builder setNavTextColor(int color) { return this; }
        public Builder setNavTextSize(int size) { return this; }
        public Builder setAuthNavReturnImgView(String img, int w, int h, boolean hidden, int x) { return this; }
        public Builder setLogoImgView(String img, int w, int h, boolean hidden, int y, int yb, int x) { return this; }
        public Builder setNumFieldOffsetY(int y) { return this; }
        public Builder setSloganOffsetY(int y) { return this; }
        public Builder setLogBtnOffsetY(int y) { return this; }
        public Builder setSwitchAccHidden(boolean hidden) { return this; }
        public Builder setLogBtnHeight(int h) { return this; }
        public Builder setLogBtnWidth(int w) { return this; }
        public Builder setLoginButtonText(String text) { return this; }
        public Builder setLoginImgPath(String img) { return this; }
        public Builder setPrivacyUnCheckedToastText(String text) { return this; }
        public Builder setPrivacyCheckBox(String unchecked, String checked, boolean isChecked, int w, int h) { return this; }
        public Builder setPrivacyTextView(String a, String b, String c, String d) { return this; }
        public Builder setPrivacyClauseText(String n1, String u1, String n2, String u2, String n3, String u3) { return this; }
        public Builder setPrivacyClauseView(int base, int clause, int size) { return this; }
        public Builder setPrivacyLayout(int w, int y, int yb, int x) { return this; }
        public Builder setDialogTheme(boolean dialog, int w, int h, int x, int y, boolean bottom, boolean outside) { return this; }

        public ELoginThemeConfig build() {
            return new ELoginThemeConfig();
        }
    }
}
