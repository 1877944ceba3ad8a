/*
 * Checks CllRouter's routes under MainApplication: each route is fired from a plain activity, and
 * the intent it starts must resolve through the package manager. The named screen is then built
 * with that intent and must not finish itself during setup. Further tests check the panel routes'
 * target and tab argument, and the title that the About route's screen shows.
 */
package dev.calnotia.chelaile.core.base.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.core.SimpleBackActivity;
import dev.calnotia.chelaile.app.module.PanelHostActivity;
import dev.calnotia.chelaile.app.module.PanelIntentHelper;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class CllRouterTest {

    @Before
    public void freshPreferences() {
        // Drops the preferences singleton so values set by an earlier test cannot reach the
        // screens built here.
        AppPreferences.instance = null;
    }

    private Intent route(Consumer<Activity> router) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        router.accept(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        // A null resolve means the started component is not declared, which fails the route before
        // its screen is built.
        assertNotNull(from.getPackageManager().resolveActivity(started, 0));
        return started;
    }

    @Test
    public void routesOpenTheirDeclaredScreens() {
        List<Consumer<Activity>> routes = Arrays.asList(CllRouter::routeToSplash, CllRouter::routeToFavorite,
                CllRouter::routeToToSearch, CllRouter::routeToToNear, CllRouter::routeToUserCenterSetting,
                CllRouter::routeToRemind, CllRouter::routeToUserLogin, CllRouter::routeOfflineMap,
                CllRouter::routeToCommuterSetting, CllRouter::routeToPrivacySetting, CllRouter::routeToNetDiagnose,
                CllRouter::routeToRewardMission, CllRouter::routeToAbout);
        for (Consumer<Activity> r : routes) {
            Intent started = route(r);
            // The started class is built with the very intent the route made, so its extras reach
            // the screen.
            Activity opened = Robolectric.buildActivity(activityClass(started), started).setup().get();
            assertFalse(started.getComponent().getClassName(), opened.isFinishing());
        }
    }

    /**
     * Loads the started component's class by name; an unknown name fails as an assertion instead
     * of a checked exception.
     */
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void thePanelRoutesOpenTheMainTabs() {
        assertEquals(PanelHostActivity.class.getName(), route(CllRouter::routeToPanelHost).getComponent().getClassName());
        // The overload with a tab name must carry it in the intent, where PanelIntentHelper reads
        // it back.
        Intent feed = route(a -> CllRouter.routeToPanelHost(a, "feed"));
        assertEquals("feed", PanelIntentHelper.getTarget(feed));
    }

    @Test
    public void aRoutedPlainScreenShowsWhatItWasOpenedWith() {
        Intent about = route(CllRouter::routeToAbout);
        // The splash privacy flag is set on a fresh preferences instance before the About screen
        // is built from the routed intent.
        AppPreferences.getInstance(MainApplication.getInstance()).markSplashPrivacyAccepted();
        SimpleBackActivity page = Robolectric.buildActivity(SimpleBackActivity.class, about).setup().get();
        assertEquals("关于", page.getTitle().toString());
    }
}
