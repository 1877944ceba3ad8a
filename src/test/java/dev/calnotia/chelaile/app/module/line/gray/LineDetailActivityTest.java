/*
 * Robolectric tests that use the line detail page through its own views against the ServerRule
 * server. Before each test, the preferences singleton is reset, the city is set to 027, and the
 * page is opened for 1路 at 江汉路. open() can run again to switch lines or to check what a fresh page
 * restores. Views are found by walking the decor view with find and count, which see only shown
 * views; private fields such as selectType, name and presenter are read by reflection. Started
 * activities and services come from the activity's shadow, dialogs from ShadowDialog, and what the
 * server received from its data and adHits.
 */
package dev.calnotia.chelaile.app.module.line.gray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.app.ad.data.AdContainer;
import dev.calnotia.chelaile.app.core.AppConfig;
import dev.calnotia.chelaile.app.core.AppUrls;
import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.app.module.Ride.RideExtrasHelper;
import dev.calnotia.chelaile.app.module.Ride.service.RideService;
import dev.calnotia.chelaile.app.module.Ride.view.DestSelect;
import dev.calnotia.chelaile.app.module.busPay.BalanceActivity;
import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.app.module.line.BusDetailActivity;
import dev.calnotia.chelaile.app.module.line.LineInfoActivity;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.app.module.line.LineMapActivity;
import dev.calnotia.chelaile.app.module.line.SubwayStationDetailActivity;
import dev.calnotia.chelaile.app.module.line.TimeTableActivity;
import dev.calnotia.chelaile.app.module.line.gray.messageboard.LineMessageBoardGrayActivity;
import dev.calnotia.chelaile.app.module.line.gray.widget.LineDetailSubWayView;
import dev.calnotia.chelaile.app.module.line.gray.widget.NoticeGrayView;
import dev.calnotia.chelaile.app.module.line.gray.widget.SubwayMapView;
import dev.calnotia.chelaile.app.module.line.realtime.RealTimeStationsView;
import dev.calnotia.chelaile.app.module.line.view.LineDetailDirectionView;
import dev.calnotia.chelaile.app.module.line.view.LineDetailTravelView;
import dev.calnotia.chelaile.app.module.line.view.StationViewA;
import dev.calnotia.chelaile.app.module.web.WebLauncher2;
import dev.calnotia.chelaile.app.module.user.session.UserSession;
import dev.calnotia.chelaile.app.core.account.AccountStore;
import dev.calnotia.chelaile.sdk.user.api.Account;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.query.impl.QueryRequest;
import dev.calnotia.chelaile.sdk.query.impl.QueryFactory;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.OpPosEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.testing.ServerRule;

