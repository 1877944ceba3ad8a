/*
 * Robolectric tests of the timetable page, opened from the intent that
 * LineIntentHelper.startTimeTable fires from a bare activity, so the page receives the same extras
 * it would get from the line page. Each test points the query layer at the rule's server before it
 * runs and clears it afterwards. The first test checks the list of buses heading to the chosen
 * station, the first/last-bus entrance and the board that entrance opens. The second checks that
 * the page's ad survives a quick return and is requested again once its refresh interval has
 * passed.
 */
package dev.calnotia.chelaile.app.module.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.app.module.line.gray.messageboard.LineMessageBoardActivity;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.ParamsFactory;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.impl.QueryFactory;
import dev.calnotia.chelaile.sdk.query.impl.QueryRequest;
import dev.calnotia.chelaile.testing.ServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class TimeTableActivityTest {

    /**
     * A public JUnit rule field, so the server it holds is set up around every test. Its adHits
     * counter is what the ad assertions read.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void useServer() {
        Application app = RuntimeEnvironment.getApplication();
        // This must run before any activity is built, because the page's queries go through
        // QueryFactory. The request uses the test application, the default API config and the
        // app's own parameter factory.
        QueryFactory.init(new QueryRequest(app, ApiConfig.DEFAULT, ParamsFactory.create(app)));
    }

    @After
    public void tearDown() {
        // Resetting the static factory to null keeps this class's request from reaching later
        // tests in the same process.
        QueryFactory.init(null);
    }

    @Test
    public void listsTheBusesTowardTheStationAndOpensItsTimetable() {
        // The sixth station, index 5, becomes the target. The assertions on bus count and arrival
        // text depend on this choice.
        ArrayList<StationEntity> stations = LineInfoActivityTest.stationsOf(LineInfoActivityTest.LINE);
        // A plain Activity serves only as the starter. Its shadow records the intent that
        // startTimeTable fires, and it shows nothing itself.
        Activity lineDetail = Robolectric.buildActivity(Activity.class).setup().get();
        LineIntentHelper.startTimeTable(lineDetail, LineInfoActivityTest.LINE, stations, stations.get(5), ReferFactory.ofLineDetail(), null, false);
        // getNextStartedActivity takes the recorded intent, so the page below is built from
        // exactly the extras startTimeTable put in.
        Intent intent = shadowOf(lineDetail).getNextStartedActivity();
        TimeTableActivity list = Robolectric.buildActivity(TimeTableActivity.class, intent).setup().get();
        LinearLayout buses = list.findViewById(R.id.cll_bus_list);
        // The list fills in once the server answers. The test waits for a first child before
        // counting, otherwise the count could still be zero.
        ServerRule.await(() -> buses.getChildCount() > 0);

        // Both buses of this direction are still before the last station.
        assertEquals(2, buses.getChildCount());
        // The first row's text opens with the plate of the nearest bus, so only its prefix is
        // compared.
        assertTrue(((TextView) buses.getChildAt(0)).getText().toString().startsWith("鄂A·5A0"));
        // The entrance joins the first and last bus times with a link label. Both its visibility
        // and its full text are asserted.
        TextView entrance = list.findViewById(R.id.cll_timetable_entrance);
        assertEquals(View.VISIBLE, entrance.getVisibility());
        assertEquals("首班06:00 末班22:30 · 时刻表", entrance.getText().toString());

        entrance.performClick();
        Intent board = shadowOf(list).getNextStartedActivity();
        // isAssignableFrom also accepts a subclass of the board activity as the started class.
        assertTrue(LineMessageBoardActivity.class.isAssignableFrom(shadowOf(board).getIntentClass()));
        // A board opened from the timetable entrance carries type 2 in its intent.
        assertEquals(2, LineIntentHelper.getType(board));
    }

    @Test
    public void itsAdStaysWhenTheUserComesBackAndIsAskedAgainAfterItsInterval() {
        // This test initialises the city helper before opening the page; the first test does not.
        CitySelectionHelper.init(RuntimeEnvironment.getApplication());
        ArrayList<StationEntity> stations = LineInfoActivityTest.stationsOf(LineInfoActivityTest.LINE);
        Activity lineDetail = Robolectric.buildActivity(Activity.class).setup().get();
        LineIntentHelper.startTimeTable(lineDetail, LineInfoActivityTest.LINE, stations, stations.get(5), ReferFactory.ofLineDetail(), null, false);
        ActivityController<TimeTableActivity> page = Robolectric.buildActivity(TimeTableActivity.class, shadowOf(lineDetail).getNextStartedActivity()).setup();
        ViewGroup ad = page.get().findViewById(R.id.cll_ad_container);
        // The ad arrives asynchronously. Waiting for its title view to exist proves the ad card
        // was inflated into the container.
        ServerRule.await(() -> ad.findViewById(R.id.cll_card_single_picture_title) != null);
        assertEquals("末班车不再错过", ((TextView) ad.findViewById(R.id.cll_card_single_picture_title)).getText().toString());
        // Exactly one "request" hit of ad type "26" so far. The baseline of 1 is what makes the
        // later wait for 2 meaningful.
        assertEquals(1, server.adHits("request", "26"));

        // The user opens another page and comes straight back: the ad is still shown.
        page.pause().stop().restart().start().resume();
        // Idling the main looper runs whatever the lifecycle callbacks posted before the container
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ad.getVisibility());
        // Still one child: the ad kept from before was not duplicated on the quick return.
        assertEquals(1, ad.getChildCount());

        // Back after the ad's refresh interval (5 s), the page asks for its ad again.
        page.pause().stop();
        try {
            // A real sleep rather than a looper idle, so that wall-clock time passes beyond the
            // 5-second interval. The test therefore takes at least five seconds.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of letting it go on after too short a wait.
            throw new AssertionError(e);
        }
        page.restart().start().resume();
        // The count rising from 1 to 2 shows that exactly one new request was made after the
        // interval.
        ServerRule.await(() -> server.adHits("request", "26") == 2);
        assertEquals(View.VISIBLE, ad.getVisibility());
    }
}
