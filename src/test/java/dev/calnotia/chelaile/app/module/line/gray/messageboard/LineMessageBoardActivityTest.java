/*
 * Opens LineMessageBoardActivity through its two entry routes and checks what it shows from the
 * server's answers. The notice route uses LineIntentHelper.startLineNoticeBoard with a line and a
 * notice. The timetable route uses CllRouter.routeToDepartTimeTable with a line carrying only an
 * id and a name. Each test captures the intent a blank activity fired, builds the board from it,
 * waits for the asynchronous loads, then taps header tabs and reads the pager's three pages:
 * survey text, notice list and timetable. useServer and tearDown set QueryFactory and
 * AppApiDelegate at the start of each test and reset them at the end.
 */
package dev.calnotia.chelaile.app.module.line.gray.messageboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.module.line.LineInfoActivityTest;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.app.api.LineNoticeEntity;
import dev.calnotia.chelaile.sdk.app.proxy.AppApiClient;
import dev.calnotia.chelaile.sdk.app.proxy.AppApiDelegate;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.ParamsFactory;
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
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class LineMessageBoardActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void useServer() {
        Application app = RuntimeEnvironment.getApplication();
        // Query requests are built on the default API config with the application's parameters.
        QueryFactory.init(new QueryRequest(app, ApiConfig.DEFAULT, ParamsFactory.create(app)));
        // An override is installed and cleared at once, the same pairing tearDown uses with null.
        AppApiDelegate.setOverride(new AppApiClient(app, ApiConfig.DEFAULT, ParamsFactory.create(app)));
        AppApiDelegate.clearOverride();
    }

    @After
    public void tearDown() {
        // Resetting the factory to null keeps this test's client out of later tests.
        QueryFactory.init(null);
        AppApiDelegate.setOverride(null);
        AppApiDelegate.clearOverride();
    }

    @Test
    public void aNoticeOpensTheBoardOnTheLinesNoticesItsMessagesAndDepartures() {
        // Lenient JSON: the notice carries only an id and a title.
        LineNoticeEntity notice = new Gson().fromJson("{noticeId:'n2',title:'夜间线路延长运营'}", LineNoticeEntity.class);
        Activity lineDetail = Robolectric.buildActivity(Activity.class).setup().get();
        // The line comes from LineInfoActivityTest.LINE; the board is opened from a blank activity
        // standing in the line detail screen's place.
        LineIntentHelper.startLineNoticeBoard(lineDetail, LineInfoActivityTest.LINE, notice, null);
        // The started intent is recorded by the shadow rather than launched, so the board is built
        // from it by hand.
        Intent intent = shadowOf(lineDetail).getNextStartedActivity();
        LineMessageBoardActivity board = Robolectric.buildActivity(LineMessageBoardActivity.class, intent).setup().get();
        LinearLayout messages = board.findViewById(R.id.cll_line_msg_list);
        ViewGroup pager = board.findViewById(R.id.cll_line_msg_header_vp);
        // The header's pages: the survey text, the notice list (a title and a content row each), the timetable.
        View departTab = board.findViewById(R.id.cll_depart_time_layout);
        // The three conditions come from separate loads. The message list holds two entries. The
        // notice page holds six rows, which is three notices of two rows each. The departures tab
        // has been made visible.
        ServerRule.await(() -> messages.getChildCount() == 2 && ((ViewGroup) pager.getChildAt(1)).getChildCount() == 6
                && departTab.getVisibility() == View.VISIBLE);

        assertEquals("5路", ((TextView) board.findViewById(R.id.cll_line_name)).getText().toString());
        assertEquals("开往 武昌火车站", ((TextView) board.findViewById(R.id.cll_direction)).getText().toString());
        // Before any tap, the notice page is the one shown.
        assertEquals(View.VISIBLE, pager.getChildAt(1).getVisibility());
        assertEquals("小路：早高峰车很挤，建议错峰。", ((TextView) messages.getChildAt(0)).getText().toString());

        // Tapping the survey tab hides the notice page; the survey page holds the first and last
        // departure times.
        board.findViewById(R.id.cll_survey_layout).performClick();
        assertEquals(View.GONE, pager.getChildAt(1).getVisibility());
        assertEquals("首班06:00 末班22:30", ((TextView) pager.getChildAt(0)).getText().toString());

        // Tapping the departures tab shows pager page 2.
        departTab.performClick();
        assertEquals(View.VISIBLE, pager.getChildAt(2).getVisibility());
        assertEquals("发车时间为预测，仅供参考", ((TextView) board.findViewById(R.id.cll_depart_time_tip)).getText().toString());
        android.widget.ExpandableListView periods = board.findViewById(R.id.cll_depart_time_table_list);
        // The departure table lists its time periods as expandable groups; this line has five.
        assertEquals(5, periods.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void theTimetableRouteWithOnlyALinesIdAndNameShowsItsDirectionTimesAndPeriods() {
        // No direction or stations are given, so the board must fill them in from its own loads.
        LineEntity line = new Gson().fromJson("{lineId:'027-5',name:'5路'}", LineEntity.class);
        Activity lineInfo = Robolectric.buildActivity(Activity.class).setup().get();
        CllRouter.routeToDepartTimeTable(lineInfo, line, null, null);
        Intent intent = shadowOf(lineInfo).getNextStartedActivity();
        LineMessageBoardActivity board = Robolectric.buildActivity(LineMessageBoardActivity.class, intent).setup().get();
        TextView direction = board.findViewById(R.id.cll_direction);
        android.widget.ExpandableListView periods = board.findViewById(R.id.cll_depart_time_table_list);
        // The wait covers the direction text and a non-empty period list, since both arrive only
        // after the board's requests return.
        ServerRule.await(() -> "开往 武昌火车站".equals(direction.getText().toString())
                && periods.getExpandableListAdapter() != null && periods.getExpandableListAdapter().getGroupCount() > 0);

        ViewGroup pager = board.findViewById(R.id.cll_line_msg_header_vp);
        assertEquals("首班06:00 末班22:30", ((TextView) pager.getChildAt(0)).getText().toString());
        // The group and child views are built straight from the adapter, with no recycled view,
        // because the list is never laid out in this test.
        View group = periods.getExpandableListAdapter().getGroupView(0, true, null, periods);
        // The first period starts at 06:00, the same first departure the survey page shows.
        assertEquals("06:00～06:56", ((TextView) group.findViewById(R.id.cll_depart_time_duration)).getText().toString());
        View child = periods.getExpandableListAdapter().getChildView(0, 0, true, null, periods);
        // The child row holds a RecyclerView of departure times for that period, and it must not
        // be empty.
        assertEquals(true, ((androidx.recyclerview.widget.RecyclerView) child.findViewById(R.id.cll_depart_time)).getAdapter().getItemCount() > 0);
    }
}
