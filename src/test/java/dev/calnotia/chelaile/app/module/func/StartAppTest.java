/*
 * Drives one cold start end to end under Robolectric with native graphics. The launcher intent
 * opens SplashActivity, the privacy dialog is accepted, and the test waits for the splash to hand
 * off to CityChooseActivity. The first City row there is clicked, and the intent that click starts
 * builds PanelHostActivity, whose first main page must hold HomeFragment. The test then polls the
 * window's visible texts until the nearby stations appear, prints them, and writes a PNG of the
 * decor view to target/start.png. Each activity is built from the intent its predecessor started,
 * because Robolectric records started activities but does not launch them.
 */
package dev.calnotia.chelaile.app.module.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.location.LocationManagerTest;
import dev.calnotia.chelaile.app.module.PanelHostActivity;
import dev.calnotia.chelaile.app.module.city.CityChooseActivity;
import dev.calnotia.chelaile.app.module.home.HomeFragment;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The app as a new user starts it: launcher, privacy consent, splash, city choice, main tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MainApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {
    /**
     * Each test runs with this rule in place; the ad, city list and stations the waits below look
     * for come from it.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newUserReachesTheMainTabsWithHomeShowing() throws Exception {
        // Granted before launch, so the app can read the position set next without a runtime
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManagerTest.setPosition(app, 30.581, 114.303); // the phone is at 江汉路
        // The same intent the home-screen launcher sends, so the start goes through the app's
        // declared launcher activity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start, resume and visible, so the privacy dialog is already showing
        // when the next line reads it.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // getLatestDialog returns the most recently shown dialog; the cast fails the test if that
        // is not an AppCompat AlertDialog.
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The splash shows the server's own ad (position 04) until its countdown has run out.
        ServerRule.await(() -> splash.findViewById(R.id.cll_splash_ad).isShown() || splash.isFinishing());
        // Moves the main looper's clock on by 4 s so the ad countdown can run out; the wait above
        // also accepts a splash that is already finishing, for when no ad was shown.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        // A one-element array lets the lambda store the intent it finds, since locals captured by
        // a lambda must be effectively final.
        Intent[] next = new Intent[1];
        // Polls until the splash has started its next activity.
        ServerRule.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertTrue(splash.isFinishing());
        // For a fresh start the next screen is the city chooser, not the main panel.
        assertEquals(CityChooseActivity.class.getName(), next[0].getComponent().getClassName());

        // Built from the started intent so any extras the splash put into it reach the chooser.
        CityChooseActivity cityChoice = Robolectric.buildActivity(CityChooseActivity.class, next[0]).setup().get();
        StickyListHeadersListView list = cityChoice.findViewById(R.id.cll_city_list);
        // -1 means no City row has been found yet; adapter items that are not City are skipped.
        int[] city = {-1};
        ServerRule.await(() -> {
            // The loop stops at the first City, so the index kept is the lowest one.
            for (int i = 0; i < list.getAdapter().getCount() && city[0] < 0; i++) {
                if (list.getAdapter().getItem(i) instanceof City) city[0] = i;
            }
            return city[0] >= 0;
        });
        // The click goes to the wrapped ListView inside the sticky-header list, with position
        // city[0], a null view and id 0.
        list.getWrappedList().performItemClick(null, city[0], 0);
        Intent panelIntent = shadowOf(cityChoice).getNextStartedActivity();
        assertEquals(PanelHostActivity.class.getName(), panelIntent.getComponent().getClassName());

        PanelHostActivity panel = Robolectric.buildActivity(PanelHostActivity.class, panelIntent).setup().visible().get();
        // Runs the work posted during setup, such as fragment transactions, before the page is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Child 0 of mainPages is the page that must hold the home fragment.
        assertEquals(0, panel.mainPages.getDisplayedChild());
        assertTrue(panel.getSupportFragmentManager().findFragmentById(R.id.cll_mod_main_index) instanceof HomeFragment);

        // The decor view covers the whole window, so the collected texts and the screenshot
        // include bars and tabs as well as the fragment.
        View root = panel.getWindow().getDecorView();
        StringBuilder shown = new StringBuilder();
        // Each round clears the buffer and walks the tree again, so text from an earlier round
        // cannot satisfy the check.
        ServerRule.await(() -> {
            shown.setLength(0);
            collectTexts(root, shown);
            return shown.indexOf("江汉路") >= 0; // the nearby stations from the server
        });
        System.out.println("The screen shows:" + shown);
        // Sized from the laid-out decor view; with the w360dp-h640dp-xhdpi qualifiers at 2x
        // density that is at most 720 by 1280 pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // mkdirs returns false when the folder already exists; the result is ignored because only
        // the folder's presence matters.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value 100 does not change the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    /**
     * Depth-first in child order, appending each non-empty TextView text on its own indented line.
     * A view that is not VISIBLE is skipped together with all its children, but visible views are
     * collected even if they are scrolled or clipped out of sight.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
