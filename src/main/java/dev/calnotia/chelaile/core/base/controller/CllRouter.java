/*
 * Builds and launches the intents that move the user between the app's screens, its web pages and
 * the system settings pages. Most methods create an Intent for one activity or service, attach
 * extras through a module helper or a raw string key, and start it through ActivityLauncher, the
 * Context itself or an Activity for a result. Many others only forward their arguments to a module
 * navigator or intent helper. The class holds no fields, and its constructor is private. Methods
 * read only their arguments plus a few global sources at call time: saved display preferences, the
 * last known location and the current account.
 */
package dev.calnotia.chelaile.core.base.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import dev.calnotia.androidkit.utils.ActivityLauncher;
import dev.calnotia.androidkit.utils.SystemSettingsLauncher;
import dev.calnotia.chelaile.app.core.SimpleBackActivity;
import dev.calnotia.chelaile.app.core.account.AppCoreHolder;
import dev.calnotia.chelaile.app.core.AppConfig;
import dev.calnotia.chelaile.app.location.LocationInfo;
import dev.calnotia.chelaile.app.location.LocationManager;
import dev.calnotia.chelaile.app.map.Poi;
import dev.calnotia.chelaile.app.module.AdNavigator;
import dev.calnotia.chelaile.app.module.PanelHostActivity;
import dev.calnotia.chelaile.app.module.PanelIntentHelper;
import dev.calnotia.chelaile.app.module.Ride.RideActivity;
import dev.calnotia.chelaile.app.module.Ride.RideExtrasHelper;
import dev.calnotia.chelaile.app.module.Ride.RideIntentHelper;
import dev.calnotia.chelaile.app.module.Ride.service.RideService;
import dev.calnotia.chelaile.app.module.city.CityRouter;
import dev.calnotia.chelaile.app.module.diagnose.NetDiagnoseActivity;
import dev.calnotia.chelaile.app.module.favorite.FavoriteGrayActivity;
import dev.calnotia.chelaile.app.module.favorite.FavoriteTagsActivity;
import dev.calnotia.chelaile.app.module.feed.FeedNavigator;
import dev.calnotia.chelaile.app.module.func.SplashActivity;
import dev.calnotia.chelaile.app.module.line.ArrivalAnalysisActivity;
import dev.calnotia.chelaile.app.module.line.NearStationGrayActivity;
import dev.calnotia.chelaile.app.module.line.StationFilterActivity;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.app.module.map.offline.OfflineMapNavigator;
import dev.calnotia.chelaile.app.module.remind.ReminderNavigator;
import dev.calnotia.chelaile.app.module.search.SearchGrayActivity;
import dev.calnotia.chelaile.app.module.search.SearchMoreActivity;
import dev.calnotia.chelaile.app.module.search.XGSearchMoreActivity;
import dev.calnotia.chelaile.app.module.search.SearchIntentHelper;
import dev.calnotia.chelaile.app.module.setting.FavShortcutActivity;
import dev.calnotia.chelaile.app.module.setting.PrivacySettingActivity;
import dev.calnotia.chelaile.app.module.setting.RetreatPermissionActivity;
import dev.calnotia.chelaile.app.module.setting.SettingActivity;
import dev.calnotia.chelaile.app.module.setting.SettingPreferences;
import dev.calnotia.chelaile.app.module.subway.SubwayDetailActivity;
import dev.calnotia.chelaile.app.module.subway.SubwayMapActivity;
import dev.calnotia.chelaile.app.module.subwaymap.ModuleSubwayMapInfoActivity;
import dev.calnotia.chelaile.app.module.subwaymap.SubwayMapInfoActivity;
import dev.calnotia.chelaile.app.module.transit.CommuterSettingActivity;
import dev.calnotia.chelaile.app.module.transit.CommuterTimeSettingActivity;
import dev.calnotia.chelaile.app.module.transit.SelectGeoPointFromMapActivity;
import dev.calnotia.chelaile.app.module.transit.TransitHomeActivity;
import dev.calnotia.chelaile.app.module.transit.navigation.TransitIntentHelper;
import dev.calnotia.chelaile.app.module.user.AccountSettingActivity;
import dev.calnotia.chelaile.app.module.user.RewardMissionActivity;
import dev.calnotia.chelaile.app.module.user.UserPanelActivity;
import dev.calnotia.chelaile.app.module.user.UserLoginNavigator;
import dev.calnotia.chelaile.app.module.user.login.LoginActivity;
import dev.calnotia.chelaile.app.module.user.login.LoginIntentHelper;
import dev.calnotia.chelaile.app.module.web.XiaoManWebActivity;
import dev.calnotia.chelaile.app.module.web.WebLauncher;
import dev.calnotia.chelaile.app.module.web.WebLauncher2;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.kpi.policy.Policy;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.UrlBuilder;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.Notice;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.reminder.api.Reminder;
import dev.calnotia.chelaile.sdk.transit.api.CommuterTime;
import dev.calnotia.chelaile.support.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 通用的一些界面跳转
 * </p>
 *
 */
public final class CllRouter {

    //不允许构建实例
    private CllRouter() {
        
    }


    /**
     * Starts the splash screen through ActivityLauncher with no extras.
     */
    public static void routeToSplash(Context context) {
         ActivityLauncher.startActivity(context,new Intent(context, SplashActivity.class));
    }

    public static void routeToCityGuide(Context context) {
        CityRouter.routeToCityGuide(context);
    }

