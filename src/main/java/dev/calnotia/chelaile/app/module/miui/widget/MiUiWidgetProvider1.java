/*
 * Shows the nearest bus line for the user's chosen city on a MIUI home-screen widget, with an
 * arrival time, a status line and tap targets that open PanelHostActivity. Every trigger ends in
 * updateWidget: onUpdate, the MIUI update broadcast, id migration in onAppWidgetOptionsChanged and
 * onRestored, and the network-change callback. updateWidget builds a new RemoteViews and checks
 * the city. It then requests a location and hands off to fetchCommandLine, which queries nearby
 * lines and passes the first one to bindLineEntity before pushing the views to AppWidgetManager.
 * bindLineEntity switches on the line state and calls one of several binders, all of which write
 * into the shared remoteViews field. For that reason the query callbacks must point the field back
 * at their own views before any binding starts.
 */
package dev.calnotia.chelaile.app.module.miui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.app.core.account.AppCoreHolder;
import dev.calnotia.chelaile.app.location.LocationCallback;
import dev.calnotia.chelaile.app.location.LocationInfo;
import dev.calnotia.chelaile.app.location.LocationManager;
import dev.calnotia.chelaile.app.module.PanelHostActivity;
import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.app.module.home.HomeBusTimeConfig;
import dev.calnotia.chelaile.app.module.line.ArrivalUtils;
import dev.calnotia.chelaile.app.module.setting.AppSettings;
import dev.calnotia.chelaile.app.util.ArrivalStatusHelper;
import dev.calnotia.chelaile.app.util.ArrivalTimeFormatter;
import dev.calnotia.chelaile.app.util.LineNameUtils;
import dev.calnotia.chelaile.app.util.StationArrivalFormatter;
import dev.calnotia.chelaile.app.util.StationNameFormatter;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.HttpClient;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.BusStateUtils;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.NearLineEntity;
import dev.calnotia.chelaile.sdk.query.api.NearLineResult;
import dev.calnotia.chelaile.sdk.query.api.StnStateEntity;
import dev.calnotia.chelaile.sdk.query.api.StnStateUtils;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi;
import dev.calnotia.chelaile.sdk.query.impl.QueryFactory;
import dev.calnotia.chelaile.sdk.query.impl.QueryRequest;
import dev.calnotia.chelaile.support.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 小米widget
 */
public class MiUiWidgetProvider1 extends AppWidgetProvider {

    /**
     * The view tree being filled for the widget that is currently rendering. The bind helpers
     * write only through this field, never through a parameter, so whatever this field points at
     * when they run is what gets modified.
     */
    private RemoteViews remoteViews;
    /**
     * The widget id most recently passed to updateWidget on this instance. It is used in log tags
     * and captured by registerNetworkListener. Until updateWidget runs on this instance it holds
     * the int default 0, so the lifecycle logs below may show that value.
     */
    private int appWidgetId;

    /**
     * Only logs. No listener registered by registerNetworkListener is removed here.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Logger.debug("MiUiWidgetProvider1" + appWidgetId, "onDeleted");

    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Logger.debug("MiUiWidgetProvider1" + appWidgetId, "onDisabled");

    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Logger.debug("MiUiWidgetProvider1" + appWidgetId, "onEnabled");

    }

    /**
     * Registers a network-change listener under the current appWidgetId, so updateWidget must set
     * that field before calling this. When the network changes, the callback reruns the whole
     * update path using the application instance as context. That rerun calls this method again,
     * so each refresh registers again under the same id.
     */
    private void registerNetworkListener() {
        Logger.info("MiUiWidgetProvider1" + appWidgetId, " registerNetworkListener111");

        // The callback refreshes the id captured when it is registered, not whichever id
        // updateWidget stored last on this instance.
        final int listenerWidgetId = appWidgetId;
        // The listener is keyed by widget id. How a second registration under an id is handled
        // depends on NetworkListenerManager.
        NetworkListenerManager.getInstance().register(listenerWidgetId, new NetworkListenerManager.NetworkListener() {
            @Override
            public void onNetworkChanged(boolean isAvailableNetwork) {
                Logger.info("MiUiWidgetProvider1" + listenerWidgetId, " registerNetworkListener222");

                // The AppWidgetManager is obtained again here rather than captured, since the
                // callback runs after the broadcast that registered it has been handled.
                updateWidget(ChelaileApplication.getInstance(), AppWidgetManager.getInstance(ChelaileApplication.getInstance()), listenerWidgetId);
            }
        });

    }

