/*
 * Fetches the bus line nearest the last known location and renders it into a home-screen widget
 * layout. updateWidget builds a fresh RemoteViews, keeps it in the remoteViews field and starts an
 * asynchronous near-lines query with lineNumLimits set to 1. The query callback renders the first
 * returned line through renderLine and its private helpers, wires tap targets to PanelHostActivity
 * deep links, and pushes the views to AppWidgetManager for MiUiWidgetProvider1. Every render
 * method writes into the shared remoteViews field, so that field must hold the views being built
 * before any of them runs. A failed query, or a reply with no lines, shows an error message and a
 * refresh tap target instead of line data.
 */
package dev.calnotia.chelaile.app.module.miui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.app.core.account.AppCoreHolder;
import dev.calnotia.chelaile.app.location.LocationInfo;
import dev.calnotia.chelaile.app.location.LocationManager;
import dev.calnotia.chelaile.app.util.ArrivalStatusHelper;
import dev.calnotia.chelaile.app.util.ArrivalTimeFormatter;
import dev.calnotia.chelaile.app.util.LineNameUtils;
import dev.calnotia.chelaile.app.util.StationArrivalFormatter;
import dev.calnotia.chelaile.app.util.StationNameFormatter;
import dev.calnotia.chelaile.app.module.PanelHostActivity;
import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.app.module.home.HomeBusTimeConfig;
import dev.calnotia.chelaile.app.module.line.ArrivalUtils;
import dev.calnotia.chelaile.app.module.setting.AppSettings;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.HttpClient;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi;
import dev.calnotia.chelaile.sdk.query.impl.QueryFactory;
import dev.calnotia.chelaile.sdk.query.impl.QueryRequest;
import dev.calnotia.chelaile.sdk.query.api.BusStateUtils;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.NearLineEntity;
import dev.calnotia.chelaile.sdk.query.api.NearLineResult;
import dev.calnotia.chelaile.sdk.query.api.StnStateEntity;
import dev.calnotia.chelaile.sdk.query.api.StnStateUtils;
import dev.calnotia.chelaile.support.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lazily created singleton. The one instance carries the RemoteViews under construction from
 * updateWidget to the query callback and on to the render methods.
 */
public class MiUiWidgetUpdater {
    /**
     * Created by the first getInstance call and never cleared in this class.
     */
    private static MiUiWidgetUpdater instance;

    /**
     * Views for the update in progress. Each updateWidget call replaces this field, and every
     * render method reads it, so it is null until the first update. renderLine must not be called
     * before the field has been set.
     */
    private RemoteViews remoteViews;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private MiUiWidgetUpdater() {
    }

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static MiUiWidgetUpdater getInstance() {
        if (instance == null) {
            instance = new MiUiWidgetUpdater();
        }
        return instance;
    }

    /**
     * Starts an update and returns before the widget changes. The visible change happens later,
     * inside the query callback in fetchNearLine.
     */
    public void updateWidget(final Context context) {

        Logger.debug("MiUiWidgetProvider1", " update Widget ");

        // A new RemoteViews per update means nothing set by an earlier update carries over. Any
        // view this update's render path does not touch keeps whatever the layout itself defines.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.cll_inflate_xiao_mi_widget_one);

        // The current city supplies the cityId and cityName sent with the query and the cityId
        // placed in the line deep links.
        City city = AppCoreHolder.getInstance(context).getCity();

        // The last known location is passed to the query unchanged; no fresh location fix is
        // requested here.
        LocationInfo location = LocationManager.getLastLocation();
        fetchNearLine(context, location, city);


    }

