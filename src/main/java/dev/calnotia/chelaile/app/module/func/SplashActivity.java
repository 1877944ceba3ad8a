package dev.calnotia.chelaile.app.module.func;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import dev.calnotia.chelaile.app.core.BaseActivity;
import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;

/**
 * The launcher. On the first start it asks for consent to the privacy policy: accepting starts
 * the SDKs held back until then and shows the splash, refusing leaves the app. The splash ad page
 * then opens city choice or the main panel.
 */
public class SplashActivity extends BaseActivity {
    private SplashAdFragment splashFragment;
    private boolean splashStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cll_act_splash);
        Uri link = getIntent().getData();
        FuncConfig.fromExternal = link != null;
        FuncConfig.launchSource = link != null && link.isHierarchical() ? link.getQueryParameter("source") : null;
        splashFragment = new SplashAdFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.cll_splash_container, splashFragment).commitNow();
        if (!AppPreferences.getInstance(this).isSplashPrivacyAccepted()) {
            showPrivacyDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        startSplash();
    }

    /** The splash needs the fragment's views, which exist once the activity has started. */
    private void startSplash() {
        if (!splashStarted && AppPreferences.getInstance(this).isSplashPrivacyAccepted() && splashFragment.getView() != null) {
            splashStarted = true;
            splashFragment.startSplash(0);
        }
    }

    private void showPrivacyDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.cll_privacy_title)
                .setMessage(R.string.cll_privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.cll_privacy_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppPreferences.getInstance(SplashActivity.this).markSplashPrivacyAccepted();
                        ChelaileApplication.getInstance().reinitForProcess();
                        startSplash();
                    }
                })
                .setNegativeButton(R.string.cll_privacy_refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }
}
