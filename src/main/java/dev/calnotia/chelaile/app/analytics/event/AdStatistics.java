/*
 * Static event log: each public method forwards a fixed event name and its arguments, in order, to
 * onEvent. onEvent does nothing while appContext is unset; otherwise it passes one line to
 * Logger.info with AdStatistics as the first argument. The only shared state is appContext,
 * written by init and read by every event call, so init must run before any event is logged.
 */
package dev.calnotia.chelaile.app.analytics.event;

import android.content.Context;

import java.util.Arrays;

import dev.calnotia.chelaile.support.log.Logger;

/**
 * User-action statistics: each method records one named event with its values. Nothing is
 * recorded before init, which the app calls only once the user has accepted the privacy terms.
 */
public final class AdStatistics {

    /**
     * Stays null until init runs; while it is null, every event call returns without logging.
     */
    private static Context appContext;

    /**
     * Private constructor: the class only holds static methods and is never instantiated.
     */
    private AdStatistics() {
    }

    /**
     * Keeps the application context rather than the one passed in, so an Activity given here is
     * not held by the static field; a second call replaces the value, and a null context throws
     * NullPointerException.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Event methods that take no values still reach here, with an empty varargs array.
     */
    private static void onEvent(Context context, String event, Object... values) {
        if (appContext == null) {
            return;
        }
        // The line is the name, a space, then Arrays.toString of the values: onBusClick(ctx, 5)
        // logs onBusClick [5], and a method without values logs, for example, onHomeViewCreated
        // [].
        Logger.info("AdStatistics", event + " " + Arrays.toString(values));
    }

    /**
     * No values, so the line ends in an empty pair of brackets.
     */
    public static void onActionBarCenterClick(Context context) {
        onEvent(context, "onActionBarCenterClick");
    }

    /**
     * v1 is typed Object, so the call wraps it as one element even if it is itself an array; an
     * int[] there prints as its type and hash, not its items.
     */
    public static void onAnalysisShow(Context context, Object v1) {
        onEvent(context, "onAnalysisShow", v1);
    }

    /**
     * The boolean is boxed, so true logs as onAuthorizeDialogClick [true].
     */
    public static void onAuthorizeDialogClick(Context context, boolean v1) {
        onEvent(context, "onAuthorizeDialogClick", v1);
    }

    public static void onBackToStationClick(Context context, String v1) {
        onEvent(context, "onBackToStationClick", v1);
    }

    /**
     * Three values kept in call order; a null one prints as null, for example [a, null, 3].
     */
    public static void onBannerClick(Context context, Object v1, Object v2, Object v3) {
        onEvent(context, "onBannerClick", v1, v2, v3);
    }

    public static void onBannerShow(Context context, Object v1, Object v2, Object v3) {
        onEvent(context, "onBannerShow", v1, v2, v3);
    }

    /**
     * v2 is boxed to Integer and printed after v1, for example [bus, 0].
     */
    public static void onBottomTabClick(Context context, Object v1, int v2) {
        onEvent(context, "onBottomTabClick", v1, v2);
    }

    public static void onBubbleClick(Context context, String v1) {
        onEvent(context, "onBubbleClick", v1);
    }

    /**
     * Same single-String shape as onBubbleClick above; only the event name tells the two lines
     * apart.
     */
    public static void onBubbleShow(Context context, String v1) {
        onEvent(context, "onBubbleShow", v1);
    }

    public static void onBusClick(Context context, int v1) {
        onEvent(context, "onBusClick", v1);
    }

    public static void onBusOnTimeAction(Context context, String v1) {
        onEvent(context, "onBusOnTimeAction", v1);
    }

    public static void onBusOnTimeDialogConfirm(Context context) {
        onEvent(context, "onBusOnTimeDialogConfirm");
    }

    public static void onBusOnTimeDialogShow(Context context) {
        onEvent(context, "onBusOnTimeDialogShow");
    }

    /**
     * Two values in order; a null v2 shows as onClosePopClick [x, null].
     */
    public static void onClosePopClick(Context context, String v1, Object v2) {
        onEvent(context, "onClosePopClick", v1, v2);
    }

    public static void onClosePopShow(Context context, String v1) {
        onEvent(context, "onClosePopShow", v1);
    }