    /**
     * Prepares the query stack, sends one near-lines query for the given location and city, and
     * renders the reply. The city must be non-null, because its id and name are read before the
     * request is sent.
     */
    private void fetchNearLine(final Context context, LocationInfo location, final City city) {

        HttpClient.retryRequest(true);
        // City selection is initialised only on the first update that finds it uninitialised;
        // later updates skip this.
        if (!CitySelectionHelper.isInitialized()) {
            CitySelectionHelper.init(context);
        }

        // The query factory is initialised again on every update with a new QueryRequest built
        // from the application instance. The instance fetched on the next line therefore reflects
        // this initialisation.
        QueryFactory.init(new QueryRequest(ChelaileApplication.getInstance(), ApiConfig.DEFAULT, ChelaileApplication.getInstance()));


        QueryApi queryApi = QueryFactory.getInstance();
        // Sends the city's id and name with the location. lineNumLimits is 1, but the callback
        // still handles an empty list and reads only index 0.
        OptionalParam optionalParam = new OptionalParam()
                .put("cityId", city.getCityId())
                .put("cityName", city.getCityName())
                .put("lineNumLimits", 1);
        // An anonymous callback can capture only effectively final locals, so the views are held
        // here and written back into the field in both callbacks.
        final RemoteViews views = remoteViews;
        // Both callbacks end the same way. They pass the finished views to updateAppWidget with
        // the provider's ComponentName, which applies them to every placed instance of that
        // widget.
        queryApi.queryNearLines(location, optionalParam, new QueryApi.Callback<NearLineResult>() {
            @Override
            public void onSuccess(NearLineResult nearLineResult) {
                remoteViews = views;
                // A null list and an empty list both take the else branch, so both show the same
                // error text.
                if (nearLineResult.getLines() != null && !nearLineResult.getLines().isEmpty()) {
                    // The real-time container and the error text are always set to opposite
                    // visibilities: here on success, and the reverse on the empty and failure
                    // paths.
                    remoteViews.setViewVisibility(R.id.cll_real_time_container, View.VISIBLE);
                    // The callback first points the field back at the RemoteViews made for this
                    // update, so a newer update cannot receive this reply's data.
                    renderLine(context,nearLineResult.getLines().get(0));

                    remoteViews.setViewVisibility(R.id.cll_error_msg, View.GONE);
                    // The moveTo value is itself a percent-encoded URI, so its own "?" and "=" do
                    // not split the outer query. The lineId comes from the first line, which is
                    // the one rendered above. The cityId comes from the city the query was sent
                    // with.
                    PendingIntent refreshLineIntent = buildPendingIntent(context, "chelaile://panelhost?routePage=lineDetail&moveTo=chelaile%3A%2F%2FpanelHost%3FroutePage%3DexternalSplash&source=widget&button=%E5%88%B7%E6%96%B0&test1=1&lineId="+nearLineResult.getLines().get(0).getLine().getLineId()+"&cityId="+ city.getCityId());
                    // The refresh area and the real-time area both open the same line-detail link
                    // for the rendered line and city. The two URIs differ only in the button
                    // parameter.
                    remoteViews.setOnClickPendingIntent(R.id.cll_refresh_container, refreshLineIntent);

                    PendingIntent realTimeLineIntent = buildPendingIntent(context, "chelaile://panelhost?routePage=lineDetail&moveTo=chelaile%3A%2F%2FpanelHost%3FroutePage%3DexternalSplash&source=widget&button=%E7%BA%BF%E8%B7%AF&test1=1&lineId="+nearLineResult.getLines().get(0).getLine().getLineId()+"&cityId="+ city.getCityId());
                    remoteViews.setOnClickPendingIntent(R.id.cll_real_time_container, realTimeLineIntent);
                } else {
                    // No line to show: the line area is hidden and only the refresh area gets a
                    // tap target. In this path the real-time container has no click handler set.
                    remoteViews.setViewVisibility(R.id.cll_real_time_container, View.GONE);
                    remoteViews.setViewVisibility(R.id.cll_error_msg, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.cll_error_msg, "未获取到线路信息");

                    // Unlike the line-detail links, this URI carries no routePage, lineId or
                    // cityId, so it does not point at any particular line.
                    PendingIntent refreshAppIntent = buildPendingIntent(context, "chelaile://panelhost?moveTo=chelaile%3A%2F%2FpanelHost%3FroutePage%3DexternalSplash&source=widget&button=%E5%88%B7%E6%96%B0&test1=1");
                    remoteViews.setOnClickPendingIntent(R.id.cll_refresh_container, refreshAppIntent);
                }
                // The refresh time is shown after any successful reply, including one with no
                // lines. It is hidden only on failure.
                remoteViews.setViewVisibility(R.id.cll_refresh_time, View.VISIBLE);
                // Only ASCII letters are pattern letters, so the trailing characters print as
                // written after the 24-hour time. For example, an update at 9:05 PM prints 21:05
                // followed by those characters. The device's default time zone is used.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm更新");
                remoteViews.setTextViewText(R.id.cll_refresh_time, sdf.format(new Date()));
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // ComponentName identifies the provider class, not a single widget id, so all
                // instances receive the same views.
                ComponentName componentName = new ComponentName(context, MiUiWidgetProvider1.class);
                appWidgetManager.updateAppWidget(componentName, remoteViews);
            }

            @Override
            public void onFailure(RequestError e) {
                // Restores this update's views before writing the error state, mirroring the
                // success path.
                remoteViews = views;
                remoteViews.setViewVisibility(R.id.cll_real_time_container, View.GONE);
                remoteViews.setViewVisibility(R.id.cll_error_msg, View.VISIBLE);
                remoteViews.setTextViewText(R.id.cll_error_msg, "网络不给力，请检查网络后使用");
                PendingIntent refreshAppIntent = buildPendingIntent(context, "chelaile://panelhost?moveTo=chelaile%3A%2F%2FpanelHost%3FroutePage%3DexternalSplash&source=widget&button=%E5%88%B7%E6%96%B0&test1=1");
                remoteViews.setOnClickPendingIntent(R.id.cll_refresh_container, refreshAppIntent);
                // The refresh time is hidden, so a failed update shows no time at all rather than
                // the time of the attempt.
                remoteViews.setViewVisibility(R.id.cll_refresh_time, View.GONE);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName componentName = new ComponentName(context, MiUiWidgetProvider1.class);
                appWidgetManager.updateAppWidget(componentName, remoteViews);
            }
        });
    }

