package com.g.gysdk.cta;

import android.app.Activity;

/** Stand-in for the GY SDK's login page listener. */
public interface AuthPageListener {
    void onAuthActivityCreate(Activity activity);

    void onAuthWebActivityCreate(Activity activity);

    void onPrivacyClick(String url, String name);

    void onLoginButtonClick();

    void onPrivacyCheckBoxClick(boolean isChecked);
}