    /**
     * Handles two cases in order. If the device-wide location service is off, the system location
     * settings open first. If it is already on, this app's details page opens instead. Both
     * branches start for a result under the same requestCode, so the caller's onActivityResult
     * cannot tell from the code alone which page returned.
     */
    public static void goToLocation(Activity activity, int requestCode) {
        if (! SystemSettingsLauncher.isLocationServiceEnabled(activity)) {
            SystemSettingsLauncher.openLocationSettingsForResult(activity,requestCode);
        } else {
            routeToAppSetting(activity,requestCode);
        }
    }

    /**
     * Uses the same check as the Activity overload but starts both pages without waiting for a
     * result. The context does not need to be an Activity here.
     */
    public static void goToLocation(Context context) {
        if (!SystemSettingsLauncher.isLocationServiceEnabled(context)) {
            SystemSettingsLauncher.openLocationSettings(context);
        } else {
            routeToAppSetting(context);
        }
    }

    public static void routeToChooseCity(Context context ) {
        CityRouter.routeToChooseCity(context);
    }

    /**
     * 跳转到{@link PanelHostActivity}
     *
     * @param context {@link Context}
     */
    public static void routeToPanelHost(Context context) {
        // Opens the panel on the tab it last showed: no panel target is added.
        Intent intent = new Intent(context, PanelHostActivity.class);
        // Adds FLAG_ACTIVITY_BROUGHT_TO_FRONT and a "fromApp" referer, just as the targeted
        // overload and restartPanelHost below do.
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        ReferFactory.putRefererToIntent(intent, new Refer("fromApp"));

        ActivityLauncher.startActivity(context,intent);
    }

