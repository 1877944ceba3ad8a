/*
 * Drives the arrival analysis screen against the ServerRule backend, from the intent the line
 * detail page would send through to the ride reminder it starts and stops. The screen's clicks
 * only queue RideService commands, so runRideService replays each queued intent on one service
 * controller, the way the system would. The test then checks the screen's selected state, the
 * riding flag, and the single notification the service posts. The server's bus may already be
 * standing at the station, so the test also accepts an ended ride with the remind shown.
 */
package dev.calnotia.chelaile.app.module.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.module.Ride.service.RideService;
import dev.calnotia.chelaile.core.R;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ArrivalAnalysisGrayActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * One Application shared by the query setup, the service lookups and the notification manager
     * shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void useServer() {
        // Installs a QueryRequest built from the default API config as the shared query client, so
        // the screen's queries take the real request path; tearDown sets it back to null so no
        // later test inherits it.
        QueryFactory.init(new QueryRequest(app, ApiConfig.DEFAULT, ParamsFactory.create(app)));
    }

    @After
    public void tearDown() {
        QueryFactory.init(null);
    }

    /**
     * Stays null until the first command; later commands reuse the same controller, so the start
     * and the stop reach one service instance, which is what the stopped-by-self check relies on.
     */
    private ServiceController<RideService> ride;
    /**
     * The notice text while the bus is on its way is either a number of minutes or the
     * arriving-soon phrase; matches() needs the whole text to fit one of the two.
     */
    private static final String COMING = "\\d+分钟|即将到站";

    /**
     * Reads the text extra of the first posted notification; the list must not be empty, so
     * callers wait for a notice first.
     */
    private static String noticeText(ShadowNotificationManager notices) {
        return notices.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT);
    }

    /** Runs the RideService command the screen asked for, as the system would: one service gets each. */
    private void runRideService() {
        // Takes the next service start that the shadow application recorded and fails unless it
        // targets RideService.
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(RideService.class.getName(), command.getComponent().getClassName());
        // The first command creates the service with that intent; later ones are fed to the
        // existing controller through withIntent.
        ride = ride == null ? Robolectric.buildService(RideService.class, command).create() : ride.withIntent(command);
        // Delivers the command with no flags and start id 1.
        ride.startCommand(0, 1);
        // Runs the work the service posted to the main looper, so the riding state is settled
        // before the caller asserts on it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void showsPunctualityAndStartsAndStopsTheRideReminder() throws InterruptedException {
        ArrayList<StationEntity> stations = LineInfoActivityTest.stationsOf(LineInfoActivityTest.LINE);
        Activity lineDetail = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the analysis for the fourth station, stations.get(3), through the same helper the
        // line detail page uses.
        LineIntentHelper.startArrivalAnalysis(lineDetail, LineInfoActivityTest.LINE, stations.get(3));
        Intent intent = shadowOf(lineDetail).getNextStartedActivity();
        ArrivalAnalysisGrayActivity page = Robolectric.buildActivity(ArrivalAnalysisGrayActivity.class, intent).setup().get();
        TextView content = page.findViewById(R.id.cll_content);
        // The content view turns visible only after the analysis has loaded, so the text checks
        // below wait on that.
        ServerRule.await(() -> content.getVisibility() == View.VISIBLE);

        assertTrue(content.getText().toString(), content.getText().toString().startsWith("准点率 75%"));
        assertEquals("最近7日到站时间", ((TextView) page.findViewById(R.id.cll_note)).getText().toString());
        TextView remind = page.findViewById(R.id.cll_remind);
        assertFalse(remind.isSelected());

        // The first click asks for the reminder, so the ride must be running and the button
        // selected afterwards.
        remind.performClick();
        runRideService();
        assertTrue(RideService.Controller.isRiding());
        assertTrue(remind.isSelected());
        // The bus coming to the station, as the server computes it, is posted as a notice.
        ShadowNotificationManager notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Waits for either outcome: a posted notice, or the ride having already ended.
        ServerRule.await(() -> notices.size() == 1 || !RideService.Controller.isRiding());
        if (!RideService.Controller.isRiding()) {
            // For a few seconds of each round the bus stands at the station: the remind is shown, the ride over.
            assertTrue(RideService.Controller.hasRemindShown());
            return;
        }
        assertTrue(noticeText(notices).matches(COMING));
        assertEquals(RideService.Controller.getRideTitle(), notices.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));

        Thread.sleep(600);
        // The second click toggles the reminder off, and the service must stop itself and withdraw
        // its notice.
        remind.performClick();
        runRideService();
        assertFalse(RideService.Controller.isRiding());
        assertTrue(shadowOf(ride.get()).isStoppedBySelf());
        assertEquals(0, notices.size());
    }
}