    /**
     * Wraps an explicit intent for PanelHostActivity, with the deep link as its data. The request
     * code and flags are both 0, so getActivity hands back an existing PendingIntent whenever a
     * matching intent exists. Intent data takes part in that match, which is why each distinct URI
     * gets its own PendingIntent.
     */
    private PendingIntent buildPendingIntent(Context context, String targetUri) {
        Intent intent = new Intent(context, PanelHostActivity.class);
        intent.setData(Uri.parse(targetUri));
        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    /**
     * Only makes the centre text visible. Each caller hides the top and bottom text itself and
     * sets the centre text's colour and content.
     */
    private void showLineCenterText() {
        remoteViews.setViewVisibility(R.id.cll_line_center_text, View.VISIBLE);
    }

    /**
     * 线路信息
     */
    public void renderLine(Context context, NearLineEntity nearLineEntity) {
        // Fills the line name, the direction and the arrival area for one near-line entry,
        // choosing the layout by the line's state value. Requires remoteViews to already hold the
        // current update's views. State -12 has its own branch after the switch. Listed values get
        // tailored layouts, and any unlisted value falls to renderArrivalInfo.
        LineEntity line = nearLineEntity.getLine();

        String sLineName = null;
        // A null or empty name shows the unknown placeholder instead of being passed to
        // LineNameUtils.
        if (TextUtils.isEmpty(line.getName())) {
            sLineName = context.getResources().getString(R.string.cll_info_unknown);
        } else {
            sLineName = LineNameUtils.getLineName(context, line.getName());
        }
        remoteViews.setTextViewText(R.id.cll_line_name, sLineName);

        String sLineDesc = null;
        // An empty direction is replaced by the unknown placeholder before it is inserted into the
        // direction format string, so the label never shows a blank gap.
        sLineDesc = context.getResources().getString(R.string.cll_home_line_direction, TextUtils.isEmpty(line.getDirection()) ? context.getResources().getString(R.string.cll_info_unknown) : line.getDirection());
        remoteViews.setTextViewText(R.id.cll_line_direction, sLineDesc);
        // Base look for the top and bottom text: no compound drawable, with default colours.
        // Several branches below override these colours, and only states 1 and 2 add a drawable.
        remoteViews.setTextViewCompoundDrawables(R.id.cll_line_top_info, 0, 0, 0, 0);
        remoteViews.setTextColor(R.id.cll_line_bottom_info, ContextCompat.getColor(context, R.color.ygkj_c3_21));
        remoteViews.setTextColor(R.id.cll_line_top_info, ContextCompat.getColor(context, R.color.ygkj_c17_2));

        int status = line.getState();
        String sState = line.getStateDesc();
        // sTime is the pre-arrival time text and waitTime is the arrival code. The arrival
        // branches use the arrival code only when the time text is empty.
        String sTime = nearLineEntity.getPreArrivalTime();
        int waitTime = nearLineEntity.getArrivalCode();
        //按线路状态显示
        if (status != -12) {
            switch (status) {
                // State -5 prefers a non-empty pre-arrival time, then a valid arrival code, then
                // the unknown placeholder. Unlike case -1 and renderArrivalInfo, this case puts
                // the time text in the top line and the line description in the bottom line.
                case -5:
                    remoteViews.setViewVisibility(R.id.cll_line_realtime_layout, View.GONE);
                    remoteViews.setViewVisibility(R.id.cll_line_realtime_layout_center, View.GONE);
                    remoteViews.setTextColor(R.id.cll_line_bottom_info, ContextCompat.getColor(context, R.color.ygkj_c3_21));
                    if (!TextUtils.isEmpty(sTime)) {//存在预计到达时间
                        remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
                        remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);

                        // A target station with order 1 selects the _first variant of the
                        // pre-arrival format string. A null target station, or any other order,
                        // uses the plain variant.
                        if (nearLineEntity.getTargetStation() != null && nearLineEntity.getTargetStation().getOrder() == 1) {
                            remoteViews.setTextViewText(R.id.cll_line_top_info, String.format(context.getResources().getString(R.string.cll_line_info_wait_preArrivalTime_first), sTime));
                        } else {
                            remoteViews.setTextViewText(R.id.cll_line_top_info, String.format(context.getResources().getString(R.string.cll_line_info_wait_preArrivalTime), sTime));
                        }
                        remoteViews.setTextViewText(R.id.cll_line_bottom_info, line.getDesc());

                    } else {//不存在预计到达时间
                        if (ArrivalUtils.isValid(waitTime)) {
                            remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
                            remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);
                            remoteViews.setTextViewText(R.id.cll_line_bottom_info, line.getDesc());
                            // Both texts are built as prefix plus formatted code plus the
                            // each-next suffix. Only the prefix differs: more_than when over the
                            // limit, actual_expect otherwise.
                            if (ArrivalUtils.isOverLimit(waitTime)) {
                                remoteViews.setTextViewText(R.id.cll_line_top_info, context.getResources().getString(R.string.cll_line_more_than) + ArrivalUtils.format(waitTime)
                                        + context.getResources().getString(R.string.cll_line_each_next_a));
                            } else {
                                remoteViews.setTextViewText(R.id.cll_line_top_info, context.getResources().getString(R.string.cll_line_actual_expect) + ArrivalUtils.format(waitTime)
                                        + context.getResources().getString(R.string.cll_line_each_next_a));
                            }
                        } else {
                            remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
                            remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
                            remoteViews.setTextViewText(R.id.cll_line_top_info, context.getResources().getString(R.string.cll_info_unknown));
                            // When neither a time nor a valid code exists, the top line shows the
                            // placeholder in the muted c3_21 colour instead of the c17_2 set
                            // earlier.
                            remoteViews.setTextColor(R.id.cll_line_top_info, ContextCompat.getColor(context, R.color.ygkj_c3_21));
                            remoteViews.setTextViewText(R.id.cll_line_bottom_info, line.getDesc());
                        }
                    }
                    break;
                // State -4 prefers the state description, then the first departure time in the
                // cll_bus_first_time format. With neither, it shows the line description alone,
                // centred.
                case -4:
                    remoteViews.setViewVisibility(R.id.cll_line_realtime_layout, View.GONE);
                    remoteViews.setViewVisibility(R.id.cll_line_realtime_layout_center, View.GONE);
                    // The first time is read before the check but is used only when the state
                    // description is empty.
                    String timeNoOff = line.getFirstTime();
                    if (!TextUtils.isEmpty(sState)) {
                        remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
                        remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.cll_line_top_info, line.getDesc());
                        remoteViews.setTextViewText(R.id.cll_line_bottom_info, sState);
                    } else if (!TextUtils.isEmpty(timeNoOff)) {
                        remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
                        remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.cll_line_top_info, line.getDesc());
                        remoteViews.setTextViewText(R.id.cll_line_bottom_info, String.format(context.getResources().getString(R.string.cll_bus_first_time), timeNoOff));
                    } else {
                        remoteViews.setViewVisibility(R.id.cll_line_top_info, View.GONE);
                        remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.GONE);
                        showLineCenterText();
                        remoteViews.setTextColor(R.id.cll_line_center_text, ContextCompat.getColor(context, R.color.ygkj_c3_3));
                        remoteViews.setTextViewText(R.id.cll_line_center_text, line.getDesc());
                    }
                    break;
                // Same three-way choice as case -4, using the last departure time and the
                // cll_bus_end_time format instead.
                case -3:
                    remoteViews.setViewVisibility(R.id.cll_line_realtime_layout, View.GONE);
                    remoteViews.setViewVisibility(R.id.cll_line_realtime_layout_center, View.GONE);
                    String timeNoOn = line.getLastTime();
                    if (!TextUtils.isEmpty(sState)) {
                        remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
                        remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.cll_line_top_info, line.getDesc());
                        remoteViews.setTextViewText(R.id.cll_line_bottom_info, sState);
                    } else if (!TextUtils.isEmpty(timeNoOn)) {
                        remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
                        remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.cll_line_top_info, line.getDesc());
                        remoteViews.setTextViewText(R.id.cll_line_bottom_info, String.format(context.getResources().getString(R.string.cll_bus_end_time), timeNoOn));
                    } else {
                        remoteViews.setViewVisibility(R.id.cll_line_top_info, View.GONE);
                        remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.GONE);
                        showLineCenterText();
                        remoteViews.setTextColor(R.id.cll_line_center_text, ContextCompat.getColor(context, R.color.ygkj_c3_3));
                        remoteViews.setTextViewText(R.id.cll_line_center_text, line.getDesc());
                    }
                    break;
                case -2:
                    remoteViews.setViewVisibility(R.id.cll_line_realtime_layout, View.GONE);
                    remoteViews.setViewVisibility(R.id.cll_line_realtime_layout_center, View.GONE);
                    // The inner break leaves the whole switch, so renderStatusText runs only when
                    // the line is not in the wait state.
                    if (line.isWaitState()) {
                        renderArrivalInfo(context, nearLineEntity);
                        break;
                    }
                    renderStatusText(context, nearLineEntity);
                    break;
                // State -1 follows renderArrivalInfo's layout: description on top, time or wait
                // text below. It differs in colouring the top line c_ff006ee8, and in adding the
                // actual_expect prefix to a wait time that is not over the limit.
                case -1:
                    remoteViews.setViewVisibility(R.id.cll_line_realtime_layout, View.GONE);
                    remoteViews.setViewVisibility(R.id.cll_line_realtime_layout_center, View.GONE);
                    if (!TextUtils.isEmpty(sTime)) {
                        remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
                        remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);

                        if (nearLineEntity.getTargetStation() != null && nearLineEntity.getTargetStation().getOrder() == 1) {
                            remoteViews.setTextViewText(R.id.cll_line_bottom_info, String.format(context.getResources().getString(R.string.cll_line_info_wait_preArrivalTime_first), sTime));
                        } else {
                            remoteViews.setTextViewText(R.id.cll_line_bottom_info, String.format(context.getResources().getString(R.string.cll_line_info_wait_preArrivalTime), sTime));
                        }
                        remoteViews.setTextViewText(R.id.cll_line_top_info, line.getDesc());
                        remoteViews.setTextColor(R.id.cll_line_top_info, ContextCompat.getColor(context, R.color.ygkj_c_ff006ee8));
                    } else {
                        if (ArrivalUtils.isValid(waitTime)) {
                            remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
                            remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);
                            remoteViews.setTextViewText(R.id.cll_line_top_info, line.getDesc());
                            if (ArrivalUtils.isOverLimit(waitTime)) {
                                remoteViews.setTextViewText(R.id.cll_line_bottom_info, context.getResources().getString(R.string.cll_line_more_than) + ArrivalUtils.format(waitTime)
                                        + context.getResources().getString(R.string.cll_line_each_next_a));
                            } else {
                                remoteViews.setTextViewText(R.id.cll_line_bottom_info, context.getResources().getString(R.string.cll_line_actual_expect) + ArrivalUtils.format(waitTime)
                                        + context.getResources().getString(R.string.cll_line_each_next_a));
                            }

                            remoteViews.setTextColor(R.id.cll_line_top_info, ContextCompat.getColor(context, R.color.ygkj_c_ff006ee8));
                        } else {
                            remoteViews.setViewVisibility(R.id.cll_line_top_info, View.GONE);
                            remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.GONE);
                            // With no time and no valid code, the description alone is centred, in
                            // the same colour the top line uses in the other two paths.
                            showLineCenterText();
                            remoteViews.setTextColor(R.id.cll_line_center_text, ContextCompat.getColor(context, R.color.ygkj_c_ff006ee8));
                            remoteViews.setTextViewText(R.id.cll_line_center_text, line.getDesc());
                        }
                    }
                    break;
                // State 0 shows per-bus station data when there is any, and falls back to the
                // line-level arrival text otherwise. Nothing follows the switch, so this return
                // ends the method just as a break would.
                case 0:
                    List<StnStateEntity> stationStates = nearLineEntity.getStnStates();
                    if (stationStates == null || stationStates.isEmpty()) {
                        renderArrivalInfo(context, nearLineEntity);
                        return;
                    }
                    renderStations(context, stationStates);
                    break;
                case 1:
                case 2:
                    // States 1 and 2 show the description in the bottom line and an empty top
                    // line. The top line carries only the card_hint_ic drawable, which sits in the
                    // right-hand slot of setTextViewCompoundDrawables.
                    remoteViews.setViewVisibility(R.id.cll_line_realtime_layout, View.GONE);
                    remoteViews.setViewVisibility(R.id.cll_line_realtime_layout_center, View.GONE);
                    remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
                    remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.cll_line_bottom_info, line.getDesc());
                    remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.cll_line_top_info, null);
                    remoteViews.setTextViewCompoundDrawables(R.id.cll_line_top_info, 0, 0, R.drawable.card_hint_ic, 0);

                    break;
                // Unlisted states get no tailored layout and use the generic arrival text.
                default:
                    renderArrivalInfo(context, nearLineEntity);
                    break;
            }
        } else {
            // State -12 shows the state description under the line description when one exists;
            // otherwise it centres the description alone in the c3_3 colour.
            remoteViews.setTextColor(R.id.cll_line_top_info, ContextCompat.getColor(context, R.color.ygkj_c3_3));
            remoteViews.setViewVisibility(R.id.cll_line_realtime_layout, View.GONE);
            remoteViews.setViewVisibility(R.id.cll_line_realtime_layout_center, View.GONE);
            if (!TextUtils.isEmpty(sState)) {
                remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
                remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
                remoteViews.setTextViewText(R.id.cll_line_top_info, line.getDesc());
                remoteViews.setTextViewText(R.id.cll_line_bottom_info, sState);
            } else {
                remoteViews.setViewVisibility(R.id.cll_line_top_info, View.GONE);
                remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.GONE);
                showLineCenterText();
                remoteViews.setTextColor(R.id.cll_line_center_text, ContextCompat.getColor(context, R.color.ygkj_c3_3));
                remoteViews.setTextViewText(R.id.cll_line_center_text, line.getDesc());
            }
        }
    }

    /**
     * 车辆信息
     */
    private void renderStations(Context context, List<StnStateEntity> stnStateEntityList) {
        // Hides all five text and layout areas first, so each renderer below needs only to make
        // visible the views it fills. The list must be non-empty; renderLine checks this before
        // calling.
        remoteViews.setViewVisibility(R.id.cll_line_top_info, View.GONE);
        remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
        remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.GONE);
        remoteViews.setViewVisibility(R.id.cll_line_realtime_layout, View.GONE);
        remoteViews.setViewVisibility(R.id.cll_line_realtime_layout_center, View.GONE);

        // The type of the first entry alone decides the layout. A single-bus type renders only
        // that entry, and any other type hands the whole list to renderNextArrival.
        if (BusStateUtils.isSingleBus(stnStateEntityList.get(0).getType())) {
            StnStateEntity stnInfo = stnStateEntityList.get(0);
            renderStation(context, stnInfo);

        } else {
            renderNextArrival(context, stnStateEntityList);
        }
    }

    /**
     * 渲染最近的一辆车
     */
    private void renderStation(Context context, StnStateEntity stationState) {
        // Three outcomes: a state-less entry shows the bus exception text; a bus in the station
        // shows an arrived text or the station name; anything else shows the travel time in the
        // real-time layout. The last case splits again by whether the entry is real-time.
        if (StnStateUtils.hasState(stationState)) {
            if (StnStateUtils.isInStation(stationState)) {
                // In the station, only real-time and real-time-guide types show the arrived text.
                // Other types show "--" above the station name.
                if (BusStateUtils.isRealtime(stationState.getType()) || BusStateUtils.isRealtimeGuide(stationState.getType())) {
                    showLineCenterText();
                    remoteViews.setTextColor(R.id.cll_line_center_text, ContextCompat.getColor(context, R.color.ygkj_c13_8));
                    remoteViews.setTextViewText(R.id.cll_line_center_text, context.getResources().getString(R.string.cll_normal_has_arrived));
                } else {
                    remoteViews.setTextViewText(R.id.cll_line_top_info, "--");
                    remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.cll_line_bottom_info, StationNameFormatter.format(context, stationState.getStationName()));
                    remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
                }
            } else {
                if (StnStateUtils.isRealTime(stationState)) {//实时车

                    // The real-time branch shows signal child 1 and colours the time c13_8. The
                    // non-real-time branch below uses child 0 and c_ff006ee8.
                    remoteViews.setViewVisibility(R.id.cll_line_realtime_layout, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.cll_line_realtime_layout_center, View.GONE);
                    remoteViews.setDisplayedChild(R.id.cll_line_signal, 1);
                    ArrivalTimeFormatter formatter = new ArrivalTimeFormatter(context, stationState.getTravelTime());
                    String TimeStart = formatter.getTimeText();
                    String TimeEnd = formatter.getUnitText();
                    String ff = "";
                    // The time text comes from ArrivalTimeFormatter, with its unit text appended;
                    // an empty unit text adds nothing.
                    remoteViews.setTextViewText(R.id.cll_line_realtime_time, TimeStart + (TextUtils.isEmpty(TimeEnd) ? ff : TimeEnd));
                    remoteViews.setTextColor(R.id.cll_line_realtime_time, ContextCompat.getColor(context, R.color.ygkj_c13_8));
                    int distance = stationState.getDistance();
                    int nearbyStations = stationState.getStationCount();
                    AppSettings.isLargeFontMode(context);
                    String unit = "";
                    // The suffix shows the station count only when both the distance and the count
                    // are valid. Otherwise it is "/--", so the bottom line never ends with a bare
                    // slash.
                    if (ArrivalStatusHelper.isValidDistance(distance) && ArrivalStatusHelper.isValidStatus(nearbyStations)) {
                        unit = "/" + ArrivalStatusHelper.formatStationCount(nearbyStations);
                    } else {
                        unit = "/" + "--";
                    }
                    remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
                    // The suffix is used only for real-time and real-time-guide types. Every other
                    // type shows the formatted station name in the bottom line instead.
                    if (BusStateUtils.isRealtime(stationState.getType()) || BusStateUtils.isRealtimeGuide(stationState.getType())) {
                        remoteViews.setViewVisibility(R.id.cll_line_signal, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.cll_line_bottom_info, context.getResources().getString(R.string.cll_bus_detail_arriving_soon) + unit);
                    } else {
                        remoteViews.setViewVisibility(R.id.cll_line_signal, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.cll_line_bottom_info, StationNameFormatter.format(context, stationState.getStationName()));
                    }
                } else {
                    remoteViews.setViewVisibility(R.id.cll_line_realtime_layout, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.cll_line_realtime_layout_center, View.GONE);
                    remoteViews.setDisplayedChild(R.id.cll_line_signal, 0);
                    ArrivalTimeFormatter formatter = new ArrivalTimeFormatter(context, stationState.getTravelTime());
                    String TimeStart = formatter.getTimeText();
                    String TimeEnd = formatter.getUnitText();
                    String ff = "";
                    remoteViews.setTextViewText(R.id.cll_line_realtime_time, TimeStart + (TextUtils.isEmpty(TimeEnd) ? ff : TimeEnd));
                    remoteViews.setTextColor(R.id.cll_line_realtime_time, ContextCompat.getColor(context, R.color.ygkj_c_ff006ee8));
                    int distance = stationState.getDistance();
                    int nearbyStations = stationState.getStationCount();
                    AppSettings.isLargeFontMode(context);
                    String unit = "";
                    if (ArrivalStatusHelper.isValidDistance(distance) && ArrivalStatusHelper.isValidStatus(nearbyStations)) {
                        unit = "/" + ArrivalStatusHelper.formatStationCount(nearbyStations);
                    } else {
                        unit = "/" + "--";
                    }
                    // The distance text starts as the unknown placeholder. It is replaced only
                    // when the distance is valid, by the formatted distance plus the distance-rule
                    // suffix.
                    String distanceText = context.getResources().getString(R.string.cll_info_unknown);
                    if (ArrivalStatusHelper.isValidDistance(stationState.getDistance())) {
                        distanceText = ArrivalStatusHelper.formatDistance(stationState.getDistance()) + context.getResources().getString(R.string.cll_ui_distance_rule_util_station);
                    }


                    remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
                    // Mirrors the real-time branch, except that real-time types show the distance
                    // text with the count suffix rather than the arriving-soon text.
                    if (BusStateUtils.isRealtime(stationState.getType()) || BusStateUtils.isRealtimeGuide(stationState.getType())) {
                        remoteViews.setViewVisibility(R.id.cll_line_signal, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.cll_line_bottom_info, distanceText + unit);
                    } else {
                        remoteViews.setViewVisibility(R.id.cll_line_signal, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.cll_line_bottom_info, StationNameFormatter.format(context, stationState.getStationName()));
                    }
                }
            }


        } else {//车辆异常
            // An entry without a state shows only the centred exception text. The real-time layout
            // stays hidden from renderStations.
            showLineCenterText();
            remoteViews.setTextColor(R.id.cll_line_center_text, ContextCompat.getColor(context, R.color.ygkj_c3_21));
            remoteViews.setTextViewText(R.id.cll_line_center_text, context.getResources().getString(R.string.cll_line_bus_exception));
        }
    }

    /**
     * 渲染靠近当前站点的车的情况
     */
    private void renderNextArrival(Context context, List<StnStateEntity> stnStateEntityList) {
        // The formatter returns an array that the casts below read as: index 0 is the time text,
        // index 1 is the signal child index and index 2 is a colour int. Any other types there
        // would throw ClassCastException. The true flag is passed for the first bus and false for
        // the second.
        Object[] data = StationArrivalFormatter.format(context, stnStateEntityList.get(0), true);
        remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.cll_line_realtime_layout, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.cll_line_realtime_layout_center, View.GONE);
        // The normal and centred real-time views receive identical data. This lets the branch
        // below pick either layout without formatting the entry again.
        remoteViews.setTextViewText(R.id.cll_line_realtime_time, (String) data[0]);
        remoteViews.setTextViewText(R.id.cll_line_realtime_time_center, (String) data[0]);
        remoteViews.setViewVisibility(R.id.cll_line_signal, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.cll_line_signal_center, View.VISIBLE);
        // Only 0 and 1 are applied as the displayed child. Any other value leaves both signal
        // views showing whichever child they already display.
        if (((Integer) data[1]) == 0 || ((Integer) data[1]) == 1) {
            remoteViews.setDisplayedChild(R.id.cll_line_signal, (Integer) data[1]);
            remoteViews.setDisplayedChild(R.id.cll_line_signal_center, (Integer) data[1]);
        }
        remoteViews.setTextColor(R.id.cll_line_realtime_time, (Integer) data[2]);
        remoteViews.setTextColor(R.id.cll_line_realtime_time_center, (Integer) data[2]);

        // With a second bus, the bottom line shows its time text after a fixed prefix, and the
        // normal real-time layout stays. With one bus, the bottom line is hidden and the centred
        // real-time layout replaces the normal one.
        if (stnStateEntityList.size() > 1) {
            Object[] nextData = StationArrivalFormatter.format(context, stnStateEntityList.get(1), false);
            remoteViews.setTextViewText(R.id.cll_line_bottom_info, "下辆 " + nextData[0]);
            remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.GONE);
            remoteViews.setViewVisibility(R.id.cll_line_realtime_layout, View.GONE);
            remoteViews.setViewVisibility(R.id.cll_line_realtime_layout_center, View.VISIBLE);
        }
        // The colour is set even when the bottom line was just hidden, so it is already in place
        // if that view is shown later.
        remoteViews.setTextColor(R.id.cll_line_bottom_info, ContextCompat.getColor(context, R.color.ygkj_c10_11));
    }

    /**
     * 显示预计到达时间或者预计等待时间
     */
    private void renderArrivalInfo(Context context, NearLineEntity nearLineEntity) {
        // The generic arrival text, used by unlisted states, by state 0 without station data and
        // by state -2 in the wait state. It puts the line description on top and the time or wait
        // text below, and centres the description when neither exists.
        LineEntity line = nearLineEntity.getLine();
        String sTime = nearLineEntity.getPreArrivalTime();
        int waitTime = nearLineEntity.getArrivalCode();
        remoteViews.setViewVisibility(R.id.cll_line_realtime_layout, View.GONE);
        remoteViews.setViewVisibility(R.id.cll_line_realtime_layout_center, View.GONE);
        if (!TextUtils.isEmpty(sTime)) {//存在预计到达时间
            remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
            remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);
            remoteViews.setTextViewText(R.id.cll_line_top_info, line.getDesc());

            if (nearLineEntity.getTargetStation() != null && nearLineEntity.getTargetStation().getOrder() == 1) {
                remoteViews.setTextViewText(R.id.cll_line_bottom_info, String.format(context.getResources().getString(R.string.cll_line_info_wait_preArrivalTime_first), sTime));
            } else {
                remoteViews.setTextViewText(R.id.cll_line_bottom_info, String.format(context.getResources().getString(R.string.cll_line_info_wait_preArrivalTime), sTime));
            }
        } else {//不存在预计到达时间
            if (ArrivalUtils.isValid(waitTime)) {
                remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
                remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);
                remoteViews.setTextViewText(R.id.cll_line_top_info, line.getDesc());
                // Unlike cases -5 and -1, a wait time that is not over the limit gets no
                // actual_expect prefix. It reads as the formatted code followed by the each-next
                // suffix.
                if (ArrivalUtils.isOverLimit(waitTime)) {
                    remoteViews.setTextViewText(R.id.cll_line_bottom_info, context.getResources().getString(R.string.cll_line_more_than) + ArrivalUtils.format(waitTime)
                            + context.getResources().getString(R.string.cll_line_each_next_a));
                } else {
                    remoteViews.setTextViewText(R.id.cll_line_bottom_info, ArrivalUtils.format(waitTime) + context.getResources().getString(R.string.cll_line_each_next_a));
                }
            } else {
                remoteViews.setViewVisibility(R.id.cll_line_top_info, View.GONE);
                remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.GONE);
                showLineCenterText();
                // The centred fallback uses c17_2, which is the same colour renderLine set on the
                // top line at its start.
                remoteViews.setTextColor(R.id.cll_line_center_text, ContextCompat.getColor(context, R.color.ygkj_c17_2));
                remoteViews.setTextViewText(R.id.cll_line_center_text, line.getDesc());
            }
        }
    }

    /**
     * 渲染状态
     */
    private void renderStatusText(Context context, NearLineEntity nearLineEntity) {

        // Picks the top-line text from the interval type. Type 0 uses the numeric minimum and
        // maximum intervals, type 1 uses the server's interval description, and any other value
        // uses a fixed no-data text. The bottom line always holds the line description.
        int type = nearLineEntity.getIntervalType();
        LineEntity line = nearLineEntity.getLine();
        remoteViews.setViewVisibility(R.id.cll_line_center_text, View.GONE);
        remoteViews.setViewVisibility(R.id.cll_line_top_info, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.cll_line_bottom_info, View.VISIBLE);

        if (type == 0) {
            int buildId = nearLineEntity.getMinInterval();
            int toSnum = nearLineEntity.getMaxInterval();

            // A maximum above the configured cap shows the cap message instead of the range. For
            // example, with a cap of 30 and a maximum of 45, the message is formatted with 30.
            // With a minimum of 10 and a maximum of 20, it shows formatRange(10, 20) followed by
            // the each-next suffix.
            if (toSnum > HomeBusTimeConfig.getMaxInterval()) {
                String desc = context.getString(R.string.cll_bus_board_about_bus_time_2, HomeBusTimeConfig.getMaxInterval());
                remoteViews.setTextViewText(R.id.cll_line_top_info, desc);
            } else {
                remoteViews.setTextViewText(R.id.cll_line_top_info, LineNameUtils.formatRange(buildId, toSnum) + context.getString(R.string.cll_line_each_next_a));
            }
        } else if (1 == type) {
            // An interval description type of 1 prefixes the description with the no_data_desc_5
            // text. Any other type shows the description as given.
            if (nearLineEntity.getIntervalDescType() == 1) {
                remoteViews.setTextViewText(R.id.cll_line_top_info, context.getString(R.string.cll_no_data_desc_5) + nearLineEntity.getIntervalDesc());
            } else {
                remoteViews.setTextViewText(R.id.cll_line_top_info, nearLineEntity.getIntervalDesc());
            }
        } else {

            remoteViews.setTextViewText(R.id.cll_line_top_info, context.getString(R.string.cll_no_data_desc_6));
        }
        remoteViews.setTextViewText(R.id.cll_line_bottom_info, line.getDesc());
        // Fixed colours for this layout, applied after the text. They override the defaults
        // renderLine set at its start.
        remoteViews.setTextColor(R.id.cll_line_top_info, ContextCompat.getColor(context, R.color.ygkj_c3_11));
        remoteViews.setTextColor(R.id.cll_line_bottom_info, ContextCompat.getColor(context, R.color.ygkj_c_006efa));
    }
}
