/*
 * Declares both sides of the line detail screen: a view that draws the line, stations, buses,
 * notices, dialogs and ads, and a presenter that loads data and answers the view's widgets and
 * dialogs. LineDetailPresenterImpl calls the view only while it is attached and hands it what its
 * server queries return. In that implementation, parseIntent loads at once unless
 * setInitializing(true) came first; in that case start does the first load.
 */
package dev.calnotia.chelaile.app.module.line.gray;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import dev.calnotia.chelaile.app.ad.AdLayout;
import dev.calnotia.chelaile.app.ad.NetworkGuard;
import dev.calnotia.chelaile.app.ad.data.AdEntity;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.module.line.DepartInfo;
import dev.calnotia.chelaile.app.module.line.util.DirectionController;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.lib.ads.AdConfig;
import dev.calnotia.chelaile.sdk.app.api.LineNoticeEntity;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.BusOnTimeEntity;
import dev.calnotia.chelaile.sdk.query.api.BusStatus;
import dev.calnotia.chelaile.sdk.query.api.FavTagEntity;
import dev.calnotia.chelaile.sdk.query.api.LineActionEntity;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.LineModuleResponse;
import dev.calnotia.chelaile.sdk.query.api.LineMsgEntity;
import dev.calnotia.chelaile.sdk.query.api.LineMsgOwner;
import dev.calnotia.chelaile.sdk.query.api.LineSaleEntity;
import dev.calnotia.chelaile.sdk.query.api.LoginGuideEntity;
import dev.calnotia.chelaile.sdk.query.api.OpPosEntity;
import dev.calnotia.chelaile.sdk.query.api.OperateInfo;
import dev.calnotia.chelaile.sdk.query.api.PullRefreshConfig;
import dev.calnotia.chelaile.sdk.query.api.Road;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.api.WeatherInfo;
import dev.calnotia.chelaile.support.mvp.BasePresenter2;
import dev.calnotia.chelaile.support.mvp.BaseView;

/** The line detail screen: the line with its stations, buses and arrivals, and what the user does there. */
public interface LineDetailContract {

    interface LineDetailView extends BaseView {
        void showData(Object data);

        void showLoading();

        /**
         * LineDetailPresenterImpl calls this when a load fails before anything was rendered. After
         * a render, a failure goes to onLoaded instead and the shown data stays.
         */
        void showErrorPage(RequestError error);

        void finishPage();

        /**
         * LineDetailPresenterImpl passes the reverse direction's line as nextLineEntity and the
         * arrival's depRemindDisplay as busSize. It passes the station's position clamped to 0 (a
         * station missing from the list gives indexOf -1, so 0), and cityStatus 1 on the first
         * render and 2 afterwards. hasReverse is false for a single-direction line, and
         * isConductorView tells whether a ride reminder runs for this line and station.
         */
        void showLineDetail(LineModuleResponse response, LineEntity lineEntity, LineEntity nextLineEntity, DepartInfo departInfo,
                StationEntity currentStationEntity, StationEntity nextStationEntity, List<StationEntity> initPreStation,
                List<BusEntity> buses, int busSize, List<List<Road>> changeRoads, int index, boolean noStop, boolean dwr,
                int isOpen, int isStartPrice, int cityStatus, boolean hasReverse, boolean isConductorView,
                LineNoticeEntity lineNoticeEntity);

        void onLoaded(RequestError requestError);

        void onDataReady(RequestError requestError);

        void onRefreshStart(boolean isSuccess);

        void refreshViews();

        void applyDataState(boolean alpha);

        void refreshLineWidget();

        void showLineName(LineEntity t);

        void updateFeedLine(LineEntity line, StationEntity station);

        void showToast(String message);

        /**
         * Shown right after the user picks a station, before that station's arrivals are asked
         * for.
         */
        void showChangeStationHint();

        void showSwitchingHint();

        void showStationChangeDialog();