    /**
     * No values; whether the event is logged depends only on init having run.
     */
    public static void onCommuterDialogShown(Context context) {
        onEvent(context, "onCommuterDialogShown");
    }

    public static void onContributionClick(Context context) {
        onEvent(context, "onContributionClick");
    }

    /**
     * Logs only the name; no detail of the launch is passed in.
     */
    public static void onExternalLaunch(Context context) {
        onEvent(context, "onExternalLaunch");
    }

    public static void onFavDialogConfirmClick(Context context) {
        onEvent(context, "onFavDialogConfirmClick");
    }

    public static void onFloatViewClick(Context context) {
        onEvent(context, "onFloatViewClick");
    }

    public static void onHomeClick(Context context, String v1) {
        onEvent(context, "onHomeClick", v1);
    }

    public static void onHomeViewCreated(Context context) {
        onEvent(context, "onHomeViewCreated");
    }

    public static void onImmersiveTabShow(Context context) {
        onEvent(context, "onImmersiveTabShow");
    }

    public static void onInteractPageShow(Context context) {
        onEvent(context, "onInteractPageShow");
    }

    public static void onLaunchSource(Context context, Object v1) {
        onEvent(context, "onLaunchSource", v1);
    }

    public static void onLineCompareShow(Context context) {
        onEvent(context, "onLineCompareShow");
    }

    /**
     * Whatever String the caller passes is logged as it is, including null.
     */
    public static void onLineDetailEvent(Context context, String v1) {
        onEvent(context, "onLineDetailEvent", v1);
    }

    public static void onLineInfoIconClick(Context context, Object v1) {
        onEvent(context, "onLineInfoIconClick", v1);
    }

    public static void onLineMsgTabClick(Context context, String v1) {
        onEvent(context, "onLineMsgTabClick", v1);
    }

    public static void onLineTipsDialogShown(Context context) {
        onEvent(context, "onLineTipsDialogShown");
    }

    public static void onLineTipsHide(Context context) {
        onEvent(context, "onLineTipsHide");
    }

    public static void onLineTipsShow(Context context) {
        onEvent(context, "onLineTipsShow");
    }

    public static void onLineWidgetClick(Context context) {
        onEvent(context, "onLineWidgetClick");
    }

    public static void onLoginGuideDialogClick(Context context, String v1) {
        onEvent(context, "onLoginGuideDialogClick", v1);
    }

    public static void onMarkedLineShown(Context context) {
        onEvent(context, "onMarkedLineShown");
    }

    public static void onMessageOwnersShow(Context context) {
        onEvent(context, "onMessageOwnersShow");
    }

    /**
     * One String value; its text lands inside the brackets unchanged.
     */
    public static void onMoreBusClick(Context context, String v1) {
        onEvent(context, "onMoreBusClick", v1);
    }

    public static void onMorePredictionPopClick(Context context, String v1) {
        onEvent(context, "onMorePredictionPopClick", v1);
    }

    public static void onNavigationBarState(Context context, Object v1) {
        onEvent(context, "onNavigationBarState", v1);
    }

    /**
     * The int is boxed, so onPageShow(ctx, 2) logs onPageShow [2].
     */
    public static void onPageShow(Context context, int v1) {
        onEvent(context, "onPageShow", v1);
    }

    public static void onPreArrivalRateClick(Context context, String v1) {
        onEvent(context, "onPreArrivalRateClick", v1);
    }

    public static void onPrecisionShow(Context context, String v1) {
        onEvent(context, "onPrecisionShow", v1);
    }

    public static void onPredictionPopClose(Context context) {
        onEvent(context, "onPredictionPopClose");
    }

    public static void onPredictionPopContentClick(Context context) {
        onEvent(context, "onPredictionPopContentClick");
    }

    public static void onPushDialogOpenClick(Context context) {
        onEvent(context, "onPushDialogOpenClick");
    }

    public static void onRealTimeClick(Context context) {
        onEvent(context, "onRealTimeClick");
    }

    public static void onRideRemindShow(Context context) {
        onEvent(context, "onRideRemindShow");
    }

    /**
     * The String is not checked or trimmed before logging.
     */
    public static void onSectionShow(Context context, String v1) {
        onEvent(context, "onSectionShow", v1);
    }

