package dev.calnotia.chelaile.app.module.line.gray;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dev.calnotia.chelaile.app.ad.AdLayout;
import dev.calnotia.chelaile.app.ad.AdManager;
import dev.calnotia.chelaile.app.ad.data.AdContainer;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.ad.widget.AdViewBinder;
import dev.calnotia.chelaile.app.ad.stats.AdStatsUtil;
import dev.calnotia.chelaile.app.core.AppUrls;
import dev.calnotia.chelaile.app.module.Ride.RideExtrasHelper;
import dev.calnotia.chelaile.app.module.Ride.entity.RideInfoEntity;
import dev.calnotia.chelaile.app.module.Ride.service.RideService;
import dev.calnotia.chelaile.app.module.busPay.BusPayNavigator;
import dev.calnotia.chelaile.app.module.jsEngine.JsFunction;
import dev.calnotia.chelaile.app.module.jsEngine.TaskManager;
import dev.calnotia.chelaile.app.module.line.ArrivalUtils;
import dev.calnotia.chelaile.app.module.line.DepartInfo;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.app.module.line.busboard.BusBoardInfo;
import dev.calnotia.chelaile.app.module.line.util.DirectionController;
import dev.calnotia.chelaile.app.module.user.session.UserSession;
import dev.calnotia.chelaile.app.module.web.WebLauncher;
import dev.calnotia.chelaile.app.core.AppConfig;
import dev.calnotia.chelaile.app.module.AdNavigator;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.sdk.app.api.StatusData;
import dev.calnotia.chelaile.kpi.report.KpiReporter;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.lib.ads.AdConfig;
import dev.calnotia.chelaile.lib.image.ImageLoader;
import dev.calnotia.chelaile.sdk.app.api.ConfigureTagData;
import dev.calnotia.chelaile.sdk.app.api.LineNoticeData;
import dev.calnotia.chelaile.sdk.app.api.LineNoticeEntity;
import dev.calnotia.chelaile.sdk.app.api.TagTitleData;
import dev.calnotia.chelaile.sdk.app.proxy.AdLoadCallback;
import dev.calnotia.chelaile.sdk.app.proxy.AppApiDelegate;
import dev.calnotia.chelaile.sdk.core.Cancelable;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.AdCardEntity;
import dev.calnotia.chelaile.sdk.query.api.BoardInfo;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.BusArrivalEntity;
import dev.calnotia.chelaile.sdk.query.api.BusOnTimeEntity;
import dev.calnotia.chelaile.sdk.query.api.BusStatus;
import dev.calnotia.chelaile.sdk.query.api.FavTagEntity;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.LineModule;
import dev.calnotia.chelaile.sdk.query.api.LineModuleResponse;
import dev.calnotia.chelaile.sdk.query.api.LineMsgEntity;
import dev.calnotia.chelaile.sdk.query.api.LineMsgOwner;
import dev.calnotia.chelaile.sdk.query.api.MessageListResult;
import dev.calnotia.chelaile.sdk.query.api.LoginGuideEntity;
import dev.calnotia.chelaile.sdk.query.api.LineSaleEntity;
import dev.calnotia.chelaile.sdk.query.api.LineStationsResult;
import dev.calnotia.chelaile.sdk.query.api.OpPosEntity;
import dev.calnotia.chelaile.sdk.query.api.OperateInfo;
import dev.calnotia.chelaile.sdk.query.api.Road;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.api.SubwayMapInfo;
import dev.calnotia.chelaile.sdk.query.api.WeatherInfo;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi;
import dev.calnotia.chelaile.sdk.query.impl.QueryFactory;
import dev.calnotia.chelaile.sdk.reminder.api.Reminder;
import dev.calnotia.chelaile.sdk.reminder.data.source.ReminderCallback;
import dev.calnotia.chelaile.sdk.reminder.data.source.ReminderRepository;
import dev.calnotia.chelaile.sdk.user.remote.UserApiFactory;
import dev.calnotia.chelaile.support.mvp.BasePresenter;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;

/**
 * Line detail: reads the line's stations (queryLineDetail) and the line aimed at the chosen station,
 * with its buses and their arrivals there (queryLineRoute), from the server, and renders them as the
 * page's line module (a subway line's own card) with the line's notice and the weather; a refresh
 * asks for the arrivals again. The user picks another station, switches direction, favourites the line
 * under a tag (kept with the home tab's favourites as "lineId@direction@stationId", and reported with
 * its tag to the server, which tells the tag on the next open) and sets an arrival alarm for the
 * station (kept by the server through ReminderRepository).
 */