        void showLineActionPopup(String firstText, String secondText, LineActionEntity actionEntity);

        /**
         * The presenter calls this with false when it starts asking about a newly keyed station,
         * then with the server's answer. Answers for an earlier station are ignored.
         */
        void updateClockIcon(boolean hasSet);

        void hideClockIcon();

        void showAlarmDialog(boolean isAlarmSet);

        void showReminderToast(boolean isClock);

        void showStartRemind(String message);

        void hideStartRemind();

        void showTopRightMenu(String stationName, boolean isAlarmClockOpen);

        void showFavoriteDialog();

        void showFavDialog();

        /**
         * LineDetailPresenterImpl passes its tag limit, 5, as the second argument.
         */
        void showFavTagPopup(List<FavTagEntity> listTags, int arrivalIndex);

        /**
         * favMode is 3 for the home tag, 2 for the work tag and 1 for any other tag or no tag.
         */
        void updateFavIcon(boolean isFav, int favMode);

        void showFavoriteTip(String content, boolean checked);

        /**
         * The presenter shows the first of the line's notices. removeNotice then shows the next
         * one, or calls clearNotice when none remain.
         */
        void showNotice(LineNoticeEntity notice, String lineId);

        void clearNotice();

        /**
         * Asked for only when the line has no notice or the notice query failed; the first message
         * of the list is shown.
         */
        void showMessageBubble(LineMsgEntity msgEntity, String lineId);

        /**
         * Called once, after every distinct author's query has answered, with the owners whose
         * query succeeded. With no messages it is never called.
         */
        void showMessageOwners(List<LineMsgOwner> owners);

        void updateTravelRoute(String cacheKey, List<List<GeoPoint>> routes);

        void openLineDetail(LineEntity lineEntity, DirectionController direction, StationEntity targetStation,
                List<StationEntity> historyStations, List<BusEntity> buses, String busInfo);

        void openLineDetail(LineEntity command, StationEntity boardStation, ArrayList<StationEntity> alternativeStations, Refer refer);

        void routeToStation(StationEntity targetStation, String info);

        void refreshContent(OperateInfo operateInfo, Refer refer);

        void showScreenShotError(LineEntity lineWrapper, StationEntity targetStation, BusEntity busInfo, int type);

        void routeToLineErrorReport(LineEntity lineWrapper, StationEntity targetStation, BusEntity busInfo, String screenShotPath, int type);

        void showCustomRefreshHeader(PullRefreshConfig config);

        void showDefaultRefreshHeader();

        void showBannerRefreshHeader(PullRefreshConfig config);

        void resetFallingDown();

        void onFeedHidden();

        void notifyFeedRefresh();

        void onFeedScrolled(int scrollY);

        void addTopAd(ViewGroup adView);

        void setTopAdSize(int adWidth, int adHeight);

        /**
         * tag is the ad position the card asked for; the view receives a frame holding the ad's
         * first picture.
         */
        void addAdView(String tag, ViewGroup view);

        void addTopView(ViewGroup view);

        void removeTopView(ViewGroup view);

        void onAdAction(NetworkGuard.NetworkCallback networkCallback);

        /**
         * LineDetailPresenterImpl passes the interstitial's first picture, or null when its
         * pictures failed to load or came back empty. adConfig is null from that presenter.
         */
        void onAdLoaded(AdWrapper ad, Drawable adImage, AdConfig adConfig);

        void updateAd(AdWrapper ad, Drawable adImage, AdConfig adConfig);

        void dismissAdDialog();

        void onAdDialogClick(AdWrapper adWrapper);

        /**
         * Receives all of the ad's loaded pictures; the presenter reports the show right after
         * this call.
         */
        void showTopFloatAd(AdWrapper adWrapper, Drawable... adResourcesWrapper);

        void hideTopFloatAd();

        void showMoreAds(List<AdEntity> operations);

        void showLineTipsDialog(String content);

        void showLineTipDialog(String content);