    public static void onShareDialogShown(Context context) {
        onEvent(context, "onShareDialogShown");
    }

    public static void onStartRemindClick(Context context, String v1) {
        onEvent(context, "onStartRemindClick", v1);
    }

    public static void onStartRemindShow(Context context) {
        onEvent(context, "onStartRemindShow");
    }

    /**
     * Three Object values, each printed with String.valueOf, so null items are allowed.
     */
    public static void onStationExposure(Context context, Object v1, Object v2, Object v3) {
        onEvent(context, "onStationExposure", v1, v2, v3);
    }

    public static void onStationPopShow(Context context) {
        onEvent(context, "onStationPopShow");
    }

    /**
     * Two Object values, printed in the order given.
     */
    public static void onTabClick(Context context, Object v1, Object v2) {
        onEvent(context, "onTabClick", v1, v2);
    }

    public static void onTopBarClick(Context context, String v1) {
        onEvent(context, "onTopBarClick", v1);
    }

    public static void onTravelCompleteClick(Context context, String v1) {
        onEvent(context, "onTravelCompleteClick", v1);
    }

    public static void onTravelCompleteShow(Context context) {
        onEvent(context, "onTravelCompleteShow");
    }

    public static void onTravelMessageShow(Context context) {
        onEvent(context, "onTravelMessageShow");
    }

    /**
     * Both values are logged together on one line, v1 before v2.
     */
    public static void onUdidChanged(Context context, Object v1, Object v2) {
        onEvent(context, "onUdidChanged", v1, v2);
    }

    /**
     * Mixed types: the Object comes first and the String second in the logged list.
     */
    public static void onUserHomeAction(Context context, Object v1, String v2) {
        onEvent(context, "onUserHomeAction", v1, v2);
    }

    public static void onUserHomeShown(Context context, Object v1) {
        onEvent(context, "onUserHomeShown", v1);
    }

    /**
     * Like every method here, it returns at once when init has not run.
     */
    public static void reportArriveAction(Context context, String v1) {
        onEvent(context, "reportArriveAction", v1);
    }

    public static void reportArriveDialogShow(Context context) {
        onEvent(context, "reportArriveDialogShow");
    }

    public static void reportBalanceClick(Context context) {
        onEvent(context, "reportBalanceClick");
    }

    public static void reportBusCodeClick(Context context) {
        onEvent(context, "reportBusCodeClick");
    }

    public static void reportBusDetailRefer(Context context, Object v1) {
        onEvent(context, "reportBusDetailRefer", v1);
    }

    public static void reportBusOnTimeStatus(Context context, Object v1) {
        onEvent(context, "reportBusOnTimeStatus", v1);
    }

    /**
     * Four values, the largest count any method here passes, printed in order.
     */
    public static void reportCarShareShow(Context context, Object v1, Object v2, Object v3, Object v4) {
        onEvent(context, "reportCarShareShow", v1, v2, v3, v4);
    }

    public static void reportCard(Context context, Object v1) {
        onEvent(context, "reportCard", v1);
    }

    /**
     * v3 is a String between Object values; the list keeps exactly this order.
     */
    public static void reportClick(Context context, Object v1, Object v2, String v3, Object v4) {
        onEvent(context, "reportClick", v1, v2, v3, v4);
    }

    public static void reportDestChosen(Context context) {
        onEvent(context, "reportDestChosen");
    }

    public static void reportDialogEvent(Context context, Object v1) {
        onEvent(context, "reportDialogEvent", v1);
    }

    public static void reportEnterPage(Context context, Object v1) {
        onEvent(context, "reportEnterPage", v1);
    }

    /**
     * Logged under the name reportEvent, with the caller's String as its only value.
     */
    public static void reportEvent(Context context, String v1) {
        onEvent(context, "reportEvent", v1);
    }

    public static void reportExposure(Context context, String v1) {
        onEvent(context, "reportExposure", v1);
    }

    public static void reportFavTagClick(Context context, Object v1) {
        onEvent(context, "reportFavTagClick", v1);
    }

    public static void reportFavoriteTipShowOff(Context context) {
        onEvent(context, "reportFavoriteTipShowOff");
    }