public class LineDetailPresenterImpl extends BasePresenter<LineDetailContract.LineDetailView>
        implements LineDetailContract.LineDetailPresenter {
    private static final String KEY_FAV = "fav_lines";
    private static final String KEY_CLOSED_MSG = "closed_messages";
    /** The lines whose "no real-time data" notice the user asked not to see again. */
    private static final String KEY_REALTIME_QUIET = "realtime_quiet";
    /** The most tags a favourite can be filed under (FavTagPopupWindow's limit). */
    private static final int MAX_FAV_TAGS = 5;
    /** The position of the page's interstitial ad. */
    private static final String AD_PID = "06";
    /** The position of the ad card in the list of a bus line's cards. */
    private static final String CARD_AD_PID = "07";
    /** The position of the ad in the bar shown while the page moves to the top. */
    private static final String MOVE_TOP_AD_PID = "08";

    private final Activity activity;
    private final SharedPreferences favPrefs;
    private final SharedPreferences linePrefs;
    private boolean realtimeNoticed;
    private boolean alarmSet;
    private boolean startReminded;
    private boolean loginGuided;
    private Runnable pendingAction;
    private String markedKey;
    private int favMode = 1;
    private LineEntity line;
    private StationEntity station;
    private StationEntity nextStation;
    private DirectionController direction;
    private BusEntity bus;
    private List<StationEntity> stations = new ArrayList<>();
    private List<BusEntity> buses = new ArrayList<>();
    private List<List<Road>> roads;
    private DepartInfo departInfo;
    private Cancelable call;
    private BusArrivalEntity lastArrival;
    private boolean initializing;
    private boolean rendered;
    private String adTrace;
    private int tabIndex;
    private String shareContent;
    private List<LineNoticeEntity> notices = new ArrayList<>();
    private List<LineMsgEntity> messages = new ArrayList<>();
    private AdLayout interstitialLayout;
    private AdWrapper interstitial;
    private AdWrapper moveTopAd;
    private boolean nextAdAsked;
    private final Set<OpPosEntity> exposedOpPos = new HashSet<>();

    public LineDetailPresenterImpl(Activity activity) {
        this.activity = activity;
        favPrefs = activity.getSharedPreferences("chelaile.home", Activity.MODE_PRIVATE);
        linePrefs = activity.getSharedPreferences("chelaile.line", Activity.MODE_PRIVATE);
    }

    @Override
    public void parseIntent(Intent intent) {
        line = LineIntentHelper.getLine(intent);
        station = LineIntentHelper.getTargetStation(intent);
        nextStation = LineIntentHelper.getNextStation(intent);
        direction = LineIntentHelper.getLineController(intent);
        bus = LineIntentHelper.getBus(intent);
        if (line == null) {
            if (isViewAttached()) getView().finishPage();
            return;
        }
        if (direction == null) direction = new DirectionController(line, reversed(line));
        rendered = false;
        // A new intent on a shown page loads at once; a new page loads when it starts.
        if (!initializing) loadLine();
    }

    @Override
    public void start() {
        if (line != null && !rendered && call == null) loadLine();
        initializing = false;
    }

    @Override
    public void destroy() {
        cancel();
    }

    private void cancel() {
        if (call != null) call.cancel();
        call = null;
    }

    /** The same line running the other way: the server reverses the stations for direction 1. */
    private static LineEntity reversed(LineEntity line) {
        Gson gson = new Gson();
        com.google.gson.JsonObject json = gson.toJsonTree(line).getAsJsonObject();
        json.addProperty("direction", "1".equals(line.getDirection()) ? "0" : "1");
        json.remove("startSn");
        json.remove("endSn");
        return gson.fromJson(json, LineEntity.class);
    }

    private void loadLine() {
        cancel();
        if (isViewAttached() && !rendered) getView().showLoading();
        call = QueryFactory.getInstance().queryLineDetail(line, null, new QueryApi.Callback<LineStationsResult>() {
            @Override
            public void onSuccess(LineStationsResult value) {
                call = null;
                stations = value.getStations() != null ? value.getStations() : new ArrayList<>();
                roads = value.getRoads();
                station = findStation(station);
                loadArrivals();
            }

            @Override
            public void onFailure(RequestError error) {
                call = null;
                failed(error);
            }
        });
    }

    /** The listed station that is the given one (by id, else by name); the first one when there is none. */
    private StationEntity findStation(StationEntity wanted) {
        if (stations.isEmpty()) return wanted;
        for (StationEntity s : stations) {
            if (wanted != null && (TextUtils.equals(s.getStationId(), wanted.getStationId())
                    || TextUtils.equals(s.getStationName(), wanted.getStationName()))) {
                return s;
            }
        }
        return stations.get(0);
    }

    private void loadArrivals() {
        cancel();
        call = QueryFactory.getInstance().queryLineRoute(0, station == null ? 0 : station.getOrder(), line.getDirection(),
                line, station, null, null, null, new QueryApi.Callback<BusArrivalEntity>() {
            @Override
            public void onSuccess(BusArrivalEntity value) {
                call = null;
                if (value.getLine() != null) line = value.getLine();
                if (value.getStations() != null && !value.getStations().isEmpty()) {
                    stations = value.getStations();
                    station = findStation(station);
                }
                buses = value.getBuses() != null ? value.getBuses() : new ArrayList<>();
                departInfo = LineIntentHelper.toDepartInfo(value);
                render(value);
            }

            @Override
            public void onFailure(RequestError error) {
                call = null;
                failed(error);
            }
        });
    }

    /** A page not shown yet shows the error page (with retry); a shown one keeps its data. */
    private void failed(RequestError error) {
        if (!isViewAttached()) return;
        if (rendered) getView().onLoaded(error); else getView().showErrorPage(error);
    }

    private void render(BusArrivalEntity arrival) {
        if (!isViewAttached()) return;
        lastArrival = arrival;
        LineDetailContract.LineDetailView view = getView();
        int index = stations.indexOf(station);
        if (nextStation == null || stations.indexOf(nextStation) <= index) {
            nextStation = index + 1 < stations.size() ? stations.get(index + 1) : null;
        }
        // A bus line shows its card, an ad card and the weather; a subway line its own card, the
        // station's facilities and the city's subway map.
        List<LineModule> modules = new ArrayList<>();
        if (isSubwayLine()) {
            modules.add(new LineModule(10, arrival));
            if (station != null && station.getSubwayDevice() != null) modules.add(new LineModule(11, arrival));
            modules.add(new LineModule(13, new SubwayMapInfo("地铁线路图")));
        } else {
            modules.add(new LineModule(1, arrival));
            modules.add(new LineModule(3, board()));
            modules.add(new LineModule(5, new AdCardEntity(CARD_AD_PID)));
            modules.add(new LineModule(8, (BusArrivalEntity) null));
            // The server's cards take their places among these by type.
            if (arrival.getModules() != null) modules.addAll(arrival.getModules());
            Collections.sort(modules, (a, b) -> a.getType() - b.getType());
        }
        LineModuleResponse response = new LineModuleResponse();
        response.setModules(modules);
        boolean built = !rendered;
        view.showLineName(line);
        view.updateFeedLine(line, station);
        // The first render builds the cards (city status 1); later ones bind them again (2).
        view.showLineDetail(response, line, direction.getReverseDirection(), departInfo, station, nextStation, stations,
                buses, arrival.getDepRemindDisplay(), roads, Math.max(index, 0), false, false, 0, 0, rendered ? 2 : 1,
                !direction.isSingleDirection(), isRideRemindOn(), null);
        rendered = true;
        if (arrival.getOperate() != null) view.refreshContent(arrival.getOperate(), ReferFactory.ofLineDetail());
        view.updateFavIcon(isFavorite(), favMode);
        view.updateClockIcon(isAlarmSet());
        if (built) loadNoticeAndWeather();
        // The on-time pay follows the station shown and the coming bus on every answer.
        if (!isSubwayLine()) loadBusOnTime("");
        // No bus coming with real-time data: told once a page, unless the user asked not to be told for the line.
        if (!isSubwayLine() && !realtimeNoticed && ArrivalUtils.getBoardBuses(line, buses, station).isEmpty()
                && !linePrefs.getStringSet(KEY_REALTIME_QUIET, new HashSet<>()).contains(line.getLineId())) {
            realtimeNoticed = true;
            view.showRealtimeDismissDialog();
        }
        if (!stationKey().equals(markedKey)) loadMarks();
    }

    /** The line's station as the server keeps its favourites and alarms. */
    private OptionalParam stationParam() {
        return new OptionalParam().put("lineId", line.getLineId()).put("lineDirection", line.getDirection())
                .put("stationId", station == null ? "" : station.getStationId())
                .put("stationName", station == null ? "" : station.getStationName());
    }

    /** The tag the station's favourite is filed under and whether its alarm is set, as the server keeps them. */
    private void loadMarks() {
        markedKey = stationKey();
        favMode = 1;
        alarmSet = false;
        if (isViewAttached()) getView().updateClockIcon(false);
        final String key = markedKey;
        AppApiDelegate.getInstance().loadSubscriptions(stationParam(), new AdLoadCallback<TagTitleData>() {
            @Override
            public void onSuccess(TagTitleData data) {
                if (key.equals(stationKey()) && data.getTitles() != null && !data.getTitles().isEmpty()) {
                    favMode = favMode(data.getTitles().get(0));
                    if (isViewAttached()) getView().updateFavIcon(true, favMode);
                }
            }

            @Override
            public void onFailure(RequestError error) {
            }
        });
        ReminderRepository.getInstance().queryReminds(stationParam(), new ReminderCallback<List<Reminder>>() {
            @Override
            public void onSuccess(List<Reminder> reminders) {
                if (!key.equals(stationKey())) return;
                alarmSet = reminders != null && !reminders.isEmpty();
                if (isViewAttached()) getView().updateClockIcon(alarmSet);
            }

            @Override
            public void onError(RequestError error) {
            }
        });
    }

    /** The favourite icon of a tag: 3 home, 2 work, 1 any other. */
    private int favMode(String tagName) {
        return "回家".equals(tagName) ? 3 : "上班".equals(tagName) ? 2 : 1;
    }

    /** The ride card follows the first bus coming to the station; without one it stays folded. */
    private BoardInfo board() {
        List<BusBoardInfo> coming = ArrivalUtils.getBoardBuses(line, buses, station);
        return coming.isEmpty() ? null : new BoardInfo(coming.get(0).getBus(), line.getDirection(), station.getOrder());
    }

    /** The line's first notice (sticky first) and its city's weather, for the cards just built. */
    private void loadNoticeAndWeather() {
        final LineEntity shown = line;
        AppApiDelegate.getInstance().queryByName(shown.getName(), null, new AdLoadCallback<LineNoticeData>() {
            @Override
            public void onSuccess(LineNoticeData data) {
                notices = data.getNotices() != null ? new ArrayList<>(data.getNotices()) : new ArrayList<>();
                if (isViewAttached() && !notices.isEmpty()) {
                    getView().showNotice(notices.get(0), shown.getLineId());
                } else {
                    loadMessages(shown);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                loadMessages(shown);
            }
        });
        if (isSubwayLine()) return;
        QueryFactory.getInstance().queryWeatherInfo(new OptionalParam().put("cityId", shown.getLineCityId()), new QueryApi.Callback<WeatherInfo>() {
            @Override
            public void onSuccess(WeatherInfo value) {
                if (isViewAttached()) getView().updateWeather(value);
            }

            @Override
            public void onFailure(RequestError error) {
            }
        });
    }

    /** Without a notice, the bubble shows the line's newest message. */
    private void loadMessages(final LineEntity shown) {
        QueryFactory.getInstance().queryMessageList(new OptionalParam().put("lineId", shown.getLineId()), shown.getLineCityId(),
                new QueryApi.Callback<MessageListResult>() {
            @Override
            public void onSuccess(MessageListResult value) {
                messages = value.getMessages() != null ? value.getMessages() : new ArrayList<>();
                if (isViewAttached() && !messages.isEmpty()) getView().showMessageBubble(messages.get(0), shown.getLineId());
            }

            @Override
            public void onFailure(RequestError error) {
            }
        });
    }

    private String stationKey() {
        return line.getLineId() + "@" + line.getDirection() + "@" + (station == null ? "" : station.getStationId());
    }

    private boolean isFavorite() {
        return favPrefs.getStringSet(KEY_FAV, new HashSet<>()).contains(stationKey());
    }

    private boolean isAlarmSet() {
        return alarmSet;
    }

    /** Adds the key to the set when absent, else removes it; true when it is now in the set. */
    private static boolean toggle(SharedPreferences prefs, String name, String key) {
        Set<String> keys = new HashSet<>(prefs.getStringSet(name, new HashSet<>()));
        boolean added = keys.add(key);
        if (!added) keys.remove(key);
        prefs.edit().putStringSet(name, keys).apply();
        return added;
    }

    @Override
    public void setInitializing(boolean initializing) {
        this.initializing = initializing;
    }

    @Override
    public void setFirstEnter(boolean firstEnter) {
    }

    @Override
    public void refresh() {
        if (line == null) return;
        if (stations.isEmpty()) loadLine(); else loadArrivals();
    }

    @Override
    public void refresh(String source) {
        refresh();
    }

    @Override
    public void refreshData() {
        refresh();
    }

    @Override
    public void refreshRealtime() {
        refresh();
    }

    @Override
    public void refreshTabData() {
        refresh();
    }

    // Back from the login that the login guide opened, the action it held back goes on.
    @Override
    public void refreshAccount() {
        proceedPendingAction();
    }

    @Override
    public void refreshRoutePlan() {
    }

    @Override
    public void refreshSchemeLine() {
    }

    @Override
    public void refreshTransit() {
    }

    @Override
    public void retry() {
        rendered = false;
        if (line != null) loadLine();
    }

    @Override
    public void jumpFromPull() {
    }

    @Override
    public void onPulledDown() {
    }

    @Override
    public void onCustomHeaderRefresh() {
    }

    @Override
    public void onRefreshHeaderClick() {
        refresh();
    }

    @Override
    public boolean isRefreshDisabled() {
        return isStaticMode();
    }

    @Override
    public void onUserTouch() {
    }

    @Override
    public void recordScrollEnd() {
    }

    @Override
    public LineEntity getCurrentLine() {
        return line;
    }

    @Override
    public String getLineId() {
        return line == null ? null : line.getLineId();
    }

    @Override
    public String getBusId() {
        return bus == null ? null : bus.getBusId();
    }

    @Override
    public String getBusCodeOrder() {
        return station == null ? null : String.valueOf(station.getOrder());
    }

    @Override
    public boolean isSubwayLine() {
        return line != null && !TextUtils.isEmpty(line.getSubwayColor());
    }

    @Override
    public boolean isSimpleMode() {
        return false;
    }

    @Override
    public boolean isStaticMode() {
        return false;
    }

    @Override
    public void selectStation(StationEntity selected) {
        if (selected == null || line == null) return;
        station = findStation(selected);
        nextStation = null;
        if (isViewAttached()) getView().showChangeStationHint();
        loadArrivals();
    }

    @Override
    public void selectStationPic() {
        if (isViewAttached()) getView().showStationChangeDialog();
    }

    @Override
    public void selectDestStation(StationEntity dest) {
        nextStation = dest;
    }

    @Override
    public void handleSelectResult(StationEntity selected) {
        selectStation(selected);
    }

    @Override
    public void onStationChangeAcknowledged() {
    }

    @Override
    public void changeDirection() {
        if (line == null || direction.isSingleDirection()) return;
        direction.switchDirection();
        line = direction.getCurrentDirection();
        stations = new ArrayList<>();
        nextStation = null;
        rendered = false;
        if (isViewAttached()) getView().showSwitchingHint();
        // The same station is looked up by name in the other direction's list.
        loadLine();
    }

    @Override
    public void changeLine(LineEntity newLine, StationEntity newStation) {
        if (newLine == null) return;
        line = newLine;
        station = newStation;
        direction = new DirectionController(line, reversed(line));
        stations = new ArrayList<>();
        rendered = false;
        loadLine();
    }

    @Override
    public void onBack() {
    }

    @Override
    public void toggleFavorite() {
        if (line == null) return;
        if (!isFavorite()) {
            // A new favourite is filed under a tag: the user picks one of the server's or adds one.
            AppApiDelegate.getInstance().loadRoutes(null, new AdLoadCallback<ConfigureTagData>() {
                @Override
                public void onSuccess(ConfigureTagData data) {
                    if (isViewAttached()) getView().showFavTagPopup(data.getTags(), MAX_FAV_TAGS);
                }

                @Override
                public void onFailure(RequestError error) {
                    if (isViewAttached()) getView().showToast(error.message);
                }
            });
            return;
        }
        toggle(favPrefs, KEY_FAV, stationKey());
        UserApiFactory.getInstance().reportAction(24, null, stationParam().put("lineName", line.getName()), null);
        favMode = 1;
        if (isViewAttached()) getView().updateFavIcon(false, favMode);
    }

    /** Favourites the line at the station under the tag and tells the server. */
    private void favorite(String tagName) {
        if (!isFavorite()) toggle(favPrefs, KEY_FAV, stationKey());
        UserApiFactory.getInstance().reportAction(25, null, stationParam().put("lineName", line.getName()).put("tagName", tagName), null);
        favMode = favMode(tagName);
        if (!isViewAttached()) return;
        getView().updateFavIcon(true, favMode);
        // The commute tags ask for the commute to be set up.
        if (favMode(tagName) != 1) getView().showCommuterDialog();
    }

    @Override
    public void selectFavTag(FavTagEntity tag) {
        if (line != null && tag != null) favorite(tag.getTagName());
    }

    @Override
    public void addFavTag(final String tagName) {
        if (line == null) return;
        AppApiDelegate.getInstance().loadRoutes(new OptionalParam().put("tagName", tagName), new AdLoadCallback<ConfigureTagData>() {
            @Override
            public void onSuccess(ConfigureTagData data) {
                favorite(tagName);
            }

            @Override
            public void onFailure(RequestError error) {
                if (isViewAttached()) getView().showToast(error.message);
            }
        });
    }

    @Override
    public void onFavoriteTipConfirm() {
        toggleFavorite();
    }

    @Override
    public void onFavoriteTipCancel() {
    }

    @Override
    public void onAlarmClockClick() {
        if (line != null && isViewAttached()) getView().showAlarmDialog(isAlarmSet());
    }

    @Override
    public void onAlarmConfirm() {
        if (line == null) return;
        final boolean on = !alarmSet;
        if (on && !loginGuided && !UserSession.isLoggedIn(activity) && !AppPreferences.getInstance(activity).isUseTempAccount()
                && isViewAttached()) {
            // Logged out (and no default account chosen): the login guide first; closing it sets the alarm all the same.
            loginGuided = true;
            pendingAction = this::onAlarmConfirm;
            getView().showLoginDialog(new LoginGuideEntity(activity.getString(R.string.cll_line_detail_login_guide)));
            return;
        }
        ReminderRepository.getInstance().setRemind(stationParam(), on, new ReminderCallback<List<Reminder>>() {
            @Override
            public void onSuccess(List<Reminder> reminders) {
                alarmSet = reminders != null && !reminders.isEmpty();
                if (!isViewAttached()) return;
                LineDetailContract.LineDetailView view = getView();
                view.updateClockIcon(alarmSet);
                view.showReminderToast(alarmSet);
                if (!alarmSet) {
                    view.hideStartRemind();
                    return;
                }
                view.showStartRemind(activity.getString(startReminded ? R.string.cll_line_detail_gray_start_remind_second
                        : R.string.cll_line_detail_gray_start_remind_content));
                startReminded = true;
                // An alarm rings through notifications: with them off, the user is asked to turn them on.
                if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) view.showPushDialog();
                else if (!isFavorite()) view.showFavoriteDialog();
            }

            @Override
            public void onError(RequestError error) {
                if (isViewAttached()) getView().showToast(error.message);
            }
        });
    }

    @Override
    public void onAlarmCancel() {
    }

    @Override
    public void applyRealtimeReminder() {
        // The notice's "不再提醒" was ticked: the line's notice stays away from now on.
        if (line != null && !linePrefs.getStringSet(KEY_REALTIME_QUIET, new HashSet<>()).contains(line.getLineId())) {
            toggle(linePrefs, KEY_REALTIME_QUIET, line.getLineId());
        }
    }

    @Override
    public void onRemindToggle(BusEntity target, boolean open) {
        bus = open ? target : null;
    }

    @Override
    public void onDestToggle(BusEntity target, boolean open, boolean chosen) {
        if (open && isViewAttached()) {
            getView().showDestSelect(stations, station == null ? 0 : station.getOrder(),
                    "1".equals(line.getDirection()) ? 1 : 0, nextStation != null, target);
        }
    }

    @Override
    public void onCoverClick(BusEntity target, boolean open) {
        if (isViewAttached()) getView().openLineDetail(line, direction, station, stations, buses, null);
    }

    @Override
    public void onNotificationPermissionDenied() {
    }

    @Override
    public void onSettingsDialogConfirm() {
    }

    @Override
    public void onSettingsDialogCancel() {
    }

    @Override
    public void onAuthorizeConfirm() {
        refresh();
    }

    @Override
    public void onNoticeAuthorizeConfirm() {
    }

    @Override
    public void setFirstOption(boolean checked) {
    }

    @Override
    public void setSecondOption(boolean checked) {
    }

    @Override
    public void share(String url) {
        if (line == null || !isViewAttached()) return;
        String stationName = station == null ? "" : station.getStationName();
        shareContent = line.getLineName() + " " + stationName + " " + url + "?lineId=" + line.getLineId();
        getView().showShareDialog(shareContent);
    }

    // The share dialog's WeChat entry hands the same text to WeChat.
    @Override
    public void shareToWeChat() {
        if (shareContent == null) return;
        activity.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mm")
                .putExtra(Intent.EXTRA_TEXT, shareContent));
    }

    @Override
    public void onShareOptionClick(String content) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content);
        activity.startActivity(Intent.createChooser(send, null));
    }

    @Override
    public void reportError(int type) {
        if (line != null && isViewAttached()) getView().routeToLineErrorReport(line, station, bus, null, type);
    }

    // The action held back for the login guide goes on once the guide is closed or answered.
    @Override
    public void proceedPendingAction() {
        Runnable action = pendingAction;
        pendingAction = null;
        if (action != null) action.run();
    }

    @Override
    public void onLoadingDismiss() {
        cancel();
    }

    @Override
    public void onLineTipsConfirm() {
    }

    @Override
    public void onLineTipsCancel() {
    }

    @Override
    public void onLineActionSelected(String first, String second) {
    }

    @Override
    public void onLineActionCancel() {
    }

    @Override
    public void handleAction(String action, int source) {
        refresh();
    }

    @Override
    public void onBusClick(BusEntity target) {
        LineIntentHelper.startBusDetail(activity, line, new ArrayList<>(stations), station, nextStation, target,
                ReferFactory.ofLineDetail());
    }

    @Override
    public void onLeifengClick(BusEntity target) {
        onBusClick(target);
    }

    @Override
    public void showMoreBus() {
        LineIntentHelper.startTimeTable(activity, line, new ArrayList<>(stations), station, ReferFactory.ofLineDetail(), null,
                departInfo != null && departInfo.hasTimeTable());
    }

    // The prediction tip of the ride card asks where the user gets off, as its destination toggle does.
    @Override
    public void showTravelPrediction(BusEntity target, boolean rideOpened) {
        onDestToggle(target, true, nextStation != null);
    }

    @Override
    public void onTravelDismiss() {
    }

    @Override
    public void onTravelRate() {
    }

    @Override
    public void onRealTimeClick() {
        refresh();
    }

    // The board's 发车提醒 starts the ride reminder for the station (as the arrival analysis page's
    // button does) and shows it opened; tapped again while it runs for this station, it stops it.
    @Override
    public void onGrayRideClick() {
        if (line == null || station == null) return;
        if (isRideRemindOn()) {
            Intent stop = new Intent(activity, RideService.class);
            RideExtrasHelper.putCommand(stop, RideService.COMMAND_STOP);
            activity.startService(stop);
            if (isViewAttached()) getView().hideStartRemind();
            return;
        }
        activity.startService(CllRouter.getToTravelServiceIntent(activity, line.getLineId(), "", station.getOrder(),
                station.getLat(), station.getLng(), -1, line.getName(), line.getLineNo(), Integer.parseInt(line.getDirection()),
                "", 9, station.getStationName(), line.getLineState()));
        if (isViewAttached()) getView().showStartRemind(activity.getString(RideService.Controller.hasRemindShown()
                ? R.string.cll_line_detail_gray_start_remind_second : R.string.cll_line_detail_gray_start_remind_content));
    }

    /** A ride reminder runs for this line and station. */
    private boolean isRideRemindOn() {
        RideInfoEntity ride = AppPreferences.getInstance(activity).getResumeRideInfo();
        return RideService.Controller.isRiding() && ride != null && line != null && station != null
                && line.getLineId().equals(ride.getLineId()) && station.getOrder() == ride.getTargetOrder();
    }

    @Override
    public void onGrayOperateClick(String groupId) {
        openOperate();
    }

    /** The operation page: the app status's operate link when it sets an operate icon, else the default one. */
    private void openOperate() {
        StatusData status = AppPreferences.getInstance(activity).getAppStatusData();
        AdNavigator.open(activity, status != null && !TextUtils.isEmpty(status.getOperateIcon())
                ? status.getOperateLink() : AppConfig.AppUrls.RIGHT_OPERATE);
    }

    @Override
    public void onContributionClick() {
        LineIntentHelper.startLineMessageBoardSimple(activity, line, station);
    }

    @Override
    public void onLineInfoIconClick() {
        LineIntentHelper.startLineInfo(activity, line, departInfo, new ArrayList<>(stations), station);
    }

    // The ride card's bar tells of its bus: a tap opens the bus.
    @Override
    public void onMessageAction(String rightText, int type, BusEntity target, boolean fromCode) {
        if (target != null) onBusClick(target);
    }

    @Override
    public void onBarClose(int busBarId) {
    }

    @Override
    public void openLineNotice(LineNoticeEntity notice) {
        // The line info page lists the line's notices in full (the notice bubble points at its icon).
        onLineInfoIconClick();
    }

    @Override
    public boolean hasMoreNotices(LineNoticeEntity notice) {
        return notices.size() > (notices.contains(notice) ? 1 : 0);
    }

    // The notice read is dropped; the bubble goes on to the line's next notice.
    @Override
    public void removeNotice(LineNoticeEntity notice) {
        notices.remove(notice);
        if (!isViewAttached()) return;
        if (notices.isEmpty()) getView().clearNotice(); else getView().showNotice(notices.get(0), line.getLineId());
    }

    // A message whose bubble the user closed is not shown again.
    @Override
    public boolean canShowMessage(LineMsgEntity message) {
        return message != null && !linePrefs.getStringSet(KEY_CLOSED_MSG, new HashSet<>()).contains(message.getMsgId());
    }

    @Override
    public void openMessage(LineMsgEntity message) {
        LineIntentHelper.startLineWithStation(activity, line, station, null);
    }

    @Override
    public void closeMessageBubble() {
        if (messages.isEmpty()) return;
        Set<String> closed = new HashSet<>(linePrefs.getStringSet(KEY_CLOSED_MSG, new HashSet<>()));
        closed.add(messages.get(0).getMsgId());
        linePrefs.edit().putStringSet(KEY_CLOSED_MSG, closed).apply();
    }

    // The authors of the line's messages are asked for, and shown together once all have answered.
    @Override
    public void queryMessageOwners() {
        Set<String> authors = new java.util.LinkedHashSet<>();
        for (LineMsgEntity message : messages) authors.add(message.getAccountId());
        final List<LineMsgOwner> owners = new ArrayList<>();
        final int[] answers = {0};
        for (String accountId : authors) {
            QueryFactory.getInstance().queryLineMsgOwner(new OptionalParam().put("accountId", accountId), new QueryApi.Callback<LineMsgOwner>() {
                @Override
                public void onSuccess(LineMsgOwner value) {
                    owners.add(value);
                    answered();
                }

                @Override
                public void onFailure(RequestError error) {
                    answered();
                }

                private void answered() {
                    if (++answers[0] == authors.size() && isViewAttached()) getView().showMessageOwners(owners);
                }
            });
        }
    }

    @Override
    public void submitImpression(boolean like) {
        if (line == null) return;
        // The answer to "are the arrivals right?" goes to the server; the card thanks the user.
        AppApiDelegate.getInstance().warmUpCache(new OptionalParam().put("lineId", line.getLineId())
                .put("stationId", station == null ? "" : station.getStationId()).put("exact", like ? 1 : 0), null);
        if (isViewAttached()) getView().refreshViews();
    }

    @Override
    public void closeLineImpression() {
    }

    @Override
    public void onOpPosClicked(OpPosEntity opPos) {
    }

    // A spot carrying an own ad reports its show once each time it comes into view.
    @Override
    public void reportOpPosExposure(OpPosEntity opPos) {
        if (opPos == null || opPos.getAdInfo() == null || opPos.getAdInfo().getAdEntity() == null) return;
        if (exposedOpPos.add(opPos)) KpiReporter.report(opPos.getAdInfo().getAdEntity().getExposeUrl(), null);
    }

    @Override
    public void onOpPosVisibleChanged(OpPosEntity opPos, boolean visible) {
        if (!visible) exposedOpPos.remove(opPos);
    }

    @Override
    public void handleSubwayMapClick(String url) {
        // The station's facilities card has no map page of its own: it opens the station's page.
        if (TextUtils.isEmpty(url) && station != null) {
            CllRouter.routeToSubwayStationDetail(activity, station.getStationId(), station.getStationName(), ReferFactory.ofLineDetail());
        } else {
            openUrl(url);
        }
    }

    @Override
    public void buySale(OperateInfo info) {
        if (info != null) openUrl(info.getLink());
    }

    // "Next" puts the shown offer last, and the card is bound again with the next one first.
    @Override
    public void nextSale(LineSaleEntity sale) {
        if (sale == null || sale.getOperateInfos() == null || lastArrival == null) return;
        Collections.rotate(sale.getOperateInfos(), -1);
        render(lastArrival);
    }

    @Override
    public void onLineCompareShown() {
    }

    @Override
    public void openBusOnTime() {
        loadBusOnTime("open");
    }

    @Override
    public void receiveBusOnTime() {
        loadBusOnTime("receive");
    }

    @Override
    public void closeBusOnTime() {
        loadBusOnTime("close");
    }

    @Override
    public void onBusOnTimeCountdownFinished() {
        loadBusOnTime("");
    }

    @Override
    public void onBusOnTimeConfirmed() {
        loadBusOnTime("");
    }

    /**
     * The on-time pay of the line at the station, after the action (open, receive, close; "" only
     * asks); a pay received shows its dialog.
     */
    private void loadBusOnTime(final String action) {
        if (line == null || station == null) return;
        QueryFactory.getInstance().queryBusInfo(new OptionalParam().put("lineId", line.getLineId()).put("direction", line.getDirection())
                .put("targetOrder", station.getOrder()).put("stationId", station.getStationId()).put("action", action),
                new QueryApi.Callback<BusStatus>() {
            @Override
            public void onSuccess(BusStatus value) {
                if (!isViewAttached()) return;
                getView().showBusStatus(value);
                if (action.equals("receive") && value.getStatus() == 3) {
                    getView().showBusOnTimeDialog(new BusOnTimeEntity(value.getContent(), value.getDetailUrl()));
                }
            }

            @Override
            public void onFailure(RequestError error) {
            }
        });
    }

    @Override
    public void onActionBarLeftClick() {
        onAlarmClockClick();
    }

    @Override
    public void onActionBarCenterClick() {
        openBusCode();
    }

    @Override
    public void switchTab(int tab) {
        tabIndex = tab;
    }

    @Override
    public void setTabIndex(int tab) {
        tabIndex = tab;
    }

    @Override
    public void onTabSelected(String label) {
    }

    @Override
    public void onOperateClick(String label) {
        openOperate();
    }

    @Override
    public void showMoreMenu() {
        if (isViewAttached()) getView().showTopRightMenu(station == null ? null : station.getStationName(), isAlarmSet());
    }

    @Override
    public void openMyPage() {
        BusPayNavigator.openBalance(activity, null);
    }

    @Override
    public void openCouponPage() {
        BusPayNavigator.openUrl(activity, AppUrls.COUPON_URL);
    }

    @Override
    public void openRechargePage() {
        BusPayNavigator.openRechargePage(activity, AppUrls.RECHARGE_URL);
    }

    @Override
    public void openDiscountPage() {
        BusPayNavigator.openUrl(activity, AppUrls.DISCOUNT_URL);
    }

    @Override
    public void openPersonalCenter() {
        CllRouter.routeToUserCenterSetting(activity);
    }

    @Override
    public void openBusCode() {
        BusPayNavigator.routeToBusCode(activity, ReferFactory.ofLineDetail());
    }

    @Override
    public void openLineAlarm() {
        onAlarmClockClick();
    }

    @Override
    public void showBusPayGuide() {
        BusPayNavigator.openHelpPage(activity, AppUrls.HELP_URL);
    }

    @Override
    public void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) new WebLauncher().url(url).refer(ReferFactory.ofLineDetail()).start(activity);
    }

    @Override
    public void onEnterFeed() {
    }

    // Back from the feed, the line shows current arrivals.
    @Override
    public void onExitFeed() {
        refresh();
    }

    @Override
    public void loadAd(AdLayout adLayout) {
        // An ad card of the list asks for its own position; the page itself for its interstitial.
        String pid = adLayout.getAdContainer() instanceof AdContainer ? ((AdContainer) adLayout.getAdContainer()).getType() : AD_PID;
        if (AD_PID.equals(pid)) {
            adTrace = AdStatsUtil.startTrace(activity, AD_PID);
            interstitialLayout = adLayout;
        } else if (adLayout.getAdContainer().getChildCount() > 0) {
            return; // the card shows its ad already
        }
        askAd(pid, adLayout);
    }

    private void askAd(final String pid, AdLayout adLayout) {
        TaskManager taskManager = new TaskManager(activity);
        taskManager.setAdParams(adLayout);
        taskManager.invokeAds(pid, "", new OptionalParam().put("stats_act", "line_detail"), new JsFunction() {
            @Override
            public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                activity.runOnUiThread(() -> {
                    AdWrapper ad = new AdWrapper((NativeObject) args[0], pid);
                    if (AD_PID.equals(pid)) showAd(ad);
                    else if (MOVE_TOP_AD_PID.equals(pid)) showMoveTopAd(ad);
                    else showCardAd(pid, ad);
                });
                return null;
            }
        });
    }

    // The card's ad shows its picture in the card; a tap reports it and opens its link.
    private void showCardAd(final String pid, final AdWrapper ad) {
        if (!ad.isDisplayable()) return;
        ImageLoader.getInstance(activity).loadDrawables(ad.getImageUrls(), new ImageLoader.DrawablesCallback() {
            @Override
            public void onSuccess(Drawable... drawables) {
                if (!isViewAttached() || drawables.length == 0) return;
                FrameLayout card = new FrameLayout(activity);
                ImageView picture = new ImageView(activity);
                picture.setImageDrawable(drawables[0]);
                card.addView(picture);
                AdViewBinder[] binder = new AdViewBinder[1];
                binder[0] = new AdViewBinder(activity, (wrapper, container) -> binder[0].onAdClick());
                binder[0].bindAd(ad, card);
                getView().addAdView(pid, card);
                binder[0].onAdShow();
            }

            @Override
            public void onFailure() {
            }
        });
    }

    // The ad's pictures are loaded first; the page shows it (or asks for the next) in onAdLoaded.
    private void showAd(final AdWrapper ad) {
        if (!ad.isDisplayable()) return;
        interstitial = ad;
        ImageLoader.getInstance(activity).loadDrawables(ad.getImageUrls(), new ImageLoader.DrawablesCallback() {
            @Override
            public void onSuccess(Drawable... drawables) {
                if (isViewAttached()) getView().onAdLoaded(ad, drawables.length > 0 ? drawables[0] : null, null);
            }

            @Override
            public void onFailure() {
                if (isViewAttached()) getView().onAdLoaded(ad, null, null);
            }
        });
    }

    // The bar shown while the page moves to the top asks for its ad as soon as its row is ready.
    @Override
    public void loadMoveTopAd(ViewGroup container) {
        askAd(MOVE_TOP_AD_PID, new AdLayout.AdLayoutBuilder().setContainerAndView(container, null, null).build());
    }

    private void showMoveTopAd(final AdWrapper ad) {
        if (!ad.isDisplayable()) return;
        ImageLoader.getInstance(activity).loadDrawables(ad.getImageUrls(), new ImageLoader.DrawablesCallback() {
            @Override
            public void onSuccess(Drawable... drawables) {
                if (!isViewAttached()) return;
                moveTopAd = ad;
                getView().showTopFloatAd(ad, drawables);
                ad.reportShow();
            }

            @Override
            public void onFailure() {
            }
        });
    }

    // Cancel hides the bar and tells the server its ad was closed.
    @Override
    public void cancelMoveTop() {
        if (isViewAttached()) getView().hideTopFloatAd();
        if (moveTopAd != null) onAdCancelled(moveTopAd);
        moveTopAd = null;
    }

    @Override
    public void onAdReady(AdWrapper ad, Drawable adImage, AdConfig adConfig) {
        if (isViewAttached()) getView().updateAd(ad, adImage, adConfig);
    }

    @Override
    public void onAdCancelled(AdWrapper ad) {
        // The user closed the ad: the server is told (as FeedAdController does).
        AdManager.getInstance(activity).loadAd(ad);
    }

    // The page could not show the ad: the position is asked once more, until an ad is shown.
    @Override
    public void requestNextAd() {
        if (interstitialLayout == null || nextAdAsked) return;
        nextAdAsked = true;
        askAd(AD_PID, interstitialLayout);
    }

    // An SDK drew the interstitial itself: its show is reported as the page's own dialog does.
    @Override
    public void onInterstitialAdShown() {
        nextAdAsked = false;
        if (interstitial != null) interstitial.reportShow();
        AdStatsUtil.reportShow(activity, adTrace);
    }

    @Override
    public void onInterstitialAdClosed(AdWrapper ad) {
        if (ad != null) onAdCancelled(ad);
    }

    @Override
    public String getAdStatsParams() {
        return adTrace;
    }
}