        void showLineSettingDialog(String content);

        /**
         * Shown at most once per presenter, when a logged-out user without a temporary account
         * turns an alarm on. The held-back action resumes through proceedPendingAction.
         */
        void showLoginDialog(LoginGuideEntity loginGuideMsg);

        void saveFeedbackImage(String imgURL);

        void showShareDialog(String content);

        void showLoadingDialog();

        void hideLoadingDialog();

        void showCommuterDialog();

        void showPushDialog();

        void showPersonalizationDialog();

        void showNoticeDialog();

        /**
         * Shown at most once per presenter, for a bus line with no bus coming to the station,
         * unless applyRealtimeReminder has silenced the line.
         */
        void showRealtimeDismissDialog();

        void showActionDialog(String actionUrl, int visibility, int repeatInterval);

        /**
         * lineDirection is 1 when the line's direction is "1" and 0 otherwise; isDestChosen tells
         * whether a next station is held.
         */
        void showDestSelect(List<StationEntity> stations, int currentStationSn, int lineDirection, boolean isDestChosen, BusEntity bus);

        void updateWeather(WeatherInfo weatherInfo);

        void showBusOnTimeDialog(BusOnTimeEntity alarmWrapper);

        /**
         * Called on every answer of the on-time query. A receive action answered with status 3
         * also leads to showBusOnTimeDialog.
         */
        void showBusStatus(BusStatus busStatus);
    }

    interface LineDetailPresenter extends BasePresenter2<LineDetailView> {
        // the screen's data
        void parseIntent(Intent intent);

        void setInitializing(boolean initializing);

        void setFirstEnter(boolean firstEnter);

        /**
         * In LineDetailPresenterImpl, this reloads the station list when it is empty and only the
         * arrivals otherwise; without a line it does nothing.
         */
        void refresh();

        void refresh(String source);

        void refreshData();

        void refreshRealtime();

        void refreshTabData();

        void refreshAccount();

        void refreshRoutePlan();

        void refreshSchemeLine();

        void refreshTransit();

        /**
         * Clears the rendered state, so the next result rebuilds the cards and a failure shows the
         * error page again.
         */
        void retry();

        void jumpFromPull();

        void onPulledDown();

        void onCustomHeaderRefresh();

        void onRefreshHeaderClick();

        boolean isRefreshDisabled();

        void onUserTouch();

        void recordScrollEnd();

        LineEntity getCurrentLine();

        String getLineId();

        String getBusId();

        String getBusCodeOrder();

        boolean isSubwayLine();

        boolean isSimpleMode();

        boolean isStaticMode();

        // station, direction and line
        void selectStation(StationEntity station);

        void selectStationPic();

        void selectDestStation(StationEntity station);

        void handleSelectResult(StationEntity station);

        void onStationChangeAcknowledged();

        /**
         * Does nothing for a single-direction line. Otherwise it empties the station list and
         * reloads it; the held station is matched by id or name, falling back to the first
         * station.
         */
        void changeDirection();

        void changeLine(LineEntity line, StationEntity station);

        void onBack();

        // favourite, alarm, reminders
        void toggleFavorite();

        void selectFavTag(FavTagEntity tag);

        void addFavTag(String tagName);

        void onFavoriteTipConfirm();

        void onFavoriteTipCancel();

        void onAlarmClockClick();

        /**
         * Turns the alarm to the opposite of its last known state. The login guide may come first,
         * with this call held back until it is answered.
         */
        void onAlarmConfirm();

        void onAlarmCancel();

        void applyRealtimeReminder();

        /**
         * Opening keeps the bus as the one getBusId returns; closing clears it.
         */
        void onRemindToggle(BusEntity bus, boolean open);

        void onDestToggle(BusEntity bus, boolean open, boolean chosen);

        void onCoverClick(BusEntity bus, boolean open);

        void onNotificationPermissionDenied();

        void onSettingsDialogConfirm();