    public static void reportFavoriteTipShowOn(Context context) {
        onEvent(context, "reportFavoriteTipShowOn");
    }

    public static void reportFeedbackClick(Context context, Object v1, String v2) {
        onEvent(context, "reportFeedbackClick", v1, v2);
    }

    public static void reportFeedbackShow(Context context, Object v1, String v2) {
        onEvent(context, "reportFeedbackShow", v1, v2);
    }

    public static void reportGuideShown(Context context) {
        onEvent(context, "reportGuideShown");
    }

    /**
     * One Object value; an object without its own toString prints as its class name and hash.
     */
    public static void reportHelpClick(Context context, Object v1) {
        onEvent(context, "reportHelpClick", v1);
    }

    public static void reportLastVisibleCard(Context context, Object v1) {
        onEvent(context, "reportLastVisibleCard", v1);
    }

    /**
     * Two Strings sit between two Objects: a call with 1, a, b, 2 logs reportLineClick [1, a, b,
     * 2].
     */
    public static void reportLineClick(Context context, Object v1, String v2, String v3, Object v4) {
        onEvent(context, "reportLineClick", v1, v2, v3, v4);
    }

    public static void reportManageClick(Context context) {
        onEvent(context, "reportManageClick");
    }

    public static void reportModuleClick(Context context, String v1) {
        onEvent(context, "reportModuleClick", v1);
    }

    public static void reportNotificationPermissionClick(Context context, String v1) {
        onEvent(context, "reportNotificationPermissionClick", v1);
    }

    public static void reportNotificationPermissionShow(Context context) {
        onEvent(context, "reportNotificationPermissionShow");
    }

    public static void reportOpenClick(Context context) {
        onEvent(context, "reportOpenClick");
    }

    public static void reportOpenPage(Context context, Object v1) {
        onEvent(context, "reportOpenPage", v1);
    }

    public static void reportPayClick(Context context) {
        onEvent(context, "reportPayClick");
    }

    public static void reportPhoneSupportShown(Context context) {
        onEvent(context, "reportPhoneSupportShown");
    }

    public static void reportPopupEvent(Context context, Object v1) {
        onEvent(context, "reportPopupEvent", v1);
    }

    public static void reportRealTimeClick(Context context) {
        onEvent(context, "reportRealTimeClick");
    }

    public static void reportRechargeClick(Context context) {
        onEvent(context, "reportRechargeClick");
    }

    /**
     * One Object value, turned into text only when logging goes ahead.
     */
    public static void reportRefer(Context context, Object v1) {
        onEvent(context, "reportRefer", v1);
    }

    public static void reportRemoveAdPop(Context context) {
        onEvent(context, "reportRemoveAdPop");
    }

    public static void reportRightOperate(Context context) {
        onEvent(context, "reportRightOperate");
    }

    /**
     * A String first, then two Objects, all three on the same line.
     */
    public static void reportSaleShow(Context context, String v1, Object v2, Object v3) {
        onEvent(context, "reportSaleShow", v1, v2, v3);
    }

    /**
     * The order is Object, String, Object; swapping arguments at a call site changes the line, not
     * the event name.
     */
    public static void reportTargetModeStay(Context context, Object v1, String v2, Object v3) {
        onEvent(context, "reportTargetModeStay", v1, v2, v3);
    }

    public static void reportTransferClick(Context context) {
        onEvent(context, "reportTransferClick");
    }

    /**
     * Three Object values, logged in order after the name.
     */
    public static void reportTravelState(Context context, Object v1, Object v2, Object v3) {
        onEvent(context, "reportTravelState", v1, v2, v3);
    }

    public static void reportWeatherShow(Context context) {
        onEvent(context, "reportWeatherShow");
    }

    /**
     * Like the other track methods below, it logs one String value after the name.
     */
    public static void trackPredictFold(Context context, String v1) {
        onEvent(context, "trackPredictFold", v1);
    }

    public static void trackPullRefresh(Context context, String v1) {
        onEvent(context, "trackPullRefresh", v1);
    }

    /**
     * Last event method; it passes its one String as the only value, as trackPullRefresh does.
     */
    public static void trackTopMenu(Context context, String v1) {
        onEvent(context, "trackTopMenu", v1);
    }
}
