package dev.calnotia.chelaile.app.core;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import java.util.TreeSet;

import dev.calnotia.chelaile.core.R;

/**
 * A plain page with a back button: its title is the page's label, its text what it was opened
 * with. Item 3 ("com.ygkj.back.item") is the about page: the app's name and version.
 */
public class SimpleBackActivity extends BaseActivity {
    public static final String EXTRA_ITEM = "com.ygkj.back.item";
    public static final int ITEM_ABOUT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cll_act_simple_back);
        setSelfTitle(getTitle());
        ((TextView) findViewById(R.id.cll_simple_back_content)).setText(describe());
    }

    protected CharSequence describe() {
        if (getIntent().getIntExtra(EXTRA_ITEM, 0) == ITEM_ABOUT) {
            String version = "";
            try {
                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            return getString(R.string.app_name) + " " + (version == null ? "" : version);
        }
        StringBuilder text = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : new TreeSet<>(extras.keySet())) {
                text.append(key).append(": ").append(extras.get(key)).append('\n');
            }
        }
        return text;
    }
}