        void onSettingsDialogCancel();

        void onAuthorizeConfirm();

        void onNoticeAuthorizeConfirm();

        void setFirstOption(boolean checked);

        void setSecondOption(boolean checked);

        // share, report, login
        void share(String url);

        void shareToWeChat();

        void onShareOptionClick(String content);

        void reportError(int type);

        /**
         * Clears the held action before running it, so a second call does nothing.
         */
        void proceedPendingAction();

        void onLoadingDismiss();

        void onLineTipsConfirm();

        void onLineTipsCancel();

        void onLineActionSelected(String first, String second);

        void onLineActionCancel();

        void handleAction(String action, int source);

        // cards and entries
        void onBusClick(BusEntity bus);

        void onLeifengClick(BusEntity bus);

        void showMoreBus();

        void showTravelPrediction(BusEntity bus, boolean rideOpened);

        void onTravelDismiss();

        void onTravelRate();

        void onRealTimeClick();

        void onGrayRideClick();

        void onGrayOperateClick(String groupId);

        void onContributionClick();

        void onLineInfoIconClick();

        void onMessageAction(String rightText, int type, BusEntity bus, boolean fromCode);

        void onBarClose(int busBarId);

        void openLineNotice(LineNoticeEntity notice);

        /**
         * True when the list holds any notice besides the given one. Example: two notices with one
         * of them given gives 2 > 1, so true.
         */
        boolean hasMoreNotices(LineNoticeEntity notice);

        void removeNotice(LineNoticeEntity notice);

        /**
         * False for null and for any message whose bubble was closed before; closed ids persist in
         * shared preferences.
         */
        boolean canShowMessage(LineMsgEntity message);

        void openMessage(LineMsgEntity message);

        void closeMessageBubble();

        void queryMessageOwners();

        void submitImpression(boolean like);

        void closeLineImpression();

        void onOpPosClicked(OpPosEntity opPos);

        /**
         * A spot is reported at most once, until onOpPosVisibleChanged with false forgets it.
         */
        void reportOpPosExposure(OpPosEntity opPos);

        void onOpPosVisibleChanged(OpPosEntity opPos, boolean visible);

        void handleSubwayMapClick(String url);

        void buySale(OperateInfo info);

        /**
         * Rotates the sale's offers so the first becomes last, then renders the last arrival
         * again.
         */
        void nextSale(LineSaleEntity sale);

        void onLineCompareShown();

        void openBusOnTime();

        void receiveBusOnTime();

        void closeBusOnTime();

        void onBusOnTimeCountdownFinished();

        void onBusOnTimeConfirmed();

        // top bar and menu
        void onActionBarLeftClick();

        void onActionBarCenterClick();

        void switchTab(int tab);

        void setTabIndex(int tab);

        void onTabSelected(String label);

        void onOperateClick(String label);

        void showMoreMenu();

        void openMyPage();

        void openCouponPage();

        void openRechargePage();

        void openDiscountPage();

        void openPersonalCenter();

        void openBusCode();

        void openLineAlarm();

        void showBusPayGuide();

        void openUrl(String url);

        // feed and ads
        void onEnterFeed();

        void onExitFeed();

        /**
         * A card's container supplies its own position; any other layout asks for the
         * interstitial. A card that already holds a child is skipped.
         */
        void loadAd(AdLayout adLayout);

        void loadMoveTopAd(ViewGroup container);

        void cancelMoveTop();

        void onAdReady(AdWrapper ad, Drawable adImage, AdConfig adConfig);

        void onAdCancelled(AdWrapper ad);

        /**
         * Asks for the interstitial once more; further calls do nothing until
         * onInterstitialAdShown resets the flag.
         */
        void requestNextAd();

        void onInterstitialAdShown();

        void onInterstitialAdClosed(AdWrapper ad);

        /**
         * The trace started by the latest interstitial request; null before any.
         */
        String getAdStatsParams();
    }
}