    /**
     * MIUI sends its own update action carrying the widget ids in EXTRA_APPWIDGET_IDS. That action
     * is handled here and is not passed to super, so onUpdate does not also run for it. Every
     * other action goes to AppWidgetProvider, which dispatches it to the lifecycle methods below.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("MiUiWidgetProvider1" + appWidgetId, "onReceive : action = " + intent.getAction());
        if ("miui.appwidget.action.APPWIDGET_UPDATE".equals(intent.getAction())) {
            // If the extra is absent, the array is null and the broadcast is ignored without
            // rendering anything.
            int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            if (appWidgetIds != null) {
                for (int appWidgetId : appWidgetIds) {

                    updateWidget(context, AppWidgetManager.getInstance(context), appWidgetId);

                }
            }

        } else {
            super.onReceive(context, intent);
        }
    }

    /**
     * Renders each id in the order given. Each call overwrites appWidgetId and remoteViews, which
     * is why updateWidget captures its own copies before any asynchronous work starts.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Logger.debug("MiUiWidgetProvider1" + appWidgetId, "onUpdate");

        int counter = appWidgetIds.length;
        Logger.debug("MiUiWidgetProvider1" + appWidgetId, "counter = " + counter);
        for (int i = 0; i < counter; i++) {
            int widgetId = appWidgetIds[i];

            updateWidget(context, appWidgetManager, widgetId);

        }
    }

    /**
     * Renders one widget. It records the id and registers the network listener, then builds a
     * fresh RemoteViews with the three default tap targets. Without a selected city it pushes an
     * error state at once. With a city it requests a location, and every outcome of that request
     * ends in fetchCommandLine with the same views and id. The final push to the launcher happens
     * later, inside the query callback.
     */
    private void updateWidget(final Context context, AppWidgetManager appWidgetManager, final int widgetId) {
        Logger.info("MiUiWidgetProvider1" + appWidgetId, "appWidgetId = " + widgetId);
        // This must come before registerNetworkListener, which reads the field to choose the
        // listener key.
        appWidgetId = widgetId;

        registerNetworkListener();

        // The RemoteViews and its first click targets are built afresh on every update, so the
        // actions pushed to the launcher do not pile up across renders.
        remoteViews = null;
        if (remoteViews == null) {
            // Each URI becomes the data of an explicit intent to PanelHostActivity. Intents that
            // differ only in their data are still distinct PendingIntents, so the three buttons do
            // not share one target even though all use request code 0. The refresh target set here
            // is replaced once the query returns.
            PendingIntent searchPendingIntent = createPendingIntent(context, "chelaile://panelhost?routePage=externalSplash&source=widget&button=%E6%90%9C%E7%B4%A2&test1=1&externalSplashMoveTo=search");
            PendingIntent morePendingIntent = createPendingIntent(context, "chelaile://panelhost?moveTo=chelaile%3A%2F%2FpanelHost%3FroutePage%3DexternalSplash&source=widget&button=%E6%9B%B4%E5%A4%9A&test1=1");
            PendingIntent refreshPendingIntent = createPendingIntent(context, "chelaile://panelhost?moveTo=chelaile%3A%2F%2FpanelHost%3FroutePage%3DexternalSplash&source=widget&button=%E5%88%B7%E6%96%B0&test1=1");
            // The layout holds the real-time container, the error text, the refresh time and the
            // line views that bindLineEntity fills.
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.cll_inflate_xiao_mi_widget_one);
            remoteViews.setOnClickPendingIntent(R.id.cll_search_container, searchPendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.cll_more_bus, morePendingIntent);
            remoteViews.setOnClickPendingIntent(R.id.cll_refresh_container, refreshPendingIntent);
        }
        // A final copy for the callbacks. Example: onUpdate with ids [7, 9] runs updateWidget for
        // 7, then for 9, before either location result arrives. By then the field points at widget
        // 9's views, but the callbacks for 7 still carry 7's own tree in this variable.
        final RemoteViews views = remoteViews;
        final City city = AppCoreHolder.getInstance(context).getCity();
        // With no city selected, no location or network request is made. The error text replaces
        // the real-time area, the refresh time is hidden, and the result is pushed immediately.
        if (city == null) {
            remoteViews.setViewVisibility(R.id.cll_real_time_container, View.GONE);
            remoteViews.setViewVisibility(R.id.cll_error_msg, View.VISIBLE);
            remoteViews.setTextViewText(R.id.cll_error_msg, "您需要进入App选择城市后才能使用");
            remoteViews.setViewVisibility(R.id.cll_refresh_time, View.GONE);
            appWidgetManager.updateAppWidget(widgetId, remoteViews);

            Logger.info("MiUiWidgetProvider1" + appWidgetId, " cityName is null , please select city ");
        } else {
            Logger.info("MiUiWidgetProvider1" + appWidgetId, " start locate");
            // Each of the three overrides calls fetchCommandLine. onFinish and onError pass a null
            // location, so the near-line query is still sent without coordinates, and the widget
            // is not left without content when locating fails.
            LocationManager.requestLocation(context, new LocationCallback() {
                @Override
                protected void onLocationSuccess(LocationInfo location) {
                    Logger.info("MiUiWidgetProvider1" + appWidgetId, " onLocateSuccess ");
                    fetchCommandLine(context, location, widgetId, city, views);
                }

                @Override
                protected void onFinish() {
                    Logger.info("MiUiWidgetProvider1" + appWidgetId, " onLocateFail 1111 ");
                    fetchCommandLine(context, null, widgetId, city, views);
                }

                @Override
                protected void onError(int code, String message) {
                    Logger.info("MiUiWidgetProvider1" + appWidgetId, " onLocateFail 222 " + code + message);
                    fetchCommandLine(context, null, widgetId, city, views);
                }
            });

            Logger.info("MiUiWidgetProvider1" + appWidgetId, " cityName is  " + city.getCityName());

        }

    }

    /**
     * Queries the lines near the given location in the given city and renders the first result
     * into views for widgetId. Success fills the line area and replaces both tap targets with
     * line-specific ones. An empty result or a request failure shows a message instead. Every path
     * ends in updateAppWidget. The location may be null when locating failed.
     */
    private void fetchCommandLine(final Context context, final LocationInfo location, final int widgetId, final City city, final RemoteViews views) {
        Logger.info("MiUiWidgetProvider1" + appWidgetId, " fetchCommandLine is invoke ");
        // The widget can run while no app screen is open, so the HTTP client is switched on here
        // before any request is made.
        HttpClient.setEnabled(true);
        if (!CitySelectionHelper.hasAutoLocatedCity()) {
            //没有获取到自动定位城市信息
            CitySelectionHelper.autoLocateCity(context);
        }
        // QueryFactory is initialised again on every fetch, using the application instance for
        // both context arguments, so the query below does not depend on earlier setup by the app.
        QueryFactory.init(new QueryRequest(ChelaileApplication.getInstance(), ApiConfig.DEFAULT, ChelaileApplication.getInstance()));
        // The city comes from the app's stored selection, not from the location. lineNumLimits
        // asks for one line, and only index 0 of the result is ever read.
        OptionalParam optionalParam = new OptionalParam();
        //城市定位信息
        optionalParam.put("cityId", city.getCityId());
        optionalParam.put("cityName", city.getCityName());
        optionalParam.put("lineNumLimits", 1);
        QueryFactory.getInstance().queryNearLines(location, optionalParam, new QueryApi.Callback<NearLineResult>() {
            @Override
            public void onSuccess(NearLineResult result) {
                Logger.info("MiUiWidgetProvider1" + appWidgetId, " fetchCommandLine onLoadSuccess ");
                // Points the shared field back at this widget's views. bindLineEntity and
                // everything it calls write through the field, so without this step they would
                // draw into whichever widget updated last.
                remoteViews = views;

                // A null list and an empty list are both treated as "no line found".
                if (result.getLines() != null && !result.getLines().isEmpty()) {
                    remoteViews.setViewVisibility(R.id.cll_real_time_container, View.VISIBLE);
                    // Must follow the reassignment at 205, because binding goes through
                    // remoteViews.
                    bindLineEntity(context, result.getLines().get(0));
                    remoteViews.setViewVisibility(R.id.cll_error_msg, View.GONE);

                    // lineId comes from the first returned line. cityId is taken from the city the
                    // query was sent with.
                    String refreshContent = "chelaile://panelhost?routePage=lineDetail&moveTo=chelaile%3A%2F%2FpanelHost%3FroutePage%3DexternalSplash&source=widget&button=%E5%88%B7%E6%96%B0&test1=1&lineId=" + (result.getLines().get(0)).getLine().getLineId() + "&cityId=" + city.getCityId();
                    PendingIntent refreshPendingIntent = createPendingIntent(context, refreshContent);
                    remoteViews.setOnClickPendingIntent(R.id.cll_refresh_container, refreshPendingIntent);

                    String lineContent = "chelaile://panelhost?routePage=lineDetail&moveTo=chelaile%3A%2F%2FpanelHost%3FroutePage%3DexternalSplash&source=widget&button=%E7%BA%BF%E8%B7%AF&test1=1&lineId=" + (result.getLines().get(0)).getLine().getLineId() + "&cityId=" + city.getCityId();
                    PendingIntent linePendingIntent = createPendingIntent(context, lineContent);
                    // Tapping anywhere in the real-time container opens the same line, using a URI
                    // whose button parameter differs from the refresh one.
                    remoteViews.setOnClickPendingIntent(R.id.cll_real_time_container, linePendingIntent);

                } else {
                    // The generic refresh target is set again here, so a tap still opens the app
                    // even when no line was returned.
                    remoteViews.setViewVisibility(R.id.cll_real_time_container, View.GONE);
                    remoteViews.setViewVisibility(R.id.cll_error_msg, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.cll_error_msg, "未获取到线路信息");

                    String content = "chelaile://panelhost?moveTo=chelaile%3A%2F%2FpanelHost%3FroutePage%3DexternalSplash&source=widget&button=%E5%88%B7%E6%96%B0&test1=1";
                    PendingIntent refreshPendingIntent = createPendingIntent(context, content);
                    remoteViews.setOnClickPendingIntent(R.id.cll_refresh_container, refreshPendingIntent);
                }

                remoteViews.setViewVisibility(R.id.cll_refresh_time, View.VISIBLE);
                // The pattern is built with the default locale. A refresh at 14:05 shows
                // "14:05更新". The refresh time is visible only on this success path; both error
                // paths hide it.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm更新");
                remoteViews.setTextViewText(R.id.cll_refresh_time, sdf.format(new Date()));
                // AppWidgetManager is fetched again from the context instead of reusing the one
                // passed to updateWidget.
                AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews);
            }

            @Override
            public void onFailure(RequestError error) {
                Logger.info("MiUiWidgetProvider1" + appWidgetId, " fetchCommandLine onLoadError " + error.message);
                // Same reassignment as on success, so the failure state is drawn into this
                // widget's own views.
                remoteViews = views;

                remoteViews.setViewVisibility(R.id.cll_real_time_container, View.GONE);
                remoteViews.setViewVisibility(R.id.cll_error_msg, View.VISIBLE);
                remoteViews.setTextViewText(R.id.cll_error_msg, "网络不给力，请检查网络后使用");
                String content = "chelaile://panelhost?moveTo=chelaile%3A%2F%2FpanelHost%3FroutePage%3DexternalSplash&source=widget&button=%E5%88%B7%E6%96%B0&test1=1";
                PendingIntent refreshPendingIntent = createPendingIntent(context, content);
                remoteViews.setOnClickPendingIntent(R.id.cll_refresh_container, refreshPendingIntent);
                // The refresh time is hidden so an earlier "updated at" time is not shown next to
                // the error.
                remoteViews.setViewVisibility(R.id.cll_refresh_time, View.GONE);
                AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews);
            }
        });

    }

    /**
     * Builds an explicit intent to PanelHostActivity with the deep-link string parsed as its data
     * URI. Request code 0 and flags 0 mean that an identical URI returns the existing
     * PendingIntent rather than a new one.
     */
    private PendingIntent createPendingIntent(Context context, String path) {
        Intent intent = new Intent(context, PanelHostActivity.class);
        intent.setData(Uri.parse(path));
        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    /**
     * MIUI reports widget id changes through option extras. Migration runs only when miuiIdChanged
     * is true and miuiIdChangedComplete is false. An options change without these keys reads both
     * as false and only goes through super.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        boolean isIdChanged = newOptions.getBoolean("miuiIdChanged");
        if (isIdChanged) {
            // updateWidgetIds writes this flag as true into the options of each new id. A later
            // options-changed broadcast carrying those options then skips the migration.
            boolean isUpdateIds = newOptions.getBoolean("miuiIdChangedComplete");
            if (!isUpdateIds) {
                int[] oldIds = newOptions.getIntArray("miuiOldIds");
                int[] newIds = newOptions.getIntArray("miuiNewIds");
                updateWidgetIds(context, oldIds, newIds, newOptions);
            }
        }
    }

    /**
     * After a backup restore the system supplies old and new ids. Null options mean no completion
     * flag is written, and each new id is simply rendered.
     */
    @Override
    public void onRestored(Context context, int[] oldIds, int[] newIds) {
        super.onRestored(context, oldIds, newIds);
        Logger.debug("MiUiWidgetProvider1" + appWidgetId, "onUpdate");

        updateWidgetIds(context, oldIds, newIds, null);
    }

    /**
     * Renders each new id and, when options are given, marks them as migrated. The loop length
     * comes from oldIds, but only newIds[i] is read, so both arrays must be non-null and newIds
     * must be at least as long as oldIds. Example: old [3, 4] and new [10, 11] render 10 and then
     * 11.
     */
    private void updateWidgetIds(Context context, int[] oldIds, int[] newIds, Bundle newOptions) {
        int size = oldIds.length;
        for (int i = 0; i < size; i++) {
            int newId = newIds[i];
            if (newOptions != null) {
                // The same Bundle instance is changed and then stored for every new id, so all of
                // them receive the completion flag.
                newOptions.putBoolean("miuiIdChangedComplete", true);
                AppWidgetManager.getInstance(context).updateAppWidgetOptions(newId, newOptions);
            }
            updateWidget(context, AppWidgetManager.getInstance(context), newId);
        }
    }

    /**
     * Only makes the centre text visible. Callers hide the top and bottom lines themselves and set
     * the centre text and its colour.
     */
    private void showCenterText() {
        remoteViews.setViewVisibility(R.id.cll_line_center_text, View.VISIBLE);
    }

    /**
     * Fills the line area for one near-line entry: name, direction, and then a state-specific body
     * chosen by the switch on the line state. It writes through the remoteViews field, so the
     * caller must point that field at the target views first. Each case sets which of top, bottom,
     * centre and the two real-time layouts are visible. Codes 0, -2 and the default delegate to
     * the helpers below.
     */
    public void bindLineEntity(Context context, NearLineEntity nearLine) {
        LineEntity lineEntity = nearLine.getLine();
        // An empty or null name shows the unknown placeholder. Only a non-empty name goes through
        // LineNameUtils.
        String lineName = TextUtils.isEmpty(lineEntity.getLineName()) ? (context.getResources().getString(R.string.cll_info_unknown)) : (
                LineNameUtils.formatLineName(context, lineEntity.getLineName()));
        remoteViews.setTextViewText(R.id.cll_line_name, lineName);

        // The direction, or the unknown placeholder when it is empty, is inserted into a format
        // resource.
        final String lastName = context.getResources().getString(R.string.cll_home_line_direction,
                TextUtils.isEmpty(lineEntity.getDirection()) ? (context.getResources().getString(R.string.cll_info_unknown)) : (
                        lineEntity.getDirection()));
        remoteViews.setTextViewText(R.id.cll_line_direction, lastName);

        // All four drawable slots are cleared. Only cases 1 and 2 add an icon back.
        remoteViews.setTextViewCompoundDrawables(R.id.cll_line_top_info, 0, 0, 0, 0);

        // Default colours for the two text lines. Several cases override the top colour below.
        remoteViews.setTextColor(R.id.cll_line_bottom_info, ContextCompat.getColor(context, R.color.ygkj_c3_21));
        remoteViews.setTextColor(R.id.cll_line_top_info, ContextCompat.getColor(context, R.color.ygkj_c17_2));

        int lineStatus = lineEntity.getState();
        String lineMessage = lineEntity.getStateDesc();
        String preArrivalTime = nearLine.getPreArrivalTime();
        int arrivalStatus = nearLine.getArrivalCode();
        // Each known code hides both real-time layouts, directly or through the helper it calls.
        // Any code not listed, for example 5, falls to bindLineStatus.
        switch (lineStatus) {
            // The tie-breaker order is the pre-arrival time, then a valid arrival code, then the
            // unknown placeholder. In this case the time goes on the top line and the line
            // description on the bottom, the reverse of case -1.
            case -5:
                remoteViews.setViewVisibility(R.id.cll_line_realtime_layout, View.GONE);
                remoteViews.setViewVisibility(R.id.cll_line_realtime_layout_center, View.GONE);
                remoteViews.setTextColor(R.id.cll_line_bottom_info, ContextCompat.getColor(context, R.color.ygkj_c3_21));
                if (!TextUtils.isEmpty(preArrivalTime)) {
                    remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
                    remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
                    // A target station whose order is 1 picks the "_first" variant of the format
                    // string. A null target station picks the general one.
                    if (nearLine.getTargetStation() != null && nearLine.getTargetStation().getOrder() == 1) {
                        remoteViews.setTextViewText(R.id.cll_line_top_info, String.format(context.getResources().getString(R.string
                                        .cll_line_info_wait_preArrivalTime_first),
                                preArrivalTime));
                    } else {
                        remoteViews.setTextViewText(R.id.cll_line_top_info, String.format(context.getResources().getString(R.string
                                        .cll_line_info_wait_preArrivalTime),
                                preArrivalTime));

                    }
                    remoteViews.setTextViewText(R.id.cll_line_bottom_info, lineEntity.getDesc());

                } else if (ArrivalUtils.isValid(arrivalStatus)) {
                    //arrivalTime
                    remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
                    remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.cll_line_bottom_info, lineEntity.getDesc());
                    // An over-limit code gets the "more than" prefix. Any other valid code gets
                    // the "actual expect" prefix. Both are followed by the formatted code and the
                    // per-bus suffix.
                    if (ArrivalUtils.isOverLimit(arrivalStatus)) {
                        remoteViews.setTextViewText(R.id.cll_line_top_info, context.getResources().getString(R.string.cll_line_more_than) +
                                ArrivalUtils.format(arrivalStatus) + context.getResources().getString(R.string.cll_line_each_next_a));
                    } else {
                        remoteViews.setTextViewText(R.id.cll_line_top_info, context.getResources().getString(R.string
                                .cll_line_actual_expect) +
                                ArrivalUtils.format(arrivalStatus) + context.getResources().getString(R.string.cll_line_each_next_a));
                    }
                } else {
                    // With neither a time nor a valid code, the top line shows the unknown
                    // placeholder in the same colour as the bottom line.
                    remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
                    remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.cll_line_top_info, context.getResources().getString(R.string
                            .cll_info_unknown));
                    remoteViews.setTextColor(R.id.cll_line_top_info, ContextCompat.getColor(context, R.color.ygkj_c3_21));
                    remoteViews.setTextViewText(R.id.cll_line_bottom_info, lineEntity.getDesc());
                }
                break;
            // The tie-breaker order is the state message, then the first departure time filled
            // into a format string, then only the description centred in a separate colour.
            case -4:
                remoteViews.setViewVisibility(R.id.cll_line_realtime_layout, View.GONE);
                remoteViews.setViewVisibility(R.id.cll_line_realtime_layout_center, View.GONE);
                String firstTime = lineEntity.getFirstTime();
                if (!TextUtils.isEmpty(lineMessage)) {
                    remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
                    remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.cll_line_top_info, lineEntity.getDesc());
                    remoteViews.setTextViewText(R.id.cll_line_bottom_info, lineMessage);
                } else if (!TextUtils.isEmpty(firstTime)) {
                    remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
                    remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.cll_line_top_info, lineEntity.getDesc());
                    remoteViews.setTextViewText(R.id.cll_line_bottom_info, String.format(context.getResources().getString(R.string
                            .cll_bus_first_time), firstTime));
                } else {
                    remoteViews.setViewVisibility(R.id.cll_line_top_info, View.GONE);
                    remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.GONE);
                    showCenterText();
                    remoteViews.setTextColor(R.id.cll_line_center_text, ContextCompat.getColor(context, R.color.ygkj_c3_3));
                    remoteViews.setTextViewText(R.id.cll_line_center_text, lineEntity.getDesc());
                }
                break;
            // Same structure as case -4, using the last departure time and its own format string.
            case -3:
                remoteViews.setViewVisibility(R.id.cll_line_realtime_layout, View.GONE);
                remoteViews.setViewVisibility(R.id.cll_line_realtime_layout_center, View.GONE);
                String lastTime = lineEntity.getLastTime();
                if (!TextUtils.isEmpty(lineMessage)) {
                    remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
                    remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.cll_line_top_info, lineEntity.getDesc());
                    remoteViews.setTextViewText(R.id.cll_line_bottom_info, lineMessage);
                } else if (!TextUtils.isEmpty(lastTime)) {
                    remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
                    remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.cll_line_top_info, lineEntity.getDesc());
                    remoteViews.setTextViewText(R.id.cll_line_bottom_info, String.format(context.getResources().getString(R.string
                            .cll_bus_end_time), lastTime));
                } else {
                    remoteViews.setViewVisibility(R.id.cll_line_top_info, View.GONE);
                    remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.GONE);
                    showCenterText();
                    remoteViews.setTextColor(R.id.cll_line_center_text, ContextCompat.getColor(context, R.color.ygkj_c3_3));
                    remoteViews.setTextViewText(R.id.cll_line_center_text, lineEntity.getDesc());
                }
                break;

            // Codes 1 and 2 show the description below. The top line has its text cleared and
            // shows only an icon, placed in the third (right/end) drawable slot.
            case 1:
            case 2:
                remoteViews.setViewVisibility(R.id.cll_line_realtime_layout, View.GONE);
                remoteViews.setViewVisibility(R.id.cll_line_realtime_layout_center, View.GONE);
                remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
                remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
                remoteViews.setTextViewText(R.id.cll_line_bottom_info, lineEntity.getDesc());
                remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);
                remoteViews.setTextViewText(R.id.cll_line_top_info, null);
                int redId = R.drawable.card_hint_ic;
                remoteViews.setTextViewCompoundDrawables(R.id.cll_line_top_info, 0, 0, redId, 0);
                break;

            // The top colour is set before the branch, so it applies when a message is shown.
            // Without a message, the description is centred instead.
            case -12:
                remoteViews.setTextColor(R.id.cll_line_top_info, ContextCompat.getColor(context, R.color.ygkj_c3_3));
                remoteViews.setViewVisibility(R.id.cll_line_realtime_layout, View.GONE);
                remoteViews.setViewVisibility(R.id.cll_line_realtime_layout_center, View.GONE);
                if (!TextUtils.isEmpty(lineMessage)) {
                    remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
                    remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.cll_line_top_info, lineEntity.getDesc());
                    remoteViews.setTextViewText(R.id.cll_line_bottom_info, lineMessage);
                } else {
                    remoteViews.setViewVisibility(R.id.cll_line_top_info, View.GONE);
                    remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.GONE);
                    showCenterText();
                    remoteViews.setTextColor(R.id.cll_line_center_text, ContextCompat.getColor(context, R.color.ygkj_c3_3));
                    remoteViews.setTextViewText(R.id.cll_line_center_text, lineEntity.getDesc());
                }
                break;

            // Case 0 does not hide the real-time layouts itself. Both helpers it calls set those
            // layouts first.
            case 0:
                List<StnStateEntity> stationStates = nearLine.getStnStates();
                // Station states are used only when the list is present and non-empty. This also
                // satisfies bindStationStates, which reads index 0.
                if (stationStates != null && !stationStates.isEmpty()) {
                    bindStationStates(context, stationStates);
                } else {
                    bindLineStatus(context, nearLine);
                }

                break;
            // isWaitState decides between the same view used for unknown codes and the
            // departure-interval view.
            case -2:
                remoteViews.setViewVisibility(R.id.cll_line_realtime_layout, View.GONE);
                remoteViews.setViewVisibility(R.id.cll_line_realtime_layout_center, View.GONE);
                if (lineEntity.isWaitState()) {
                    bindLineStatus(context, nearLine);
                } else {
                    bindDepartureStatus(context, nearLine);
                }
                break;
            // Same priority as case -5, but the lines are swapped: the description is on top in
            // its own colour, and the time or arrival code is on the bottom. The centred fallback
            // uses that colour too.
            case -1:
                remoteViews.setViewVisibility(R.id.cll_line_realtime_layout, View.GONE);
                remoteViews.setViewVisibility(R.id.cll_line_realtime_layout_center, View.GONE);
                if (!TextUtils.isEmpty(preArrivalTime)) {
                    remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
                    remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);
                    if (nearLine.getTargetStation() != null && nearLine.getTargetStation().getOrder() == 1) {
                        remoteViews.setTextViewText(R.id.cll_line_bottom_info, String.format(context.getResources().getString(R.string
                                        .cll_line_info_wait_preArrivalTime_first),
                                preArrivalTime));
                    } else {
                        remoteViews.setTextViewText(R.id.cll_line_bottom_info, String.format(context.getResources().getString(R.string
                                        .cll_line_info_wait_preArrivalTime),
                                preArrivalTime));
                    }
                    remoteViews.setTextViewText(R.id.cll_line_top_info, lineEntity.getDesc());
                    remoteViews.setTextColor(R.id.cll_line_top_info, ContextCompat.getColor(context, R.color.ygkj_c_ff006ee8));
                } else if (ArrivalUtils.isValid(arrivalStatus)) {
                    remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
                    remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.cll_line_top_info, lineEntity.getDesc());
                    if (ArrivalUtils.isOverLimit(arrivalStatus)) {
                        remoteViews.setTextViewText(R.id.cll_line_bottom_info, context.getResources().getString(R.string.cll_line_more_than) +
                                ArrivalUtils.format(arrivalStatus) + context.getResources().getString(R.string.cll_line_each_next_a));
                    } else {
                        remoteViews.setTextViewText(R.id.cll_line_bottom_info, context.getResources().getString(R.string
                                .cll_line_actual_expect) +
                                ArrivalUtils.format(arrivalStatus) + context.getResources().getString(R.string.cll_line_each_next_a));
                    }
                    remoteViews.setTextColor(R.id.cll_line_top_info, ContextCompat.getColor(context, R.color.ygkj_c_ff006ee8));
                } else {
                    remoteViews.setViewVisibility(R.id.cll_line_top_info, View.GONE);
                    remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.GONE);
                    showCenterText();
                    remoteViews.setTextColor(R.id.cll_line_center_text, ContextCompat.getColor(context, R.color.ygkj_c_ff006ee8));
                    remoteViews.setTextViewText(R.id.cll_line_center_text, lineEntity.getDesc());
                }
                break;
            default:
                bindLineStatus(context, nearLine);
                break;
        }
    }

    /**
     * Starts from a blank line area by hiding all five views, so the single-bus and multi-bus
     * binders show only the views they need. The type of the first entry alone decides which
     * binder runs. The list must be non-empty.
     */
    private void bindStationStates(Context context, List<StnStateEntity> stateEntities) {
        remoteViews.setViewVisibility(R.id.cll_line_top_info, View.GONE);
        remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
        remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.GONE);
        remoteViews.setViewVisibility(R.id.cll_line_realtime_layout, View.GONE);
        remoteViews.setViewVisibility(R.id.cll_line_realtime_layout_center, View.GONE);
        if (!BusStateUtils.isSingleBus(stateEntities.get(0).getType())) {
            //多条车辆
            bindNextStations(context, stateEntities);
        } else {
            //单条车辆
            bindStationState(context, stateEntities.get(0));
        }
    }

    /**
     * Decides on three levels: whether the entry has a state, whether the bus is in the station,
     * and whether the data is real-time. Each level picks which views to show. bindStationStates
     * has already hidden everything, so any view not made visible here stays hidden.
     */
    private void bindStationState(Context context, StnStateEntity stateEntity) {
        if (StnStateUtils.hasState(stateEntity)) {
            //有状态
            if (StnStateUtils.isInStation(stateEntity)) {
                // A bus in the station with a real-time or real-time-guide type shows the "has
                // arrived" text centred. Any other type shows "--" above and the station name
                // below.
                if (BusStateUtils.isRealtime(stateEntity.getType()) || BusStateUtils.isRealtimeGuide(stateEntity.getType())) {
                    showCenterText();
                    remoteViews.setTextColor(R.id.cll_line_center_text, ContextCompat.getColor(context, R.color.ygkj_c13_8));
                    remoteViews.setTextViewText(R.id.cll_line_center_text, context.getResources().getString(R.string
                            .cll_normal_has_arrived));
                } else {
                    remoteViews.setTextViewText(R.id.cll_line_top_info, "--");
                    remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);

                    remoteViews.setTextViewText(R.id.cll_line_bottom_info, StationNameFormatter.format(context, stateEntity.getStationName()));
                    remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
                }
            } else {
                //实时数据
                if (StnStateUtils.isRealTime(stateEntity)) {
                    // Real-time arrival: the side real-time layout is shown with signal child 1.
                    // The time colour differs from the one used in the non-real-time branch.
                    remoteViews.setViewVisibility(R.id.cll_line_realtime_layout, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.cll_line_realtime_layout_center, View.GONE);
                    //显示信号
                    remoteViews.setDisplayedChild(R.id.cll_line_signal, 1);
                    ArrivalTimeFormatter formatter = new ArrivalTimeFormatter(context, stateEntity.getTravelTime());
                    String arrivalTimeText = formatter.getTimeText();
                    String arrivalTimeUnit = formatter.getUnitText();
                    // The time and its unit are joined without a space. A time of "3" with unit
                    // "min" shows "3min", and an empty unit adds nothing.
                    remoteViews.setTextViewText(R.id.cll_line_realtime_time, (arrivalTimeText) + (TextUtils.isEmpty(arrivalTimeUnit) ? "" : arrivalTimeUnit));
                    remoteViews.setTextColor(R.id.cll_line_realtime_time, ContextCompat.getColor(context, R.color.ygkj_c13_8));

                    int lastStNum = stateEntity.getStationCount();
                    int interval = stateEntity.getDistance();

                    AppSettings.isLargeFontMode(context);
                    // Produces "/" plus the formatted distance only when both the station count
                    // and the distance pass their checks, and "/--" otherwise.
                    String stationTxt = ArrivalStatusHelper.isValidStatus(lastStNum) && ArrivalStatusHelper
                            .isValidDistance(interval) ? "/" + ArrivalStatusHelper
                            .formatDistance(interval)
                            : "/" + "--";
                    remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);

                    // Both branches show the signal. Real-time types show "arriving soon" with the
                    // distance suffix; other types show the station name.
                    if (BusStateUtils.isRealtime(stateEntity.getType()) || BusStateUtils.isRealtimeGuide(stateEntity.getType())) {
                        remoteViews.setViewVisibility(R.id.cll_line_signal, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.cll_line_bottom_info, context.getResources().getString(R.string
                                .cll_bus_detail_arriving_soon) + stationTxt);
                    } else {
                        remoteViews.setViewVisibility(R.id.cll_line_signal, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.cll_line_bottom_info, StationNameFormatter.format(context, stateEntity.getStationName()));
                    }
                } else {
                    //非实时
                    remoteViews.setViewVisibility(R.id.cll_line_realtime_layout, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.cll_line_realtime_layout_center, View.GONE);
                    //显示信号
                    remoteViews.setDisplayedChild(R.id.cll_line_signal, 0);
                    ArrivalTimeFormatter formatter = new ArrivalTimeFormatter(context, stateEntity.getTravelTime());
                    String arrivalTimeText = formatter.getTimeText();
                    String arrivalTimeUnit = formatter.getUnitText();
                    remoteViews.setTextViewText(R.id.cll_line_realtime_time,(arrivalTimeText) + (TextUtils.isEmpty(arrivalTimeUnit) ? "" : arrivalTimeUnit));
                    remoteViews.setTextColor(R.id.cll_line_realtime_time, ContextCompat.getColor(context, R.color.ygkj_c_ff006ee8));

                    int lastStNum = stateEntity.getStationCount();
                    int interval = stateEntity.getDistance();

                    AppSettings.isLargeFontMode(context);
                    String stationTxt = ArrivalStatusHelper.isValidStatus(lastStNum) && ArrivalStatusHelper
                            .isValidDistance(interval) ? "/" + ArrivalStatusHelper
                            .formatDistance(interval)
                            : "/" + "--";

                    // Starts as the unknown placeholder. A valid station count replaces it with
                    // the formatted count plus the station unit, so a real-time type shows
                    // "<count><unit>/<distance>" or "<count><unit>/--".
                    String stationLastStNum = context.getResources().getString(R.string.cll_info_unknown);
                    if (ArrivalStatusHelper.isValidStatus(stateEntity.getStationCount())) {
                        stationLastStNum = (ArrivalStatusHelper.formatStationCount(stateEntity.getStationCount())) + context.getResources().getString(R
                                .string.cll_ui_distance_rule_util_station);
                    }
                    remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);

                    if (BusStateUtils.isRealtime(stateEntity.getType()) || BusStateUtils.isRealtimeGuide(stateEntity.getType())) {
                        remoteViews.setViewVisibility(R.id.cll_line_signal, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.cll_line_bottom_info, stationLastStNum + stationTxt);
                    } else {
                        remoteViews.setViewVisibility(R.id.cll_line_signal, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.cll_line_bottom_info, StationNameFormatter.format(context, stateEntity.getStationName()));
                    }
                }
            }
        } else {
            // An entry without a state shows only the exception text, centred.
            showCenterText();
            remoteViews.setTextColor(R.id.cll_line_center_text, ContextCompat.getColor(context, R.color.ygkj_c3_21));
            remoteViews.setTextViewText(R.id.cll_line_center_text, context.getResources().getString(R.string.cll_line_bus_exception));
        }

    }

    /**
     * Handles a list of several buses. The formatter result is read as an array: index 0 is the
     * time text, index 1 is an int signal child and index 2 is an int colour. The first bus fills
     * both the side and the centre copies of the time and signal. The list size then decides which
     * copy stays visible.
     */
    private void bindNextStations(Context context, List<StnStateEntity> stateEntities) {

        StnStateEntity nextStNextBus = stateEntities.get(0);

        Object[] events = StationArrivalFormatter.format(context, nextStNextBus, true);
        remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.cll_line_realtime_layout, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.cll_line_realtime_layout_center, View.GONE);
        remoteViews.setTextViewText(R.id.cll_line_realtime_time, (String) events[0]);
        remoteViews.setTextViewText(R.id.cll_line_realtime_time_center, (String) events[0]);
        // 信号图标始终显示，只有 0 / 1 才切换显示的子视图
        int signalChild = (int) events[1];
        remoteViews.setViewVisibility(R.id.cll_line_signal, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.cll_line_signal_center, View.VISIBLE);
        if (signalChild == 0 || signalChild == 1) {
            remoteViews.setDisplayedChild(R.id.cll_line_signal, signalChild);
            remoteViews.setDisplayedChild(R.id.cll_line_signal_center, signalChild);
        }
        // The casts need index 2 to hold an Integer and index 0 a String. Any other type throws
        // ClassCastException.
        remoteViews.setTextColor(R.id.cll_line_realtime_time, (int) events[2]);
        remoteViews.setTextColor(R.id.cll_line_realtime_time_center, (int) events[2]);


        // With two or more entries, the side layout stays visible and the bottom line shows "下辆 "
        // plus the second entry's text. Entries after index 1 are ignored. With exactly one entry,
        // only the centre layout is shown.
        if (stateEntities.size() > 1) {
            StnStateEntity nextTwoStNextBus = stateEntities.get(1);
            Object[] nextTwoText = StationArrivalFormatter.format(context, nextTwoStNextBus, false);
            remoteViews.setTextViewText(R.id.cll_line_bottom_info, "下辆 " + nextTwoText[0]);
            remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.GONE);
            remoteViews.setViewVisibility(R.id.cll_line_realtime_layout, View.GONE);
            remoteViews.setViewVisibility(R.id.cll_line_realtime_layout_center, View.VISIBLE);
        }
        // The colour is set even when the bottom line has just been hidden, and it applies
        // whenever that line is shown later.
        remoteViews.setTextColor(R.id.cll_line_bottom_info, ContextCompat.getColor(context, R.color.ygkj_c10_11));
    }

    /**
     * Fallback for default codes, for case 0 without station states, and for waiting -2 lines. The
     * tie-breaker order is the same as case -1: the pre-arrival time, then a valid arrival code,
     * then the description centred. Here the description always goes on top.
     */
    private void bindLineStatus(Context context, NearLineEntity nearLine) {
        LineEntity lineEntity = nearLine.getLine();

        String preArrivalTime = nearLine.getPreArrivalTime();
        int arrivalStatus = nearLine.getArrivalCode();

        remoteViews.setViewVisibility(R.id.cll_line_realtime_layout, View.GONE);
        remoteViews.setViewVisibility(R.id.cll_line_realtime_layout_center, View.GONE);
        if (!TextUtils.isEmpty(preArrivalTime)) {
            remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
            remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);
            remoteViews.setTextViewText(R.id.cll_line_top_info, lineEntity.getDesc());
            if (nearLine.getTargetStation() != null && nearLine.getTargetStation().getOrder() == 1) {
                remoteViews.setTextViewText(R.id.cll_line_bottom_info, String.format(context.getResources().getString(R.string
                                .cll_line_info_wait_preArrivalTime_first),
                        preArrivalTime));
            } else {
                remoteViews.setTextViewText(R.id.cll_line_bottom_info, String.format(context.getResources().getString(R.string
                                .cll_line_info_wait_preArrivalTime),
                        preArrivalTime));
            }
        } else if (ArrivalUtils.isValid(arrivalStatus)) {
            remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
            remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);
            remoteViews.setTextViewText(R.id.cll_line_top_info, lineEntity.getDesc());
            if (ArrivalUtils.isOverLimit(arrivalStatus)) {
                remoteViews.setTextViewText(R.id.cll_line_bottom_info, context.getResources().getString(R.string.cll_line_more_than) +
                        ArrivalUtils.format(arrivalStatus) + context.getResources().getString(R.string.cll_line_each_next_a));
            } else {
                // Unlike cases -5 and -1, a valid code that is not over the limit is shown without
                // the "actual expect" prefix: just the formatted code and the per-bus suffix.
                remoteViews.setTextViewText(R.id.cll_line_bottom_info, ArrivalUtils.format(arrivalStatus) + context.getResources().getString(R
                        .string.cll_line_each_next_a));
            }


        } else {
            remoteViews.setViewVisibility(R.id.cll_line_top_info, View.GONE);
            remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.GONE);
            showCenterText();
            remoteViews.setTextColor(R.id.cll_line_center_text, ContextCompat.getColor(context, R.color.ygkj_c17_2));
            remoteViews.setTextViewText(R.id.cll_line_center_text, lineEntity.getDesc());
        }
    }

    /**
     * Shows departure-interval text on top and the line description below, choosing the top text
     * by interval type. Type 0 uses the min and max interval, type 1 uses the server's interval
     * description, and any other type uses a fixed resource string. Both text colours are set at
     * the end and apply to every branch.
     */
    private void bindDepartureStatus(Context context, NearLineEntity nearLine) {
        int departureType = nearLine.getIntervalType();
        LineEntity lineEntity = nearLine.getLine();
        remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
        remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
        if (departureType == 0) {
            int oriNearStation = nearLine.getMinInterval();
            int oriNearInterval = nearLine.getMaxInterval();

            // Example: min 5 and max 12 with a configured maximum of 30 show formatRange(5, 12)
            // plus the per-bus suffix. A max of 40 instead shows the capped resource string filled
            // with 30.
            if (oriNearInterval > HomeBusTimeConfig.getMaxInterval()) {
                remoteViews.setTextViewText(R.id.cll_line_top_info, context.getString(R
                        .string
                        .cll_bus_board_about_bus_time_2, HomeBusTimeConfig.getMaxInterval()));
            } else {
                remoteViews.setTextViewText(R.id.cll_line_top_info,
                        LineNameUtils.formatRange(oriNearStation, oriNearInterval) + context
                                .getString(R.string.cll_line_each_next_a));
            }
        } else if (1 == departureType) {

            // Description type 1 adds a resource prefix in front of the description. Any other
            // type shows the description alone.
            if (nearLine.getIntervalDescType() == 1) {
                remoteViews.setTextViewText(R.id.cll_line_top_info, context
                        .getString(R.string.cll_no_data_desc_5) + nearLine.getIntervalDesc());
            } else {
                remoteViews.setTextViewText(R.id.cll_line_top_info, nearLine.getIntervalDesc());
            }
        } else {
            remoteViews.setTextViewText(R.id.cll_line_top_info, context
                    .getString(R.string.cll_no_data_desc_6));
        }
        remoteViews.setTextViewText(R.id.cll_line_bottom_info, lineEntity.getDesc());


        remoteViews.setTextColor(R.id.cll_line_top_info, ContextCompat.getColor(context, R.color.ygkj_c3_11));
        remoteViews.setTextColor(R.id.cll_line_bottom_info, ContextCompat.getColor(context, R.color.ygkj_c_006efa));
    }
}