import java.time.Duration;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The line detail screen opened for 1路 of the replacement server, used through its own views. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class LineDetailActivityTest {
    /**
     * Matches an arrival shown as stops and minutes, for example "3站 / 5分". The whole text must
     * match: digits, 站, " / ", digits, 分.
     */
    private static final Predicate<View> ARRIVAL = v -> v instanceof TextView && ((TextView) v).getText().toString().matches("\\d+站 / \\d+分");

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Both fields are replaced on every open() call. The helpers always search the most recently
     * opened page.
     */
    private LineDetailActivity activity;
    private View root;

    /**
     * A depth-first, pre-order search that returns the first view that is shown and passes the
     * test, or null if none does. A hidden parent's children also fail isShown, so hidden subtrees
     * never match.
     */
    private static View find(View view, Predicate<View> test) {
        if (view.isShown() && test.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Compares the whole text exactly, so a partial or longer text does not match.
     */
    private static View find(View view, String text) {
        return find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /**
     * Counts every shown match in the tree, the starting view included. Nested matches are each
     * counted.
     */
    private static int count(View view, Predicate<View> test) {
        int n = view.isShown() && test.test(view) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) n += count(((ViewGroup) view).getChildAt(i), test);
        }
        return n;
    }

    /** The StationViewA showing the named station (or, for null, the chosen one). */
    private View station(String name) {
        // Relies on the private fields selectType and name of StationViewA. A selectType of 1
        // marks the chosen station, and renaming either field breaks these lookups.
        return find(root, v -> v instanceof StationViewA && (name == null
                ? (int) ReflectionHelpers.getField(v, "selectType") == 1 : name.equals(ReflectionHelpers.getField(v, "name"))));
    }

    /**
     * Returns null when no station is currently marked as chosen, for example before the server
     * has answered.
     */
    private String chosen() {
        View v = station(null);
        return v == null ? null : ReflectionHelpers.getField(v, "name");
    }

    /** Opens 1路 at 江汉路 in 武汉 and waits for the server's answer. */
    @Before
    public void open() {
        // A new user, no earlier test's guide seen: taken up on this test's app at once, before a late task of an earlier test does.
        AppPreferences.instance = null;
        // Creating the new instance at once binds it to this test's application before any later
        // access can do so.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        CitySelectionHelper.init(RuntimeEnvironment.getApplication());
        // The city JSON carries id 027 and its name. The lines opened below are looked up within
        // that city.
        CitySelectionHelper.getInstance().selectCity(new Gson().fromJson("{\"cityId\":\"027\",\"cityName\":\"武汉\"}", City.class), null);
        // The terminals text is the sign that the server's answer has been drawn.
        open("027-1", "1路", "江汉路", "金银潭 → 武汉关");
    }

    private void open(String lineId, String name, String station, String terminals) {
        // The line goes in with direction "0"; the target station carries only its name, not an
        // id.
        Intent intent = new Intent();
        LineIntentHelper.putLine(intent, new Gson().fromJson("{\"lineId\":\"" + lineId + "\",\"direction\":\"0\",\"name\":\"" + name + "\"}", LineEntity.class));
        LineIntentHelper.putTargetStation(intent, new Gson().fromJson("{\"stationName\":\"" + station + "\"}", StationEntity.class));
        // Building, setting up and taking the activity replaces the previous page, which is never
        // finished here.
        activity = Robolectric.buildActivity(LineDetailActivity.class, intent).setup().get();
        root = activity.getWindow().getDecorView();
        // Waiting for the terminals text instead of a fixed delay keeps the test independent of
        // how fast the server answers.
        ServerRule.await(() -> find(root, terminals) != null);
    }

    private Class<?> started() {
        // Takes the next recorded start, so successive calls see successive intents in order. It
        // fails with a NullPointerException when nothing was started.
        return shadowOf(shadowOf(activity).getNextStartedActivity()).getIntentClass();
    }

    @Test
    public void aNewUserSeesTheGuideOnceWithTheCarShareStep() {
        View guide = root.findViewById(R.id.cll_guide);
        // Visible on the first open, because open() reset the preferences and the guide has not
        // been seen yet.
        assertTrue(guide.isShown());
        guide.performClick();
        // After one tap the guide's next step shows this text, which appears only when the city
        // offers the car-share card.
        assertNotNull(find(guide, "上滑发现拼车、我的行程\n天气等更多服务哦")); // the city's car share card is on the page
        open("027-1", "1路", "江汉路", "金银潭 → 武汉关");
        // The fresh page keeps the guide hidden, because the first page recorded that it was seen.
        assertFalse(root.findViewById(R.id.cll_guide).isShown());
    }

    @Test
    public void showsTheStationsWithArrivalsAndNoAds() {
        // RealTimeStationsView holds the station list, so the count below ignores station views
        // elsewhere on the page.
        View stations = find(root, RealTimeStationsView.class::isInstance);
        assertEquals(5, count(stations, StationViewA.class::isInstance)); // 1路's five stations
        assertEquals("江汉路", chosen());
        assertNotNull(find(root, ARRIVAL));
        // The ad stand-ins answer "no ad": the slots stay empty.
        assertEquals(0, ((ViewGroup) root.findViewById(R.id.cll_right_float_ad)).getChildCount()
                + ((ViewGroup) root.findViewById(R.id.cll_line_detail_map_ad)).getChildCount());
        // No drawable on the float image means no ad picture was loaded.
        assertNull(((ImageView) root.findViewById(R.id.cll_ad_float)).getDrawable());
        assertFalse(root.findViewById(R.id.cll_top_float_ad_view).isShown());
    }

    @Test
    public void afterThePrivacyConsentOpeningThePageReportsItWithTheAppsParams() {
        // Marks the privacy prompt as accepted, and reinitialises the app process state so that
        // the page reopened next sends its report.
        AppPreferences.getInstance(activity).markSplashPrivacyAccepted();
        ChelaileApplication.getInstance().reinitForProcess();
        open("027-1", "1路", "江汉路", "金银潭 → 武汉关");
        ServerRule.await(() -> server.report("track") != null);
        // The "track" report must carry a non-null udid taken from the app's parameters.
        assertFalse(server.report("track").get("udid").isJsonNull());
    }

    @Test
    public void anUnknownLineShowsTheServersMessage() {
        Intent intent = new Intent();
        LineIntentHelper.putLine(intent, new Gson().fromJson("{\"lineId\":\"027-99\",\"direction\":\"0\",\"name\":\"99路\"}", LineEntity.class));
        // No target station is put in the intent. The page is kept only locally, so activity and
        // root still point at the page opened before the test.
        View page = Robolectric.buildActivity(LineDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        // The server's error text names the unknown lineId and adds a retry hint.
        ServerRule.await(() -> find(page, "未找到 lineId=027-99\n点击重试") != null);
    }

    @Test
    public void changesTheStationThenTheDirection() {
        ((View) station("武汉关").getParent()).performClick();
        // The tap is handled asynchronously, so the test waits until the chosen mark moves to 武汉关.
        ServerRule.await(() -> "武汉关".equals(chosen()));
        find(root, "换向").performClick();
        // The reversed terminals show that the other direction has loaded.
        ServerRule.await(() -> find(root, "武汉关 → 金银潭") != null);
        assertEquals("武汉关", chosen()); // the same station, now the other way
    }

    @Test
    public void refreshReloadsTheArrivals() {
        ((TextView) find(root, ARRIVAL)).setText("");
        // The arrival text was cleared first, so its return proves that the refresh fetched and
        // redrew it.
        root.findViewById(R.id.cll_right_refresh_layout).performClick();
        ServerRule.await(() -> find(root, ARRIVAL) != null);
    }

    /** The tag row named in the shown fav-tag popup. */
    private View tagRow(String name) {
        // Returns null while no popup has been shown yet, so the await callers just poll again.
        if (shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null) return null;
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup content is measured and laid out by hand, 600 px wide with unbounded height,
        // before it is searched.
        content.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        content.layout(0, 0, 600, content.getMeasuredHeight());
        View text = find(content, v -> v instanceof TextView && name.equals(((TextView) v).getText().toString()));
        // Returns the text's parent, the tappable tag row, or null when no row shows the name.
        return text == null ? null : (View) text.getParent();
    }

    /** The view in a shown dialog (the page may show an ad dialog over it too). */
    private static View inDialog(Predicate<View> test) {
        // Looks through every dialog ever shown but searches only those still showing. The first
        // match wins, so an ad dialog on top cannot hide a later one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View found = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), test) : null;
            if (found != null) return found;
        }
        return null;
    }

    private static View inDialog(String text) {
        return inDialog(v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    private void assertIcon(int drawable, ImageView icon) {
        // Two drawables loaded from one resource are different objects that share a ConstantState.
        // Comparing the states therefore tells which resource the icon shows.
        assertSame(activity.getDrawable(drawable).getConstantState(), icon.getDrawable().getConstantState());
    }

    @Test
    public void aFavouriteFiledUnderATagShowsAgainOnTheNextOpen() {
        ImageView fav = root.findViewById(R.id.cll_line_detail_gray_fav);
        // A new tag, typed in: the line is filed under it.
        fav.performClick();
        // The tag list comes from the server, so the test waits for the preset 回家 row before
        // reaching the add-tag item.
        ServerRule.await(() -> tagRow("回家") != null);
        // The add-tag item sits in the same popup as the 回家 row and is reached through that row's
        // root view.
        tagRow("回家").getRootView().findViewById(R.id.cll_fav_add_tag_item_layout).performClick();
        ((EditText) inDialog(EditText.class::isInstance)).setText("健身");
        inDialog("确定").performClick();
        // A line filed under a newly created tag shows the "other" icon.
        ServerRule.await(() -> activity.getDrawable(R.drawable.cll_line_detail_gray_fav_other).getConstantState() == fav.getDrawable().getConstantState());
        fav.performClick();
        // A tap on an already filed line unfiles it and restores the plain icon.
        assertIcon(R.drawable.cll_line_detail_gray_fav, fav);

        // The server keeps the new tag; filed under 回家 the line shows the home icon and asks for the commute.
        fav.performClick();
        // 健身 appearing in the reopened popup shows the server kept the tag created earlier.
        ServerRule.await(() -> tagRow("健身") != null);
        tagRow("回家").performClick();
        ServerRule.await(() -> activity.getDrawable(R.drawable.cll_line_detail_gray_fav_home).getConstantState() == fav.getDrawable().getConstantState());
        // Filing the line under 回家 also opens a dialog asking for the commute to be set.
        assertNotNull(inDialog("去设置通勤"));

        open("027-1", "1路", "江汉路", "金银潭 → 武汉关");
        ImageView again = root.findViewById(R.id.cll_line_detail_gray_fav);
        // A fresh page gets the home icon back from the server's stored favourite.
        ServerRule.await(() -> activity.getDrawable(R.drawable.cll_line_detail_gray_fav_home).getConstantState() == again.getDrawable().getConstantState());
    }

    @Test
    public void lineInfoIconAndMoreBusesOpenTheirPages() {
        ((LineDetailDirectionView) find(root, LineDetailDirectionView.class::isInstance)).getLineInfoView().performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        // The line info page is started with an explicit component, so its class name is compared.
        assertEquals(LineInfoActivity.class.getName(), info.getComponent().getClassName());
        // The line keeps service times, so its info page links its timetable.
        LineInfoActivity page = Robolectric.buildActivity(LineInfoActivity.class, info).setup().get();
        // The timetable link shows only when the line has service times, which 1路 does.
        assertEquals(View.VISIBLE, page.findViewById(R.id.cll_line_info_time_table).getVisibility());
        root.findViewById(R.id.cll_dash_bus_position_gray_more_bus).performClick();
        // The "more bus" link on the bus board opens the timetable page.
        assertEquals(TimeTableActivity.class, started());
    }

    @Test
    public void theRideCardFollowsTheComingBusAndItsMapOpensTheLineMap() {
        LineDetailTravelView card = (LineDetailTravelView) find(root, LineDetailTravelView.class::isInstance);
        // The card is bound to a coming bus once the arrivals load.
        assertNotNull(card.getBusEntity());
        card.findViewById(R.id.cll_cover).performClick();
        ShadowActivity.IntentForResult map = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LineMapActivity.class.getName(), map.intent.getComponent().getClassName());
        // The line map is started for a result with request code 100.
        assertEquals(100, map.requestCode);
    }

    @Test
    public void aNoticeOfTheLineOpensTheLineInfoPage() {
        open("027-5", "5路", "街道口", "光谷广场 → 武昌火车站");
        // On 5路 the sticky notice appears in the notice area and is tapped directly.
        ServerRule.await(() -> find(root, "夜间线路延长运营") != null); // the sticky notice comes first
        find(root, "夜间线路延长运营").performClick();
        assertEquals(LineInfoActivity.class, started());
    }

    @Test
    public void theAnswerWhetherTheArrivalsAreRightGoesToTheServer() {
        find(root, "准").performClick();
        // The thank-you text replaces the question as soon as it is tapped, before the server has
        // answered.
        assertNotNull(find(root, "感谢反馈"));
        ServerRule.await(() -> server.server().data("exactReports") != null);
        // The stored report carries the line, the station id of 江汉路 and exact set to true,
        // serialised in that field order.
        assertEquals("{\"lineId\":\"027-1\",\"stationId\":\"027-14\",\"exact\":true}",
                server.server().data("exactReports").getAsJsonArray().get(0).toString());
    }

    @Test
    public void theCitysWeatherIsShownBelowTheLine() {
        // The weather comes in its own request, so it is waited for separately.
        ServerRule.await(() -> find(root, "多云 8℃") != null);
    }

    @Test
    public void aSubwayLineShowsItsCardAndTheStationsFacilities() {
        open("034-s1", "地铁1号线", "大剧院", "罗湖 → 世界之窗");
        // A subway line swaps the bus card for the subway card. Both presence and absence are
        // asserted.
        assertNotNull(find(root, LineDetailSubWayView.class::isInstance));
        assertNull(find(root, LineDetailView.class::isInstance));
        assertNotNull(find(root, "可换乘地铁2号线"));
        assertNotNull(find(root, v -> v instanceof SubwayMapView && find(v, "地铁线路图") != null)); // the city's subway map card
        ((View) find(root, "电梯 · A/B/C/D出口").getParent()).performClick(); // the facilities open the station's page
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubwayStationDetailActivity.class.getName(), page.getComponent().getClassName());
        // The facility row opens the station page with the subway station id in its intent.
        assertEquals("034-m2", LineIntentHelper.getSubwayStationId(page));
    }

    @Test
    public void anAlarmSetOnTheStationIsKeptByTheServerAndShowsOnTheNextOpen() {
        // Logging out first makes the login guide appear before the alarm is set.
        UserSession.logout(activity);
        root.findViewById(R.id.cll_line_detail_gray_alarm_clock).performClick();
        // The first alert dialog confirms the alarm for the station.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logged out, the login guide comes first; closing it sets the alarm all the same.
        ServerRule.await(() -> inDialog("关闭") != null);
        inDialog("关闭").performClick();
        ServerRule.await(() -> "已开启到站提醒".equals(ShadowToast.getTextOfLatestToast()));
        ImageView clock = root.findViewById(R.id.cll_line_detail_gray_alarm_icon);
        // The alarm icon switches to the clock_bule drawable once the alarm is on.
        assertSame(activity.getDrawable(R.drawable.clock_bule).getConstantState(), clock.getDrawable().getConstantState());

        // A reopened page asks the server again and shows the kept alarm with the same icon.
        open("027-1", "1路", "江汉路", "金银潭 → 武汉关");
        ImageView again = root.findViewById(R.id.cll_line_detail_gray_alarm_icon);
        ServerRule.await(() -> activity.getDrawable(R.drawable.clock_bule).getConstantState() == again.getDrawable().getConstantState());
    }

    @Test
    public void withNotificationsOffAnAlarmAsksToTurnThemOn() {
        // Notifications are disabled on the shadow before the page for 5路 opens, so this page sees
        // them off.
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        open("027-5", "5路", "街道口", "光谷广场 → 武昌火车站");
        UserSession.logout(activity);
        root.findViewById(R.id.cll_line_detail_gray_alarm_clock).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.await(() -> inDialog("关闭") != null);
        inDialog("关闭").performClick();
        // Instead of the toast, a dialog with an enable button appears.
        ServerRule.await(() -> inDialog("立即开启") != null);
        Spanned content = (Spanned) ((TextView) inDialog(activity.getString(R.string.cll_line_detail_push_dialog_content))).getText();
        // The dialog's text must carry at least one colour span, and its first span must cover
        // exactly the word 通知.
        ForegroundColorSpan span = content.getSpans(0, content.length(), ForegroundColorSpan.class)[0];
        assertEquals("通知", content.subSequence(content.getSpanStart(span), content.getSpanEnd(span)).toString());
    }

    @Test
    public void anAlarmHeldBackForTheLoginIsSetOnceBackFromIt() {
        UserSession.logout(activity);
        root.findViewById(R.id.cll_line_detail_gray_alarm_clock).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.await(() -> inDialog("立即登录") != null);
        inDialog("立即登录").performClick();
        // Choosing to log in starts a page for a result, which the test then answers as cancelled.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(login);
        shadowOf(activity).receiveResult(login.intent, android.app.Activity.RESULT_CANCELED, null);
        // The alarm that was held back is set after the cancelled login as well.
        ServerRule.await(() -> "已开启到站提醒".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aStationWithNoBusComingTellsSoUntilTheUserAsksNotToBeTold() {
        // No bus ever comes to the first station of 1路.
        open("027-1", "1路", "金银潭", "金银潭 → 武汉关");
        // The first station never has a bus, so the no-data dialog appears.
        ServerRule.await(() -> inDialog("该线路暂无实时数据") != null);
        ((CheckBox) inDialog(CheckBox.class::isInstance)).setChecked(true);
        inDialog("确定").performClick();

        open("027-1", "1路", "金银潭", "金银潭 → 武汉关");
        // Waits until the page has drawn a chosen station and no arrival. That way the missing
        // dialog below is not just a page that has not loaded yet.
        ServerRule.await(() -> find(root, ARRIVAL) == null && chosen() != null);
        assertNull(inDialog("该线路暂无实时数据"));
    }

    @Test
    public void theAdCardOfTheListShowsItsAdAndReportsIt() {
        // One "show" hit for ad type 07 is reported once the list's ad card is drawn.
        ServerRule.await(() -> server.adHits("show", "07") == 1);
        // The list may hold several ad containers; only the one of type 07 is taken.
        AdContainer card = (AdContainer) find(root, v -> v instanceof AdContainer && "07".equals(((AdContainer) v).getType()));
        assertEquals(1, card.getChildCount());
        ((ViewGroup) card.getChildAt(0)).performClick();
        // A tap on the card opens the web page of that ad.
        assertTrue(WebLauncher2.getWebBundle(shadowOf(activity).getNextStartedActivity()).getUrl().endsWith("/web/ad/a-0007.html"));
        // The click is reported to the server separately from the show.
        ServerRule.await(() -> server.adHits("click", "07") == 1);
        ((TextView) find(root, ARRIVAL)).setText("");
        root.findViewById(R.id.cll_right_refresh_layout).performClick(); // a refresh keeps the card's ad: no second show
        ServerRule.await(() -> find(root, ARRIVAL) != null);
        assertEquals(1, card.getChildCount());
        // The show count staying at 1 after the refresh is what proves the ad was not reported
        // again.
        assertEquals(1, server.adHits("show", "07"));
    }

    private LineDetailContract.LineDetailPresenter presenter() {
        // Reads the private presenter field so the tests can call presenter methods directly
        // without their views.
        return ReflectionHelpers.getField(activity, "presenter");
    }

    private String webUrl() {
        // Takes the next started activity and reads its web bundle's URL. Each call therefore
        // consumes one start.
        return WebLauncher2.getWebBundle(shadowOf(activity).getNextStartedActivity()).getUrl();
    }

    /** Taps the more card's entry of the given title. */
    private void tapMoreEntry(String title) {
        // The more card is filled asynchronously, so each entry is waited for before it is tapped.
        ServerRule.await(() -> find(root, title) != null);
        find(root, title).performClick();
    }

    @Test
    public void theMoreCardsBusPayEntriesOpenTheirPages() {
        tapMoreEntry("我的");
        // Each tap's start is taken right after it, so every assertion below checks the page of
        // its own entry.
        assertEquals(BalanceActivity.class, started());
        tapMoreEntry("充值");
        assertEquals(AppUrls.RECHARGE_URL, webUrl());
        tapMoreEntry("优惠券");
        assertEquals(AppUrls.COUPON_URL, webUrl());
        tapMoreEntry("乘车优惠");
        assertEquals(AppUrls.DISCOUNT_URL, webUrl());
        tapMoreEntry("乘车码指南");
        assertEquals(AppUrls.HELP_URL, webUrl());
    }

    @Test
    public void theCitysSaleCardOffersTheNextOfferAndBuysTheShownOne() {
        // The first offer of the sale card must appear before the card is switched.
        ServerRule.await(() -> find(root, "公交月票 60元 当月不限次") != null);
        find(root, "换一个").performClick();
        find(root, "去购买").performClick();
        // After switching, the buy button opens the page of the offer now shown.
        assertTrue(webUrl().endsWith("/web/sale/weekend.html"));
    }

    @Test
    public void theCitysOperationEntryUnderTheStationsOpensItsPage() {
        ServerRule.await(() -> find(root, "错峰出行攻略") != null);
        find(root, "错峰出行攻略").performClick();
        // The operation entry under the stations opens its own web page.
        assertTrue(webUrl().endsWith("/web/operate/offpeak.html"));
    }

    @Test
    public void aLineWithRecordsShowsTheArrivalHistoryOfTheStation() {
        open("027-5", "5路", "广埠屯", "光谷广场 → 武昌火车站");
        // 5路 at 广埠屯 has arrival records; the summary shows days counted and days on time.
        ServerRule.await(() -> find(root, "最近4日准点3天") != null);
    }

    @Test
    public void shareToWeChatHandsTheSharedTextToWeChat() {
        presenter().shareToWeChat(); // nothing shared yet: nothing to hand on
        assertNull(shadowOf(activity).getNextStartedActivity());
        // share stores the link that shareToWeChat later hands on.
        presenter().share("https://web.transit.example/wwd/share/line.html");
        presenter().shareToWeChat();
        Intent send = shadowOf(activity).getNextStartedActivity();
        // The send intent is aimed at the messaging app's package by name.
        assertEquals("com.tencent.mm", send.getPackage());
        // The text joins line name, station name and the link with lineId added as a query
        // parameter.
        assertEquals("1路 江汉路 https://web.transit.example/wwd/share/line.html?lineId=027-1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theMoveTopBarShowsItsAdAndItsCancelTellsTheServer() {
        // The top bar's ad is of type 08 and is reported as shown once.
        ServerRule.await(() -> server.adHits("show", "08") == 1);
        // The bar's text view is a private field of the top float view.
        TextView text = ReflectionHelpers.getField(root.findViewById(R.id.cll_top_float_ad_view), "textView");
        assertEquals("定制公交 上班直达", text.getText().toString());
        ((ViewGroup) root.findViewById(R.id.cll_top_float_ad_layout)).getChildAt(1).performClick(); // 取消
        // Cancelling sends a "close" hit for the same ad type.
        ServerRule.await(() -> server.adHits("close", "08") == 1);
    }

    @Test
    public void anOperationSpotsAdReportsOneShowEachTimeItComesIntoView() {
        // The spot's expose URL points at the rule's server with pid "op", so its shows are
        // counted there.
        OpPosEntity spot = new Gson().fromJson("{\"name\":\"定制公交\",\"adInfo\":{\"adEntity\":{\"exposeUrl\":\""
                + server.server().baseUrl() + "/adpub/track?type=show&aid=op1&pid=op\"}}}", OpPosEntity.class);
        presenter().onOpPosVisibleChanged(spot, true);
        presenter().reportOpPosExposure(spot);
        presenter().reportOpPosExposure(spot); // still in view: no second show
        presenter().onOpPosVisibleChanged(spot, false);
        presenter().onOpPosVisibleChanged(spot, true);
        presenter().reportOpPosExposure(spot);
        // A show is reported once per time in view: two reports while visible count once, and the
        // report after hiding and showing again counts once more, giving 2.
        ServerRule.await(() -> server.adHits("show", "op") == 2);
        // A spot without adInfo must not fail or report anything.
        presenter().reportOpPosExposure(new OpPosEntity()); // a spot without an ad reports nothing
    }

    /**
     * The one message of 3路; the bubbles are matched by its ending, since the shown text has more
     * before it.
     */
    private static final String MESSAGE = "会展中心站晚高峰排队长，建议提前出门。";

    /** Opens 3路 (no notices, one message) and waits for its message bubble. */
    private NoticeGrayView openWithMessage() {
        open("034-3", "3路", "岗厦", "市民中心 → 会展中心");
        ServerRule.await(() -> {
            // Every poll advances the main looper's clock by a second, so the bubble's one-second
            // delay can pass while waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the bubble comes after a second
            return find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().endsWith(MESSAGE)) != null;
        });
        // The notice view that holds the bubble; the tests tap it or close it.
        return root.findViewById(R.id.cll_notice_gray);
    }

    @Test
    public void theNewestMessageShowsThenItsAuthorsAndTheirBoard() {
        openWithMessage().performClick();
        // A tap on the bubble opens the gray message board.
        assertEquals(LineMessageBoardGrayActivity.class, started());
        // The thanks line names the author and the count of passengers who wrote.
        ServerRule.await(() -> find(root, "感谢 阿杰 等 1 位乘客的留言") != null);
        find(root, "感谢 阿杰 等 1 位乘客的留言").performClick();
        assertEquals(LineMessageBoardGrayActivity.class, started());
    }

    @Test
    public void aSignedInUserSeesTheLinesMessageNotHisOwn() {
        // His requests carry his accountId, as the app's own process sends it (小路 wrote on 5路 and 10路, not on 3路).
        AccountStore.getInstance(activity).save(new Gson().fromJson("{accountId:'10001',secret:'k9f2'}", Account.class));
        // Queries are rebuilt to carry the saved account's parameters, so the server sees a
        // signed-in user.
        QueryFactory.init(new QueryRequest(activity, ApiConfig.DEFAULT, () -> AccountStore.getInstance(activity).getParams()));
        try {
            assertTrue(openWithMessage().isShown());
        } finally {
            // Resetting the factory and logging out in finally keeps the account away from the
            // other tests, even on failure.
            QueryFactory.init(null);
            UserSession.logout(activity);
        }
    }

    @Test
    public void aClosedMessageIsNotShownAgain() {
        NoticeGrayView bubble = openWithMessage();
        bubble.findViewById(R.id.cll_msg_close).performClick();
        // Closing hides the bubble right away.
        assertFalse(bubble.isShown());
        open("034-3", "3路", "岗厦", "市民中心 → 会展中心");
        // Two seconds covers the bubble's one-second delay, so a bubble that was going to appear
        // would have appeared by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().endsWith(MESSAGE)));
    }

    @Test
    public void theMoreCardsOperateEntryOpensTheOperationPage() {
        tapMoreEntry("运营活动");
        // The operate entry opens the URL held in AppConfig.AppUrls.
        assertEquals(AppConfig.AppUrls.RIGHT_OPERATE, webUrl());
    }

    @Test
    public void thePredictionTipAsksWhereTheRideEnds() {
        // The private click handler is called by reflection with a null View, so the handler must
        // not need the view it is given.
        ReflectionHelpers.callInstanceMethod(activity, "onPredictionPopContentClick", ReflectionHelpers.ClassParameter.from(View.class, null));
        // The dialog that opens holds the DestSelect view for choosing where the ride ends.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DestSelect.class::isInstance));
    }

    @Test
    public void theRideCardsBarOpensItsBus() {
        LineDetailTravelView card = (LineDetailTravelView) find(root, LineDetailTravelView.class::isInstance);
        // A bar carrying the card's bus opens that bus's detail page.
        presenter().onMessageAction("", 0, card.getBusEntity(), false);
        assertEquals(BusDetailActivity.class, started());
        presenter().onMessageAction("", 0, null, false); // a bar without a bus opens nothing
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backFromTheFeedTheArrivalsAreAskedAgain() {
        ((TextView) find(root, ARRIVAL)).setText("");
        // Leaving the feed triggers a new arrival request. The text was cleared so its return
        // shows the request was made.
        presenter().onExitFeed();
        ServerRule.await(() -> find(root, ARRIVAL) != null);
    }

    @Test
    public void theOnTimePayOpensAndCountsTowardsTheComingBus() {
        ServerRule.await(() -> find(root, "开启赔付") != null);
        // The button sits inside the on-time view, so it is reached through that view and not from
        // the root.
        find(root, BusOnTimeView.class::isInstance).findViewById(R.id.cll_btn).performClick();
        ServerRule.await(() -> find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().matches("等待计时|倒计时中")) != null);
        // The server stores the state under line, direction and station id joined by "@", here
        // 027-1@0@027-14.
        assertEquals("open", server.server().data("busOnTime").getAsJsonObject().get("027-1@0@027-14").getAsJsonObject().get("state").getAsString());
    }

    @Test
    public void aClosedOnTimePayStaysHiddenAtThatStation() {
        ServerRule.await(() -> find(root, "开启赔付") != null);
        // Closing through the presenter removes the on-time view from the page.
        presenter().closeBusOnTime();
        ServerRule.await(() -> find(root, BusOnTimeView.class::isInstance) == null);
        open("027-1", "1路", "江汉路", "金银潭 → 武汉关");
        View card = find(root, LineDetailView.class::isInstance);
        // busStatus being set shows the line card has received its data, so the missing view below
        // is not just a page still loading.
        ServerRule.await(() -> ReflectionHelpers.getField(card, "busStatus") != null);
        assertNull(find(root, BusOnTimeView.class::isInstance));
    }

    @Test
    public void theBoardsDepartReminderStartsTheRideReminderAndATapAgainStopsIt() {
        // Clears the static riding flag and the saved ride info, so a ride left by an earlier test
        // cannot change the first tap.
        ReflectionHelpers.setStaticField(RideService.Controller.class, "riding", false); // no ride left by another test
        AppPreferences.getInstance(activity).clearResumeRideInfo();
        // At the first station no bus is coming, so the board offers the reminder for the next
        // departure.
        open("027-1", "1路", "金银潭", "金银潭 → 武汉关"); // no bus coming: the line waits for its next departure
        View ride = root.findViewById(R.id.cll_dash_bus_position_gray_ride_layout);
        TextView state = root.findViewById(R.id.cll_dash_bus_position_gray_ride_info);
        ServerRule.await(ride::isShown);
        // The next departure shows as 下一班 followed by a two-digit hour and minute.
        assertNotNull(find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().matches("下一班\\d\\d:\\d\\d")));
        ride.performClick();
        // The first tap starts RideService with the line and station in its extras.
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(RideService.class.getName(), start.getComponent().getClassName());
        assertEquals("027-1", LineIntentHelper.getLine(start).getLineId());
        assertEquals("金银潭", RideExtrasHelper.getStationName(start));
        assertEquals("已开启", state.getText().toString());
        // The service is created and started with start id 1 from the recorded intent, so the
        // controller records the ride.
        ServiceController<RideService> service = Robolectric.buildService(RideService.class, start).create().startCommand(0, 1);
        // With the reminder running for this station, the second tap sends the stop command
        // instead of a new start.
        ride.performClick(); // the reminder runs for this station: the tap stops it
        Intent stop = shadowOf(activity).getNextStartedService();
        assertEquals(RideService.COMMAND_STOP, RideExtrasHelper.getCommand(stop));
        assertEquals("发车提醒", state.getText().toString());
        // Delivering the stop intent as start id 2 ends the ride, which clears the static riding
        // flag.
        service.withIntent(stop).startCommand(0, 2);
        assertFalse(RideService.Controller.isRiding());
    }
}
