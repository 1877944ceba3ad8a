/*
 * Walks a first start by touch: the privacy dialog, the splash ad, the city list, each panel tab,
 * the user header's login page, and a line's detail screen. Each screen comes from the activity
 * the last one started: next reads that intent, builds the activity visible and idles. tap checks
 * that a control has size and lies on screen, then sends a down and an up at its centre through
 * the window's decor view. checkControls walks the view tree and applies the same checks to every
 * visible clickable view with content outside scrolling containers. The main looper is idled after
 * each tap and each new screen so posted work settles before the next check.
 */
package dev.calnotia.chelaile.app.module.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.core.account.AppCoreHolder;
import dev.calnotia.chelaile.app.location.LocationManagerTest;
import dev.calnotia.chelaile.app.module.PanelHostActivity;
import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.app.module.line.gray.LineDetailActivity;
import dev.calnotia.chelaile.app.module.user.login.LoginActivity;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** A new user's first touches on a 360 x 740 dp phone: each control shown has a size, lies on the screen and answers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MainApplication.class, qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Robolectric's application for this test; the permission and the position are set on it
     * before the splash starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * StartAppTest shares this sandbox of native graphics and starts as a new user too: no singleton holds an
     * earlier test's application, its stored answers or its city.
     */
    @Before
    @After
    public void firstStart() throws Exception {
        // AppPreferences.instance is assigned directly, while the two singletons below are reset
        // through reflection.
        AppPreferences.instance = null;
        for (Class<?> holder : new Class<?>[] {CitySelectionHelper.class, AppCoreHolder.class}) {
            // Each listed class must declare a static field named instance; a rename makes
            // getDeclaredField throw and the test fails in setup.
            Field instance = holder.getDeclaredField("instance");
            instance.setAccessible(true);
            // A null receiver is how Field.set writes a static field.
            instance.set(null, null);
        }
    }

    @Test
    public void theFirstScreensAreReachedByTouchWithEveryControlOnScreen() throws Exception {
        // Location permission and a fixed position are given first, so the walk runs with a known
        // location from the splash on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManagerTest.setPosition(app, 30.581, 114.303);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // visible() attaches the window, so views get real sizes and window positions for the
        // checks.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().visible().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        View dialog = privacy.getWindow().getDecorView();
        checkControls(dialog);
        // button1 is the dialog's positive button, and tapping it must close the dialog.
        tap(dialog, privacy.findViewById(android.R.id.button1));
        assertFalse(privacy.isShowing());
        ServerRule.await(() -> splash.findViewById(R.id.cll_splash_ad).isShown());
        checkControls(splash.getWindow().getDecorView());
        // Four seconds of main looper time let the splash's delayed work run before the next
        // started activity is read.
        idle(4);

        Activity city = next(splash);
        StickyListHeadersListView list = city.findViewById(R.id.cll_city_list);
        ServerRule.await(() -> list.getAdapter().getCount() > 2);
        checkControls(city.getWindow().getDecorView());
        // Walks past leading entries that are not a City; the await above guarantees more than two
        // entries.
        int first = 0;
        while (!(list.getAdapter().getItem(first) instanceof City)) first++;
        // Taps the wrapped list's child at the same index as the adapter item, which matches while
        // the list sits at its top.
        tap(city.getWindow().getDecorView(), list.getWrappedList().getChildAt(first));

        PanelHostActivity panel = (PanelHostActivity) next(city);
        View root = panel.getWindow().getDecorView();
        RecyclerView nearby = panel.findViewById(R.id.cll_home_ry);
        View[] line = new View[1];
        // Polls the nearby list's rows for one holding a line name; the one-element array lets the
        // lambda keep the row it found.
        ServerRule.await(() -> {
            for (int i = 0; i < nearby.getChildCount() && line[0] == null; i++) {
                if (nearby.getChildAt(i).findViewById(R.id.cll_home_line_name) != null) line[0] = nearby.getChildAt(i);
            }
            return line[0] != null;
        });
        checkControls(root);
        int[] tabs = {R.id.cll_tab_transit, R.id.cll_tab_energy, R.id.cll_tab_mine};
        // Tabs are tapped in order and tab i must show page i + 1 of mainPages, so reordering the
        // array breaks the assertion.
        for (int i = 0; i < tabs.length; i++) {
            tap(root, panel.findViewById(tabs[i]));
            assertEquals(i + 1, panel.mainPages.getDisplayedChild());
            checkControls(root);
        }
        // The user header is tapped from the last tab, and the login screen it starts is checked.
        tap(root, panel.findViewById(R.id.cll_user_header));
        checkControls(((LoginActivity) next(panel)).getWindow().getDecorView());

        // Back on home, the line row found earlier is tapped to open its detail screen.
        tap(root, panel.findViewById(R.id.cll_tab_home));
        tap(root, line[0]);
        LineDetailActivity lineDetail = (LineDetailActivity) next(panel);
        ViewFlipper content = lineDetail.findViewById(R.id.cll_flipper);
        ServerRule.await(() -> content.getDisplayedChild() == 2); // the line's stations and buses
        checkControls(lineDetail.getWindow().getDecorView());
    }

    /**
     * Advances the main looper's clock by the given seconds, running the delayed tasks due within
     * that time.
     */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private Activity next(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        // The intent is stored inside the condition because getNextStartedActivity removes it from
        // the queue, and a second call would not return it.
        ServerRule.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // The activity class comes from the intent's component name, so whatever the last screen
        // started is built.
        Class<? extends Activity> page = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(page, next[0]).setup().visible().get();
        idle(1);
        return activity;
    }

    /** Touches the middle of the control as a finger does: the window hands the touch to whatever lies there. */
    private void tap(View window, View control) {
        assertHasSize(control);
        assertOnScreen(window, control);
        // Window coordinates, which is what dispatchTouchEvent on the decor view expects.
        float x = placeOf(control).exactCenterX(), y = placeOf(control).exactCenterY();
        long now = SystemClock.uptimeMillis();
        // Down and up share one down time and one point, 50 ms apart, so the window treats them as
        // a single tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(1);
    }

    /** Every clickable view shown with a word or picture has a size and, outside lists and pagers, lies on the screen. */
    private void checkControls(View window) {
        idle(1);
        checkControls(window, window, false);
    }

    /**
     * Once any ancestor scrolls, scrolls stays true for all descendants, which are then not
     * checked at all; the scrolling view itself is checked before the flag is set.
     */
    private void checkControls(View window, View view, boolean scrolls) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.isClickable() && hasContent(view) && !scrolls) {
            assertHasSize(view);
            if (insideItsParent(view)) assertOnScreen(window, view);
        }
        if (!(view instanceof ViewGroup)) return;
        scrolls |= view instanceof AbsListView || view instanceof RecyclerView || view instanceof ScrollView
                || view instanceof NestedScrollView || view instanceof ViewPager;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) checkControls(window, ((ViewGroup) view).getChildAt(i), scrolls);
    }

    /** A word, a picture, or a view that code draws itself. */
    private static boolean hasContent(View view) {
        if (view.getVisibility() != View.VISIBLE) return false;
        // A TextView with empty text counts as having no content.
        if (view instanceof TextView) return ((TextView) view).getText().length() > 0;
        if (view instanceof ImageView) return ((ImageView) view).getDrawable() != null;
        // Any other non-group view counts as content; a group counts only through a child that has
        // content.
        if (!(view instanceof ViewGroup)) return true;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasContent(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    /** A view drawn wholly outside its parent (a pull-to-refresh header) is hidden on purpose. */
    private static boolean insideItsParent(View view) {
        // For example, a header at y from -100 to 0 over a parent from 0 to 740 does not intersect
        // it and is skipped; Rect.intersects needs real overlap, so rects that only share an edge
        // do not count.
        return Rect.intersects(placeOf(view), placeOf((View) view.getParent()));
    }

    private static Rect placeOf(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's bounds in window coordinates, from its location and its laid-out size.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static String nameOf(View control) {
        // Falls back to the view's toString when it has no id, so a failure message still names
        // the view.
        return control.getId() == View.NO_ID ? control.toString() : control.getResources().getResourceEntryName(control.getId());
    }

    private static void assertHasSize(View control) {
        assertTrue(nameOf(control) + " has no size", control.getWidth() > 0 && control.getHeight() > 0);
    }

    private static void assertOnScreen(View window, View control) {
        // contains needs the whole rect inside the window, so a control cut by the screen edge
        // fails.
        assertTrue(nameOf(control) + " lies off the screen", new Rect(0, 0, window.getWidth(), window.getHeight()).contains(placeOf(control)));
    }
}