    /**
     * .跳转到{@link PanelHostActivity}
     * .{@link PanelIntentHelper#setTarget(Intent, String)} 指定加载界面
     *
     * @param context {@link Context}
     * @param targetTab 要加载的界面
     *
     */
    public static void routeToPanelHost(Context context, String targetTab) {
        // Matches the no-tab overload, then adds the panel initialisation and a target tab before
        // launching.
        Intent intent = new Intent(context, PanelHostActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        ReferFactory.putRefererToIntent(intent, new Refer("fromApp"));
        // Calls initPanelIntent before setTarget. Because the tab is written last, a value that
        // initialisation stores under the same extra key cannot replace the caller's targetTab.
        PanelIntentHelper.initPanelIntent(intent);
        PanelIntentHelper.setTarget(intent,targetTab);

        ActivityLauncher.startActivity(context,intent);
    }
    
    
    
    /**
     * Changes the caller's own intent in place. setClass points it at PanelHostActivity and keeps
     * every extra the caller already put in it, so those extras reach the panel on restart. The
     * same Intent object also gains the flag and the referer.
     */
    public static void restartPanelHost(Context context, Intent intent) {
        intent.setClass(context, PanelHostActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        ReferFactory.putRefererToIntent(intent, new Refer("fromApp"));
        ActivityLauncher.startActivity(context,intent);
    }

    /**
     * 跳转到收藏功能界面
     */
    public static void routeToFavorite(Context context) {
        // With no id given, this overload passes tag id 1. Both public overloads end up in
        // routeToGrayFav.
        routeToGrayFav(context, 1);
    }

    public static void routeToFavorite(Context context, int favId) {
        routeToGrayFav(context, favId);
    }

    /**
     * Starts the activity with context.startActivity, not ActivityLauncher. A non-Activity context
     * therefore needs Android's new-task flag, which this method does not add.
     */
    private static void routeToGrayFav(Context context, int favId) {
        Intent intent = new Intent(context, FavoriteGrayActivity.class);
        // The favorites screen reads the tag id back from this raw key. Renaming the key means
        // changing the receiver too.
        intent.putExtra("intent.extra.fav.tag.id", favId);
        context.startActivity(intent);
    }

    /**
     * 跳转到搜索界面
     */
    public static void routeToToSearch(Context context) {
        // Opens search empty, with no keyword.
        context.startActivity(new Intent(context, SearchGrayActivity.class));
    }

    public static void routeToToSearch(Context context, String keyword) {
        Intent intent = new Intent(context, SearchGrayActivity.class);
        // SearchIntentHelper stores the keyword that the search screen starts with.
        SearchIntentHelper.putKeyword(intent, keyword);
        ActivityLauncher.startActivity(context,intent);
    }

    /**
     * 线路搜索更多页面路由
     */
    public static void routeToSearchMore(Context context, String key, int type) {
        // The screen receives the search key and type under two raw keys. newRouteToSearchMore
        // sends the same two keys to XGSearchMoreActivity, so a rename must change both methods
        // and both receivers.
        Intent intent = new Intent(context, SearchMoreActivity.class);
        intent.putExtra("ygkj.search.more", key);
        intent.putExtra("ygkj.search.type", type);
        context.startActivity(intent);
    }
    /**
     * 跳转到 {@link XGSearchMoreActivity} 搜索更多页面
     */
    public static void newRouteToSearchMore(Context context, String key, int type) {
        // Uses the same extras as routeToSearchMore, sent to a different activity.
        Intent intent = new Intent(context, XGSearchMoreActivity.class);
        intent.putExtra("ygkj.search.more", key);
        intent.putExtra("ygkj.search.type", type);
        context.startActivity(intent);
    }

    /**
     * 跳转到附近站点界面
     */
    public static void routeToToNear(Context context) {
        // Opens the nearby-stations screen with no extras.
        context.startActivity(new Intent(context, NearStationGrayActivity.class));
    }

    /**
     * 跳转到线路详情页面
     */
    public static void routeToLineDetail(Context context, LineEntity line,
            StationEntity startStation, StationEntity destStation, Refer refer, Policy policy) {

        // This is the only line-detail overload that passes the caller's policy. The last argument
        // to the helper is always null here.
        LineIntentHelper.startLineDetail(context, line, startStation, destStation, refer, policy, null);
    }

    public static void routeToLineDetail(Context context, LineEntity line,
            StationEntity startStation, StationEntity destStation, Refer refer) {
        // Passes a null policy and lets LineIntentHelper handle the absence.
        LineIntentHelper.startLineDetail(context, line, startStation, destStation, refer, null, null);
    }

    public static void routeToLineDetail(Context context, LineEntity line,
            StationEntity startStation, StationEntity destStation, Refer refer, int direction, String trip) {
        // Forwards direction and trip to the direction-aware helper, with the two trailing
        // arguments null.
        LineIntentHelper.startLineDetailWithDirection(context, line, startStation, destStation,  refer,direction,trip,null, null);
    }

    /**
     * 跳转到站点详情页面
     */
    public static void routeToStationDetail(Context context, StationEntity station, Refer refer) {
        // Supplies a fresh Policy instead of null. This differs from the destination-station
        // overload below, which passes a null policy.
        routeToStationDetail(context, station, refer, new Policy(), null, null);
    }

    public static void routeToStationDetail(Context context, StationEntity station, Refer refer, String lineId, String trip) {
        // Works like the two-argument form but forwards lineId and trip.
        routeToStationDetail(context, station, refer, new Policy(), lineId, trip);
    }

    public static void routeToStationDetail(Context context, StationEntity station, Refer refer, Policy policy, String lineId, String trip) {
        // All the policy-taking overloads meet here. The destination station is always null on
        // this path.
        LineIntentHelper.startStationGrayDetail(context, station, null, refer, policy, null,lineId, trip);
    }

    public static void routeToStationDetail(Context context, StationEntity station, StationEntity destStation, Refer refer) {
        // This is the only station-detail path that passes a destination. Its policy, line id and
        // trip are all null.
        LineIntentHelper.startStationGrayDetail(context, station, destStation, refer, null, null,null, null);
    }


    /**
     * 跳转到地铁站点详情
     */
    public static void routeToSubwayStationDetail(Context context, String subwayId, String subwayName,  Refer refer) {
        // Forwards the subway id and name unchanged to LineIntentHelper.
        LineIntentHelper.startSubwayStationDetail(context,subwayId,subwayName,refer);
    }


    public static void routeToDestStationFilter(Context context, StationEntity origStation) {
        // The filter screen receives the origin station through the helper's target-station extra.
        Intent intent = new Intent(context, StationFilterActivity.class);
        LineIntentHelper.putTargetStation(intent, origStation);
        ActivityLauncher.startActivity(context,intent);
    }


    public static void routeToDepartTimeTable(Context context, LineEntity line,
            StationEntity station, OptionalParam optionalParam) {
        // Passes the optional parameters straight to the helper that opens the line at this
        // station.
        LineIntentHelper.startLineWithStation(context, line, station, optionalParam);
    }

    public static void routeToAbout(Context context) {

        // SimpleBackActivity is a generic host. EXTRA_ITEM tells it to show the about page.
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra(SimpleBackActivity.EXTRA_ITEM, SimpleBackActivity.ITEM_ABOUT);
        context.startActivity(intent);
    }

    /**
     * 跳转到"帮助与反馈"页面
     * @param context
     * @param traceId
     * @param pageName
     * @param enterType
     */
    public static void routeToHelp(Context context, String traceId, String pageName, int enterType){
        // Builds the help page address. Parameters go on in the order they are appended. For
        // example, traceId "" with pageName "home" and enterType 2 adds only page_name=home and
        // enterType=2. A non-empty traceId is sent as prevCaptureTime.
        UrlBuilder urlBuilder = new UrlBuilder(AppConfig.WebUrls.HELP);
        if (!TextUtils.isEmpty(traceId)) {
            urlBuilder.appendParam("prevCaptureTime",traceId);
        }
        if (!TextUtils.isEmpty(pageName)) {
            urlBuilder.appendParam("page_name", pageName);
        }
        // enterType is always appended, even when it is 0.
        urlBuilder.appendParam("enterType", String.valueOf(enterType));
        // Opens in mode 0, the same mode used by every other WebLauncher route in this class that
        // sets one.
        new WebLauncher().url(urlBuilder.toString()).openMode(0).start(context);
    }


    public static void routeToCommentFeedback(Context context) {
        //打开软件评价与反馈界面
        new WebLauncher().url(AppConfig.WebUrls.COMMENT_FEEDBACK).openMode(0).start(context);

    }

    public static void routeToNewVersionIntroduce(Context context) {
        // Opens a fixed configured page in mode 0 with no parameters.
        new WebLauncher().url(AppConfig.WebUrls.NEW_VERSION_INTRODUCE).openMode(0).start(context);
    }

    /**
     * When native_web is true, opens the SDK's own web page and ignores ltime, the ids and
     * notify_list_url.
     */
    public static void routeToNotifyList(Context context, long ltime, String sourceId, String mediaId, boolean native_web, String notify_list_url) {
        if (native_web) {
            WebLauncher2.openSdkWeb(context);
        }else {
            // Otherwise appends lrt, utm_source and utm_medium to the given address and opens it
            // through AdNavigator. For example, ltime 1500 becomes lrt=1500.
            UrlBuilder builder = new UrlBuilder(notify_list_url);
            builder.appendParam("lrt",ltime+"").appendParam("utm_source",sourceId).appendParam("utm_medium",mediaId);
            AdNavigator.open(context,builder.toString());
        }
    }

    public static void routeToUserAgreement(Context context) {
        // Defaults requestCode to 0.
        routeToUserAgreement(context, 0);
    }

    /**
     * Reads the display mode from SettingPreferences on every call, so a changed setting applies
     * right away. Mode 1 picks the first page; any other value picks the alternate one.
     */
    public static void routeToUserAgreement(Context context, int requestCode) {
        String url;
        if (new SettingPreferences(context).getDisplayMode() == 1) {
            url = "http://www.transit-app.example/web/useragreementNew.html";
        } else {
            url = "http://www.transit-app.example/web/ft/useragreementNew.html";
        }
        new WebLauncher().url(url).start(context, requestCode);
    }

    /**
     * Makes the same page choice, then passes the extra boolean through unchanged to
     * WebLauncher.start.
     */
    public static void routeToUserAgreement(Context context, int requestCode, boolean JumpshareAct) {
        String url;
        if (new SettingPreferences(context).getDisplayMode() == 1) {
            url = "http://www.transit-app.example/web/useragreementNew.html";
        } else {
            url = "http://www.transit-app.example/web/ft/useragreementNew.html";
        }
        new WebLauncher().url(url).start(context, requestCode, JumpshareAct);
    }

    public static void routeToPrivacyPolicy(Context context) {
        // Defaults requestCode to 0.
        routeToPrivacyPolicy(context, 0);
    }

    /**
     * Chooses between the two pages exactly as the user agreement does. Display mode 1 gives one
     * page and everything else gives the other.
     */
    public static void routeToPrivacyPolicy(Context context, int requestCode) {
        String url;
        if (new SettingPreferences(context).getDisplayMode() == 1) {
            url = "http://www.transit-app.example/web/privacyPolicy.html";
        } else {
            url = "http://www.transit-app.example/web/ft/privacyPolicy.html";
        }
        new WebLauncher().url(url).start(context, requestCode);
    }

    /**
     * Makes the same choice as above and forwards the extra boolean to WebLauncher.start.
     */
    public static void routeToPrivacyPolicy(Context context, int requestCode, boolean JumpshareAct) {
        String url;
        if (new SettingPreferences(context).getDisplayMode() == 1) {
            url = "http://www.transit-app.example/web/privacyPolicy.html";
        } else {
            url = "http://www.transit-app.example/web/ft/privacyPolicy.html";
        }
        new WebLauncher().url(url).start(context, requestCode, JumpshareAct);
    }

    public static void routeToShareList(Context context, int requestCode, boolean JumpshareAct) {
        // Opens a single fixed page with no display-mode check, passing the request code and
        // boolean through.
        new WebLauncher().url("http://www.transit-app.example/web/third-info.html").start(context, requestCode, JumpshareAct);
    }

    /**
     * 跳转到用户面板界面
     */
    public static void routeToEditUserAccount(Context context) {
        // Opens the user panel with no result expected.
        ActivityLauncher.startActivity(context,new Intent(context, UserPanelActivity.class));
    }

    public static void routeToEditUserAccountForResult(Activity activity,int requestCode) {
        // Uses Activity.startActivityForResult directly, so the panel's result comes back to this
        // activity under requestCode.
        activity.startActivityForResult(new Intent(activity, UserPanelActivity.class),requestCode);
    }


    /**
     * 跳转到 {@link AccountSettingActivity}
     * @param context context
     */
    public static void routeToAccountSetting(Context context) {
        // Opens account settings with no extras.
        ActivityLauncher.startActivity(context,new Intent(context, AccountSettingActivity.class));
    }

    public static void routeToUserMessageCenter(Context context, Refer refer, ArrayList<Notice> notices, String subTitle) {
        // Forwards the notices list and subtitle unchanged to UserLoginNavigator.
        UserLoginNavigator.routeToMessageCenter(context, refer, notices, subTitle);
    }

    public static void routeToUserLogin(Context context) {
        // The three routeToUserLogin overloads that follow, each with one argument after the
        // context, all delegate to UserLoginNavigator.
        UserLoginNavigator.routeToLogin(context);
    }

    public static void routeToUserLogin(Context context, boolean hint) {
        UserLoginNavigator.routeToLogin(context, hint);
    }

    public static void routeToUserLogin(Context context, String hint) {
        UserLoginNavigator.routeToLogin(context, hint);
    }



    public static void routeToUserLogin(Context context, String loginType, String loginSource, String loginTitle) {
        // Unlike the navigator-based overloads, builds the login intent here. LoginIntentHelper
        // writes type, source and title onto it.
        Intent intent = new Intent(context, LoginActivity.class);
        LoginIntentHelper.putLoginType(intent,loginType);
        LoginIntentHelper.putLoginSource(intent,loginSource);
        LoginIntentHelper.putLoginTitle(intent,loginTitle);
        ActivityLauncher.startActivity(context,intent);
    }

    public static void routeToUserLogin(Activity activity, boolean hint, boolean needActiveAd) {
        // Forwards both flags to the navigator, which receives an Activity rather than a plain
        // Context.
        UserLoginNavigator.routeToLogin(activity, hint, needActiveAd);
    }

    public static void routeToUserLoginForResult(Activity activity, int requestCode) {
        // The result returns to the given activity under requestCode.
        UserLoginNavigator.routeToLoginForResult(activity, requestCode);
    }
    public static void routeToUserLoginForeResult(Activity activity) {
         new Intent(activity, LoginActivity.class);
    }


    public static void routeToUserLoginForResult(Fragment fragment, int requestCode) {
        // The result is delivered to the fragment rather than its host activity.
        UserLoginNavigator.routeToLoginForResult(fragment, requestCode);
    }

    public static void routeToBusShoot(Context context) {
        //打开公交拍照 H5页面
        new WebLauncher().url(AppConfig.WebUrls.BUS_SHOOT).openMode(0).start(context);
    }

    public static void routeToStopShoot(Context context) {
        //打开车站拍照H5页面
        new WebLauncher().url(AppConfig.WebUrls.STOP_SHOOT).openMode(0).start(context);
    }

    public static void routeToRewardMission(Context context) {
        // Starts the reward mission screen directly through the context.
        context.startActivity(new Intent(context, RewardMissionActivity.class));
    }

    /**
     * 跳转到提醒页面
     */
    public static void routeToRemind(Context context) {
        // Each reminder route below is a one-line forward to ReminderNavigator, which owns those
        // screens' extras.
        ReminderNavigator.routeToRemind(context);
    }

    /**
     * 跳转到添加提醒列表搜索页面
     */
    public static void routeToReminderLineSearch(Context context) {
        ReminderNavigator.routeToLineSearch(context);
    }

    /**
     * 跳转到添加提醒选择站点的页面
     */
    public static void routeToReminderSelectStation(Context context, LineEntity line) {
        ReminderNavigator.routeToSelectStation(context, line);
    }

    /**
     * 跳转到编辑提醒的页面
     */
    public static void routeToReminderEdit(Context context, Reminder reminder, int mode) {
        ReminderNavigator.routeToEdit(context, reminder, mode);
    }

    /**
     * 跳转到提醒提前站数设置页面
     */
    public static void routeToReminderStationSpacing(Activity activity, int max, int spacing) {
        // Passes max and spacing through unchanged. No range check is applied in this class.
        ReminderNavigator.routeToStationSpacing(activity, max, spacing);
    }

    /**
     * 跳转到提醒安排时间设置页面
     */
    public static void routeToReminderRepetition(Activity activity, int[] workdays) {
        // Passes the workdays array reference along without copying or checking it.
        ReminderNavigator.routeToRepetition(activity, workdays);
    }

    /**
     * 跳转到提醒默认设置页面
     */
    public static void routeToReminderSetting(Context context) {
        ReminderNavigator.routeToSetting(context);
    }

    /**
     * 跳转到用户中心的设置界面
     */
    public static void routeToUserCenterSetting(Context context) {
        // Starts the settings screen directly through the context.
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    /**
     * 跳转到离线地图界面
     */
    public static void routeOfflineMap(Context context) {
        // Forwards to OfflineMapNavigator.
        OfflineMapNavigator.routeToOfflineMap(context);
    }


    public static void routeToFavShortCut(Context context) {
        // Starts the favorites shortcut screen directly through the context.
        context.startActivity(new Intent(context, FavShortcutActivity.class));
    }

    public static void routeToErrorReportHome(Context context, LineEntity line, StationEntity station, String from) {
        // Fetches the current account's user id on every call, so the report carries whoever is
        // logged in at that moment.
        String userId = AppCoreHolder.getInstance(context).getAccount().getUserId();
        // A null line sends a null line id rather than skipping the parameter.
        UrlBuilder urlBuilder = new UrlBuilder(AppConfig.WebUrls.ERROR_REPORT_HOME).userId(userId).lineId(line != null ? line.getLineId() : null);
        // Location, name and order are added only when a station is given.
        if (station != null) {
            urlBuilder.geoPoint(station.getLocation()).stationName(station.getStationName()).stationOrder(station.getOrder());
        }
        // The source tag is added only when it is non-empty. This overload never adds
        // prevCaptureTime or enterType.
        if (!TextUtils.isEmpty(from)) {
            urlBuilder.source(from);
        }
        new WebLauncher().url(urlBuilder.toString()).openMode(0).start(context);
    }

    /**
     * A private variant of the four-argument form. It takes the target address from the caller and
     * also sends the trace id and enterType, following the same empty checks as routeToHelp. For
     * example, traceId "t1" and enterType 3 add prevCaptureTime=t1 and enterType=3.
     */
    private static void routeToErrorReportHome(Context context, String aim_url, LineEntity line, StationEntity station, String from, String traceId, int enterType) {
        String userId = AppCoreHolder.getInstance(context).getAccount().getUserId();
        UrlBuilder urlBuilder = new UrlBuilder(aim_url).userId(userId).lineId(line != null ? line.getLineId() : null);
        if (station != null) {
            urlBuilder.geoPoint(station.getLocation()).stationName(station.getStationName()).stationOrder(station.getOrder());
        }
        if (!TextUtils.isEmpty(from)) {
            urlBuilder.source(from);
        }
        if (!TextUtils.isEmpty(traceId)) {
            urlBuilder.appendParam("prevCaptureTime",traceId);
        }
        urlBuilder.appendParam("enterType", String.valueOf(enterType));
        new WebLauncher().url(urlBuilder.toString()).openMode(0).start(context);
    }

    public static void routeToAdErrorReport(Context context, LineEntity line, StationEntity station, String traceId, int enterType) {
        // Uses the application context instead of the caller's context. The ad report and the
        // line-detail report both use source "line_detail" and differ only in the target address.
        routeToErrorReportHome(context.getApplicationContext(), AppConfig.WebUrls.AD_ERROR_REPORT, line, station, "line_detail", traceId, enterType);
    }

    public static void routeToLineDetailErrorReport(Context context, LineEntity line, StationEntity station, String traceId, int enterType) {
        routeToErrorReportHome(context.getApplicationContext(), AppConfig.WebUrls.LINE_DETAIL_ERROR_REPORT, line, station, "line_detail", traceId, enterType);
    }

    public static void routeToStationDetailErrorReport(Context context, StationEntity station, String traceId, int enterType) {
        // Station reports send no line, so lineId is null, and they use source "stop_detail".
        routeToErrorReportHome(context.getApplicationContext(), AppConfig.WebUrls.STATION_DETAIL_ERROR_REPORT, null, station, "stop_detail", traceId, enterType);
    }

    public static void routeToBusDetailErrorReport(Context context, LineEntity line, StationEntity station) {
        // Uses the public four-argument form, so no trace id or enterType is sent, with source
        // "bus_detail".
        routeToErrorReportHome(context, line, station, "bus_detail");
    }

    public static void routeToLineInfoErrorReport(Context context, LineEntity line, StationEntity station) {
        // Takes the same path with source "line_info".
        routeToErrorReportHome(context, line, station, "line_info");
    }


    public static void routeToTransitHome(Context context, Refer refer) {
        Intent intent = new Intent(context, TransitHomeActivity.class);
        // Only the caller's referer is added. No start or end point is set.
        ReferFactory.putRefererToIntent(intent, refer);
        ActivityLauncher.startActivity(context,intent);
    }
    
    public static void routeToTransitHomeWithStart(Context context, Poi start){
        Intent intent= new Intent(context, TransitHomeActivity.class);
        // Sets only the start point and launches with context.startActivity.
        TransitIntentHelper.putStartPoi(intent, start);
        context.startActivity(intent);
    }
    
    public static void routeToTransitHomeWithEnd(Context context, Poi end){
        // Builds a start point named by the "my location" string resource. It gets coordinates
        // only when a last location exists; otherwise it goes out with a name and no geo point.
        Poi start = new Poi();
        start.setName(context.getResources().getString(R.string.cll_transit_home_my_location));
        LocationInfo lastLocation = LocationManager.getLastLocation();
        if(null != lastLocation){
            start.setGeoPoint(lastLocation.getGeoPoint());
        }
        // Skips the transit home screen and goes straight to the route strategy, tagged "normal".
        TransitIntentHelper.routeToTransitStrategy(context, start, end,"normal" );
    }

    public static void routeToTransitHome(Context context, Poi start, Poi end) {
        // Pre-fills both points on the transit home screen without computing a route.
        Intent intent = new Intent(context, TransitHomeActivity.class);
        TransitIntentHelper.putStartPoi(intent, start);
        TransitIntentHelper.putEndPoi(intent, end);
        context.startActivity(intent);
    }

    /**
     * Turns both stations into POIs by copying name, location, id and address. Neither station may
     * be null, since both are read without checks.
     */
    public static void routeToTransitHomeWithStations(Context context, StationEntity start, StationEntity end) {

        Poi endPoi = new Poi();
        endPoi.setName(end.getStationName());
        GeoPoint geoPoint = end.getLocation();
        endPoi.setGeoPoint(geoPoint);
        endPoi.setId(end.getStationId());
        endPoi.setAddress(end.getAddress());

        Poi startPoi = new Poi();
        startPoi.setName(start.getStationName());
        geoPoint = start.getLocation();
        startPoi.setGeoPoint(geoPoint);
        startPoi.setId(start.getStationId());
        startPoi.setAddress(start.getAddress());

        // Like routeToTransitHomeWithEnd, goes straight to the strategy with the "normal" tag.
        TransitIntentHelper.routeToTransitStrategy(context, startPoi, endPoi,"normal");
    }

    public static void routeToTransitStrategy(Activity activity, Poi start, Poi end, String from) {
        // Forwards the from tag unchanged.
        TransitIntentHelper.routeToTransitStrategy(activity, start, end, from);
    }

    public static void routeToCommuterSetting(Context context) {
        context.startActivity(new Intent(context, CommuterSettingActivity.class));
    }

    public static void routeToCommuterTimeSetting(Activity activity, CommuterTime commuterTime, int requestCode) {
        // TransitIntentHelper stores the time to edit, and the edited value returns to the
        // activity under requestCode.
        Intent intent = new Intent(activity, CommuterTimeSettingActivity.class);
        TransitIntentHelper.putCommuterTime(intent, commuterTime);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void routeToSubwayStationMap(Context context, Poi poi) {
        Intent intent = new Intent(context, SubwayMapActivity.class);
        // The subway map reads the POI from this raw key.
        intent.putExtra("subway.station.poi", poi);
        context.startActivity(intent);
    }

    public static void routeToSubwayStationDetail(Context context, StationEntity stationEntity, GeoPoint geoPoint) {
        Intent intent = new Intent(context, SubwayDetailActivity.class);
        // The station goes through the helper, while the geo point goes under its own raw key.
        LineIntentHelper.putTargetStation(intent, stationEntity);
        intent.putExtra("subway.geo.point", geoPoint);
        context.startActivity(intent);
    }

    public static void routeToNetDiagnose(Activity activity) {
        // Starts the network diagnosis screen from the given activity.
        activity.startActivity(new Intent(activity, NetDiagnoseActivity.class));
    }

    /**
     * 跳转到手机app设置里的推送权限设置
     */
    public static void routeToAppPushSetting(Context context) {
        // Chooses the intent by SDK level. Android O and later use the notification settings
        // action with the standard app-package extra. Lollipop through N use the same action with
        // app_package and app_uid. KitKat falls back to the app details page. Anything older
        // returns without launching.
        try {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
            } else {
                return;
            }
            // A plain Context cannot start an activity in an existing task, so the new-task flag
            // is added whenever the context is not an Activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure to start, such as no matching settings screen, is printed and swallowed,
            // so the caller gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * Uses the same SDK branching as the Context overload but starts for a result. Because it
     * always has an Activity, no new-task flag is needed.
     */
    public static void routeToAppPushSetting(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", activity.getPackageName());
                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
            } else {
                return;
            }
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到手机app设置里的应用详情界面
     */
    public static void routeToAppSetting(Activity activity) {
        // Opens this app's details page, addressed by a package URI built from the activity's
        // package name. Failures are printed and swallowed.
        try {
            Intent localIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到手机app设置里的应用详情界面
     */
    public static void routeToAppSetting(Activity activity,int flag) {
        // Despite its name, flag is used as the request code for the result.
        try {
            Intent localIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.parse("package:" + activity.getPackageName()));
            ActivityLauncher.startActivityForResult(activity, localIntent, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void routeToAppSetting(Context context) {
        try {
            // Uses the Context overload. Launching goes through ActivityLauncher rather than
            // context.startActivity.
            Intent localIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.parse("package:" + context.getPackageName()));
            ActivityLauncher.startActivity(context,localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 跳转到信息流列表页
     */
    public static void routeToFeedslist(Context context, String adId, long lrt, String sourceId, Refer refer){
        // Forwards the ad id, lrt, source id and referer unchanged to FeedNavigator.
        FeedNavigator.routeToFeedList(context,adId,lrt,sourceId,refer);
    }


    /**
     * 跳转到信息流列表页
     */
    public static void routeToFeedslist(Context context, Refer refer){
        // Passes only the referer, leaving the other feed-list parameters to the navigator's
        // shorter overload.
        FeedNavigator.routeToFeedList(context, refer);
    }

    /**
     * 跳转到文章详情页
     */
    public static void routeToArticleDetail(Context context, String bloggerId, String bloggerUrl, Refer refer, String place) {
        // Always passes an empty string as the fourth argument to the navigator.
        FeedNavigator.routeToArticleDetail(context, bloggerId, bloggerUrl, "" , refer, place);
    }

    public static void routeToTravel(Context context, String lineId, String busId, int stationOrder, double stationLat, double stationLng, int rideType, String lineName, String lineShortDesc, int lineType, String busDesc, int geocoderType, String stationName, int lineEnd, String tipText , int nextStationOrder) {
        // Builds the intent with getToTravelIntent and launches it through ActivityLauncher.
        ActivityLauncher.startActivity(context, getToTravelIntent(context, lineId, busId, stationOrder, stationLat, stationLng, rideType, lineName, lineShortDesc, lineType, busDesc, geocoderType, stationName, lineEnd, tipText , nextStationOrder));
    }

    /**
     * Packs the loose values into three fresh entities. The line gets id, name, short description,
     * type and line end. The station gets order, latitude and longitude. The bus gets id,
     * description and next station order. Each entity is written as an extra for RideActivity. The
     * intent is returned unstarted, so callers can launch it however they need.
     */
    public static Intent getToTravelIntent(Context context, String lineId, String busId, int stationOrder, double stationLat, double stationLng, int rideType, String lineName, String lineShortDesc, int lineType, String busDesc, int geocoderType, String stationName, int lineEnd, String tipText , int nextStationOrder ) {
        LineEntity lineEntity = new LineEntity();
        lineEntity.setShortDesc(lineShortDesc);
        lineEntity.setType(lineType);
        lineEntity.setLineEnd(lineEnd);

        StationEntity stationEntity = new StationEntity();
        BusEntity busEntity = new BusEntity();

        lineEntity.setLineId(lineId);

        stationEntity.setOrder(stationOrder);
        stationEntity.setLat(stationLat);
        stationEntity.setLng(stationLng);

        busEntity.setBusId(busId);
        busEntity.setBusDesc(busDesc);
        busEntity.setNextStationOrder(nextStationOrder);



        lineEntity.setName(lineName);


        Intent intent = new Intent(context, RideActivity.class);
        LineIntentHelper.putLine(intent, lineEntity);
        LineIntentHelper.putTravelStation(intent, stationEntity);
        LineIntentHelper.putBusEntity(intent,busEntity);
        RideIntentHelper.putRideType(intent,rideType);
        RideExtrasHelper.putGeocoderType(intent,geocoderType);
        // The station name travels as a separate ride extra rather than on the StationEntity,
        // which carries only order and coordinates.
        RideExtrasHelper.putStationName(intent,stationName);
        RideExtrasHelper.putTipText(intent,tipText);
        return intent;
    }

    /**
     * Packs values the same way as getToTravelIntent but targets RideService, so callers must
     * start it as a service. It leaves out the tip text and never sets the bus's next station
     * order.
     */
    public static Intent getToTravelServiceIntent(Context context, String lineId, String busId, int stationOrder, double stationLat, double stationLng, int rideType, String lineName, String lineShortDesc, int lineType, String busDesc, int geocoderType, String stationName, int lineEnd) {
        LineEntity lineEntity = new LineEntity();
        lineEntity.setShortDesc(lineShortDesc);
        lineEntity.setType(lineType);
        lineEntity.setLineEnd(lineEnd);

        StationEntity stationEntity = new StationEntity();
        BusEntity busEntity = new BusEntity();

        lineEntity.setLineId(lineId);

        stationEntity.setOrder(stationOrder);
        stationEntity.setLat(stationLat);
        stationEntity.setLng(stationLng);

        busEntity.setBusId(busId);
        busEntity.setBusDesc(busDesc);

        lineEntity.setName(lineName);


        Intent intent = new Intent(context, RideService.class);
        LineIntentHelper.putLine(intent, lineEntity);
        LineIntentHelper.putTravelStation(intent, stationEntity);
        LineIntentHelper.putBusEntity(intent,busEntity);
        RideIntentHelper.putRideType(intent,rideType);
        RideExtrasHelper.putGeocoderType(intent,geocoderType);
        RideExtrasHelper.putStationName(intent,stationName);
        return intent;
    }

    public static void routeToArrivalAnalysisActivity(Context context, LineEntity line, List<StationEntity> upAndDown,
                                                      StationEntity stationEntity, StationEntity destStation,
                                                      int lineBoardRemindDisplayMode, String traceId) {
        // A missing line or station only writes a debug log and returns without launching.
        // upAndDown and destStation may be null.
        if (null == line || null == stationEntity ) {
            Logger.debug("CllRouter", "line or station is null");
            return;
        }
        Intent intent = new Intent(context, ArrivalAnalysisActivity.class);
        LineIntentHelper.putLine(intent, line);

        // The raw cast requires upAndDown to be an ArrayList or null. Any other List type throws
        // ClassCastException here.
        LineIntentHelper.putStationList(intent, (ArrayList)upAndDown);

        LineIntentHelper.putTargetStation(intent, stationEntity);

        // The destination extra is written only when a destination exists, so the receiver must
        // handle its absence.
        if (null != destStation) {
            LineIntentHelper.putDestinationStation(intent, destStation);
        }
        LineIntentHelper.putTraceId(intent, traceId);

        LineIntentHelper.putDepRemindDisplay(intent,lineBoardRemindDisplayMode);

        // Context must be an Activity or this cast throws. The result returns under request code
        // 400.
        ActivityLauncher.startActivityForResult((Activity)context, intent, 400);
    }

    public static void routeToSelectPoiFromMap(Context context, OptionalParam optionalParam) {
        Intent intent = new Intent(context, SelectGeoPointFromMapActivity.class);
        // RouterHelper copies the optional parameters onto the intent before launch.
        RouterHelper.setIntentParams(intent, optionalParam);
        ActivityLauncher.startActivity(context,intent);
    }

    /**
     *
     * @param activity
     * @param requestCode
     * 收藏tag详情
     */
    public static void routeToFavTagDetailPage(Activity activity, int requestCode){
        // The tag screen's result returns to the activity under requestCode.
        Intent intent = new Intent(activity, FavoriteTagsActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * 跳转到 地铁页面
     */
    public static void routeToSubwayMap(Context context, String stationId){
        // LineIntentHelper stores the station id, and a null id is passed along as is.
        Intent intent = new Intent(context, SubwayMapInfoActivity.class);
        LineIntentHelper.putSubwayStationId(intent,stationId);
        ActivityLauncher.startActivity(context,intent);
    }

    /**
     * Branches exactly like goToLocation(Activity, int): system location settings when the service
     * is off, otherwise the app details page, both for a result under requestCode.
     */
    public static void routeToLocationSetting(Activity activity, int requestCode) {
        if (! SystemSettingsLauncher.isLocationServiceEnabled(activity)) {
            SystemSettingsLauncher.openLocationSettingsForResult(activity,requestCode);
        } else {
            routeToAppSetting(activity,requestCode);
        }
    }

    public static void routeToRetreatPermission(Context context) {
        // Opens the permission withdrawal screen with no extras.
        ActivityLauncher.startActivity(context,new Intent(context, RetreatPermissionActivity.class));
    }

    public static void routeToPrivacySetting(Context context) {
        // Opens the privacy settings screen with no extras.
        ActivityLauncher.startActivity(context,new Intent(context, PrivacySettingActivity.class));
    }

    public static void routToXiaoManWeb(Context context,String url){
        Intent intent = new Intent(context, XiaoManWebActivity.class);
        // Stores the URL through PanelIntentHelper.setTarget, the same extra the panel host uses
        // for its tab. XiaoManWebActivity must read the address from that extra.
        PanelIntentHelper.setTarget(intent,url);
        ActivityLauncher.startActivity(context,intent);
    }
}
