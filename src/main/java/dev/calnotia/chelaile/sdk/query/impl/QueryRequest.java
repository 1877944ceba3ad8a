/*
 * Turns each QueryApi call into one queued HTTP request. Each query fills a fresh OptionalParam
 * from its arguments, using the line, station and location helpers for entities. It then adds the
 * caller's optional params and asks url() to merge the result after the provider's and the
 * factory's shared params. send() queues a JsonRequest on the HttpClient, has Gson parse the body
 * into the ApiResponse type the query named through a TypeToken, and forwards success or failure
 * to the caller's Callback. All fields are final and set in the constructor, so queries can be
 * made in any order.
 */
package dev.calnotia.chelaile.sdk.query.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.google.gson.JsonObject;
import dev.calnotia.chelaile.app.location.LocationInfo;
import dev.calnotia.chelaile.kpi.anchor.ErrorReporter;
import dev.calnotia.chelaile.sdk.LocationParamInjector;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.ApiResponse;
import dev.calnotia.chelaile.sdk.core.Cancelable;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.core.HttpClient;
import dev.calnotia.chelaile.sdk.core.JsonCallback;
import dev.calnotia.chelaile.sdk.core.JsonRequest;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.ParamsFactory;
import dev.calnotia.chelaile.sdk.core.ParamsProvider;
import dev.calnotia.chelaile.sdk.core.ProgramLogResult;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.core.RequestHandle;
import dev.calnotia.chelaile.sdk.feed.api.FeedItemsResult;
import dev.calnotia.chelaile.sdk.query.BatchIdsResult;
import dev.calnotia.chelaile.sdk.query.TimeQueryResult;
import dev.calnotia.chelaile.sdk.query.api.AccountInfo;
import dev.calnotia.chelaile.sdk.query.api.ActivityInfo;
import dev.calnotia.chelaile.sdk.query.api.AppNotice;
import dev.calnotia.chelaile.sdk.query.api.ArrivalAnalysisData;
import dev.calnotia.chelaile.sdk.query.api.BatchLinesResult;
import dev.calnotia.chelaile.sdk.query.api.BusArrivalEntity;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.BusListData;
import dev.calnotia.chelaile.sdk.query.api.BusListResult;
import dev.calnotia.chelaile.sdk.query.api.BusStatus;
import dev.calnotia.chelaile.sdk.query.api.BusTrackResult;
import dev.calnotia.chelaile.sdk.query.api.CityDataResult;
import dev.calnotia.chelaile.sdk.query.api.CommentListResult;
import dev.calnotia.chelaile.sdk.query.api.ConfigData;
import dev.calnotia.chelaile.sdk.query.api.EntranceInfo;
import dev.calnotia.chelaile.sdk.query.api.FeatureConfig;
import dev.calnotia.chelaile.sdk.query.api.GuideInfo;
import dev.calnotia.chelaile.sdk.query.api.HomeConfig;
import dev.calnotia.chelaile.sdk.query.api.DepartTimeData;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.LineGpsData;
import dev.calnotia.chelaile.sdk.query.api.LineMsgComment;
import dev.calnotia.chelaile.sdk.query.api.LineMsgOwner;
import dev.calnotia.chelaile.sdk.query.api.LineQueryItem;
import dev.calnotia.chelaile.sdk.query.api.LineScheduleResult;
import dev.calnotia.chelaile.sdk.query.api.LineStationsResult;
import dev.calnotia.chelaile.sdk.query.api.LineStatusResult;
import dev.calnotia.chelaile.sdk.query.api.MessageListResult;
import dev.calnotia.chelaile.sdk.query.api.NearLineResult;
import dev.calnotia.chelaile.sdk.query.api.NearStationDetail;
import dev.calnotia.chelaile.sdk.query.api.NearStationEntity;
import dev.calnotia.chelaile.sdk.query.api.NearbyStationsResult;
import dev.calnotia.chelaile.sdk.query.api.NoticeEntity;
import dev.calnotia.chelaile.sdk.query.api.PanelInfo;
import dev.calnotia.chelaile.sdk.query.api.PointLinesResult;
import dev.calnotia.chelaile.sdk.query.api.RealtimeBusesResult;
import dev.calnotia.chelaile.sdk.query.api.RewardInfo;
import dev.calnotia.chelaile.sdk.query.api.RouteSearchResult;
import dev.calnotia.chelaile.sdk.query.api.SegmentInfo;
import dev.calnotia.chelaile.sdk.query.api.ServiceInfo;
import dev.calnotia.chelaile.sdk.query.api.ShareInfo;
import dev.calnotia.chelaile.sdk.query.api.SplashStaticData;
import dev.calnotia.chelaile.sdk.query.api.StationBusesResult;
import dev.calnotia.chelaile.sdk.query.api.StationDetail;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.api.StationLineData;
import dev.calnotia.chelaile.sdk.query.api.StationNotice;
import dev.calnotia.chelaile.sdk.query.api.StringQueryResult;
import dev.calnotia.chelaile.sdk.query.api.SubwayMap;
import dev.calnotia.chelaile.sdk.query.api.SubwayStationData;
import dev.calnotia.chelaile.sdk.query.api.SubwayStopList;
import dev.calnotia.chelaile.sdk.query.api.TabEntity;
import dev.calnotia.chelaile.sdk.query.api.TaskInfo;
import dev.calnotia.chelaile.sdk.query.api.TransferLeg;
import dev.calnotia.chelaile.sdk.query.api.TransferResult;
import dev.calnotia.chelaile.sdk.query.api.TransitPoint;
import dev.calnotia.chelaile.sdk.query.api.TransitRoutesResult;
import dev.calnotia.chelaile.sdk.query.api.TravelInfo;
import dev.calnotia.chelaile.sdk.query.api.WeatherInfo;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedContentV2;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedResultV2;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedTabEntityV2;
import dev.calnotia.chelaile.sdk.transit.remote.impl.TransitCallback;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Set;

/**
 * The QueryApi that talks to the server: each query puts its arguments into the request
 * parameters (a line as lineId/lineNo/direction, a station as stationId/stationName/order, a
 * position as lat/lng/gpsType), adds the app's and the device's parameters, sends a GET and hands
 * the data of the answer to the callback.
 */
public class QueryRequest implements QueryApi {

    /**
     * One Gson instance serves both directions: send() parses every answer body with it, and the
     * batch and transfer queries use it to turn a list or set into a single JSON string parameter.
     */
    private static final Gson GSON = new Gson();

    /**
     * Used in the constructor to build defaultParams and in send() to obtain the HttpClient;
     * nothing else reads it.
     */
    private final Context context;
    /**
     * Handed unchanged to LocationParamInjector.request each time url() builds an address.
     */
    private final ApiConfig config;
    /**
     * Asked for its parameters anew inside every url() call, not once at construction, so each
     * request takes whatever it returns at that moment.
     */
    private final ParamsProvider paramsProvider;
    /**
     * Created once per QueryRequest by ParamsFactory, then merged into every URL after the
     * provider's parameters and before the query's own.
     */
    private final ParamsProvider defaultParams;

    /**
     * No argument is checked here; a null paramsProvider, for instance, only fails once the first
     * query reaches url(), which calls it.
     */
    public QueryRequest(Context context, ApiConfig config, ParamsProvider paramsProvider) {
        this.context = context;
        this.config = config;
        this.paramsProvider = paramsProvider;
        this.defaultParams = ParamsFactory.create(context);
    }

    /**
     * Builds the full address for a query path. The merged set starts from the provider's
     * parameters, takes the factory defaults next and the per-call params last.
     * LocationParamInjector.request then turns the path and the set into the URL string that
     * send() queues.
     */
    private String url(String path, OptionalParam params) {
        // The merge order is fixed: provider first, defaults second, the query's own set last.
        // When a key is present in more than one set, which value is sent depends on how
        // OptionalParam.putAll treats duplicates.
        OptionalParam all = paramsProvider.getRequestParams().copy().putAll(defaultParams.getRequestParams()).putAll(params);
        return LocationParamInjector.request(config, path, all);
    }

    /**
     * Writes three keys named from the prefix. With prefix "line" a line becomes lineId, lineNo
     * and lineDirection; with "line2" it becomes line2Id, line2No and line2Direction. A null line
     * adds nothing, so the server then gets no keys for it at all.
     */
    private static void line(String prefix, LineEntity line, OptionalParam params) {
        if (line != null) {
            params.put(prefix + "Id", line.getLineId()).put(prefix + "No", line.getLineNo()).put(prefix + "Direction", line.getDirection());
        }
    }

    /**
     * Same scheme for a station: prefix "begin" yields beginId, beginName and beginOrder, and
     * prefix "station" yields stationId, stationName and stationOrder. A null station adds no
     * keys.
     */
    private static void station(String prefix, StationEntity station, OptionalParam params) {
        if (station != null) {
            params.put(prefix + "Id", station.getStationId()).put(prefix + "Name", station.getStationName()).put(prefix + "Order", station.getOrder());
        }
    }

    /**
     * The position keys are fixed as lat, lng and gpsType, so one request carries at most one
     * point; a null point leaves all three out.
     */
    private static void location(GeoPoint point, OptionalParam params) {
        if (point != null) {
            params.put("lat", point.getLat()).put("lng", point.getLng()).put("gpsType", point.getType());
        }
    }

    /**
     * Adapts the transit module's callback type to the Callback that send() takes, passing success
     * and failure through unchanged; queryTransitRoutes is its only user.
     */
    private static <T> Callback<T> transit(final TransitCallback<T> callback) {
        return new Callback<T>() {
            @Override
            public void onSuccess(T value) {
                callback.onSuccess(value);
            }

            @Override
            public void onFailure(RequestError error) {
                callback.onFailure(error);
            }
        };
    }

    /**
     * Queues one request and returns at once. The body is parsed into the ApiResponse type the
     * calling query passed in, and the outcome goes to the JsonCallback built here, which passes
     * it on. The RequestHandle wraps what HttpClient.enqueue returns and is handed back as the
     * Cancelable.
     */
    private <T> Cancelable send(String url, final Type type, final Callback<T> callback) {
        JsonRequest<T> request = new JsonRequest<T>(url, new JsonCallback<T>() {
            @Override
            public void onSuccess(T data) {
                // The base JsonCallback handling runs first, before the caller hears of the
                // result.
                super.onSuccess(data);
                // callback is null for reportEvent, refreshState and syncData, which only fire the
                // request and ignore the answer; this check keeps those calls from failing when
                // the result arrives.
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                // Same order on failure: base handling first, then the caller, if there is one.
                super.onFailure(error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        }) {
            @Override
            public ApiResponse<T> parseResponse(String body) {
                try {
                    return GSON.fromJson(body, type);
                } catch (Exception e) {
                    ErrorReporter.reportParseError(d(), body);
                    return null;
                }
            }
        };
        // Every query of this class, including queryCityList with its ready-made address, leaves
        // through this one enqueue call on the client obtained from the context.
        return new RequestHandle(HttpClient.getInstance(context).enqueue(request));
    }

    @Override
    public Cancelable queryBusInfo(OptionalParam param, Callback<BusStatus> callback) {
        // Adds no keys of its own, so the request carries only the caller's param on top of the
        // shared ones.
        OptionalParam params = new OptionalParam();
        // The anonymous TypeToken subclass keeps the generic argument BusStatus at run time, which
        // a plain class literal could not; every query builds its own token this way.
        return send(url("/bus/query/queryBusInfo", params.putAll(param)), new TypeToken<ApiResponse<BusStatus>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryBusList(OptionalParam param, Callback<BusListData> callback) {
        OptionalParam params = new OptionalParam();
        return send(url("/bus/query/queryBusList", params.putAll(param)), new TypeToken<ApiResponse<BusListData>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryStationInfo(OptionalParam param, Callback<NoticeEntity> callback) {
        OptionalParam params = new OptionalParam();
        return send(url("/bus/query/queryStationInfo", params.putAll(param)), new TypeToken<ApiResponse<NoticeEntity>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryLineRoute(int paramInt, int paramInt2, String paramString, LineEntity paramLineEntity, StationEntity paramStationEntity1, StationEntity paramStationEntity2, LocationInfo paramLocation, OptionalParam paramOptionalParam, Callback<BusArrivalEntity> callback) {
        OptionalParam params = new OptionalParam();
        params.put("queryType", paramInt);
        params.put("order", paramInt2);
        // direction is sent under its own key, next to the lineDirection that line() writes just
        // below, so one request can carry two direction values.
        params.put("direction", paramString);
        line("line", paramLineEntity, params);
        // The begin and end prefixes keep the two stations apart: a trip from order 3 to order 9
        // sends beginOrder 3 and endOrder 9.
        station("begin", paramStationEntity1, params);
        station("end", paramStationEntity2, params);
        // The LocationInfo is unwrapped here because location() takes a GeoPoint; a missing
        // LocationInfo therefore sends no position instead of failing.
        location(paramLocation == null ? null : paramLocation.getGeoPoint(), params);
        // The caller's optional params are merged into the same set after all the keys the method
        // wrote itself.
        return send(url("/bus/line!lineRoute.action", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<BusArrivalEntity>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryFeedTabs(int paramInt, OptionalParam paramOptionalParam, Callback<List<FeedTabEntityV2>> callback) {
        OptionalParam params = new OptionalParam();
        params.put("type", paramInt);
        // The answer's data is a bare list, so the TypeToken is taken over List<FeedTabEntityV2>;
        // each entry carries its page info and the card tab it belongs to.
        return send(url("/bus/query/queryFeedTabs", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<List<FeedTabEntityV2>>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryByTime(long paramLong, OptionalParam paramOptionalParam, Callback<TimeQueryResult> callback) {
        OptionalParam params = new OptionalParam();
        // The time value goes out under the key paramLong, the same text as the argument's name.
        params.put("paramLong", paramLong);
        return send(url("/bus/query/queryByTime", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<TimeQueryResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryNearbyStations(LocationInfo paramLocation, int paramInt1, int paramInt2, OptionalParam paramOptionalParam, Callback<NearbyStationsResult> callback) {
        OptionalParam params = new OptionalParam();
        location(paramLocation == null ? null : paramLocation.getGeoPoint(), params);
        // size and times are plain numbers sent next to the position; with no location the server
        // gets only these two and the shared params.
        params.put("size", paramInt1);
        params.put("times", paramInt2);
        return send(url("/bus/stop!nearPhysicalStns.action", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<NearbyStationsResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryStationBuses(LocationInfo paramLocation, int paramInt1, int paramInt2, String paramString, OptionalParam paramOptionalParam, Callback<StationBusesResult> callback) {
        OptionalParam params = new OptionalParam();
        location(paramLocation == null ? null : paramLocation.getGeoPoint(), params);
        // These keys are literal strings that happen to match the argument names; renaming an
        // argument changes nothing on the wire, but changing a string does.
        params.put("paramInt1", paramInt1);
        params.put("paramInt2", paramInt2);
        params.put("paramString", paramString);
        return send(url("/bus/query/queryStationBuses", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<StationBusesResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryLocation(LocationInfo paramLocation, OptionalParam paramOptionalParam, Callback<NearLineResult> callback) {
        OptionalParam params = new OptionalParam();
        // Uses the same path and the same keys as queryNearLines, so both give a NearLineResult
        // for the given position.
        location(paramLocation == null ? null : paramLocation.getGeoPoint(), params);
        return send(url("/bus/stop!nearLines.action", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<NearLineResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryNearStationDetail(LocationInfo paramLocation, NearStationEntity paramNearStationEntity, StationEntity paramStationEntity, String paramString1, String paramString2, int paramInt, OptionalParam paramOptionalParam, Callback<NearStationDetail> callback) {
        OptionalParam params = new OptionalParam();
        location(paramLocation == null ? null : paramLocation.getGeoPoint(), params);
        // Only the id of the near station is sent. A null entity still puts the key, with a null
        // value, and what that becomes in the URL is up to OptionalParam.
        params.put("nearStationId", paramNearStationEntity == null ? null : paramNearStationEntity.getStationId());
        // The second station uses the "station" prefix, so stationId here comes from
        // paramStationEntity, not from the near station.
        station("station", paramStationEntity, params);
        params.put("paramString1", paramString1);
        params.put("paramString2", paramString2);
        params.put("paramInt", paramInt);
        return send(url("/bus/query/queryNearStationDetail", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<NearStationDetail>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryNearbyByPoint(GeoPoint paramGeoPoint, OptionalParam paramOptionalParam, Callback<SubwayStopList> callback) {
        OptionalParam params = new OptionalParam();
        // Takes a GeoPoint directly, so unlike the LocationInfo queries there is nothing to
        // unwrap.
        location(paramGeoPoint, params);
        return send(url("/subway/station!nearby.action", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<SubwayStopList>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryPointLines(GeoPoint paramGeoPoint, String paramString1, String paramString2, String paramString3, OptionalParam paramOptionalParam, Callback<PointLinesResult> callback) {
        OptionalParam params = new OptionalParam();
        location(paramGeoPoint, params);
        params.put("paramString1", paramString1);
        params.put("paramString2", paramString2);
        params.put("paramString3", paramString3);
        return send(url("/bus/query/queryPointLines", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<PointLinesResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryConfig(OptionalParam paramOptionalParam, Callback<ConfigData> callback) {
        OptionalParam params = new OptionalParam();
        return send(url("/bus/query/queryConfig", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<ConfigData>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryMessageList(OptionalParam paramOptionalParam, String paramString, Callback<MessageListResult> callback) {
        OptionalParam params = new OptionalParam();
        // cityId comes from the String argument and is written before the caller's params are
        // merged in.
        params.put("cityId", paramString);
        return send(url("/interact/line!messages.action", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<MessageListResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable querySplashData(Callback<SplashStaticData> callback) {
        OptionalParam params = new OptionalParam();
        // No caller params exist here, so the request holds only the shared parameters.
        return send(url("/bus/query/querySplashData", params), new TypeToken<ApiResponse<SplashStaticData>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryLineStatus(LineEntity paramLineEntity, LocationInfo paramLocation, OptionalParam paramOptionalParam, Callback<LineStatusResult> callback) {
        OptionalParam params = new OptionalParam();
        line("line", paramLineEntity, params);
        location(paramLocation == null ? null : paramLocation.getGeoPoint(), params);
        return send(url("/bus/query/queryLineStatus", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<LineStatusResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryLineDetail(LineEntity paramLineEntity, OptionalParam paramOptionalParam, Callback<LineStationsResult> callback) {
        OptionalParam params = new OptionalParam();
        // Only the line keys are added; with a null line the request carries just the shared
        // params and the caller's.
        line("line", paramLineEntity, params);
        return send(url("/bus/line!lineDetail.action", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<LineStationsResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryBusTrack(LineEntity paramLineEntity, BusEntity paramBus, OptionalParam paramOptionalParam, Callback<BusTrackResult> callback) {
        OptionalParam params = new OptionalParam();
        line("line", paramLineEntity, params);
        // busId is put even when no bus is given, then with a null value.
        params.put("busId", paramBus == null ? null : paramBus.getBusId());
        return send(url("/bus/query/queryBusTrack", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<BusTrackResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryTransferRoute(LineEntity paramLineEntity1, LineEntity paramLineEntity2, LineEntity paramLineEntity3, List<TransferLeg> paramList, OptionalParam paramOptionalParam, Callback<TransferResult> callback) {
        OptionalParam params = new OptionalParam();
        // Up to three lines are sent under the distinct prefixes line, line2 and line3; a null one
        // adds none of its keys.
        line("line", paramLineEntity1, params);
        line("line2", paramLineEntity2, params);
        line("line3", paramLineEntity3, params);
        // The whole leg list becomes one JSON array string under paramList; Gson writes a null
        // list as the text null.
        params.put("paramList", GSON.toJson(paramList));
        return send(url("/bus/query/queryTransferRoute", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<TransferResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryTransferRouteDetail(LineEntity paramLineEntity1, LineEntity paramLineEntity2, StationEntity paramStationEntity1, StationEntity paramStationEntity2, LocationInfo paramLocation, List<TransferLeg> paramList, OptionalParam paramOptionalParam, Callback<TransferResult> callback) {
        // Carries two lines, a begin and an end station, and a position besides the legs, the most
        // complete set of the three transfer queries.
        OptionalParam params = new OptionalParam();
        line("line", paramLineEntity1, params);
        line("line2", paramLineEntity2, params);
        station("begin", paramStationEntity1, params);
        station("end", paramStationEntity2, params);
        location(paramLocation == null ? null : paramLocation.getGeoPoint(), params);
        params.put("paramList", GSON.toJson(paramList));
        return send(url("/bus/query/queryTransferRouteDetail", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<TransferResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryTransferPlan(LineEntity paramLineEntity1, LineEntity paramLineEntity2, List<TransferLeg> paramList, OptionalParam paramOptionalParam, Callback<TransferResult> callback) {
        OptionalParam params = new OptionalParam();
        line("line", paramLineEntity1, params);
        line("line2", paramLineEntity2, params);
        params.put("paramList", GSON.toJson(paramList));
        return send(url("/bus/query/queryTransferPlan", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<TransferResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryStationArrival(LineEntity paramLineEntity, StationEntity paramStationEntity, int paramInt, LocationInfo paramLocation, OptionalParam paramOptionalParam, Callback<BusListResult> callback) {
        OptionalParam params = new OptionalParam();
        line("line", paramLineEntity, params);
        station("station", paramStationEntity, params);
        // paramInt is sent as size. For a station of order 5 the set holds stationOrder 5 next to
        // lineId, lineNo and lineDirection.
        params.put("size", paramInt);
        location(paramLocation == null ? null : paramLocation.getGeoPoint(), params);
        return send(url("/bus/line!busesDetail.action", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<BusListResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryStationLines(LineEntity paramLineEntity, StationEntity paramStationEntity, OptionalParam paramOptionalParam, Callback<StationLineData> callback) {
        OptionalParam params = new OptionalParam();
        line("line", paramLineEntity, params);
        station("station", paramStationEntity, params);
        return send(url("/bus/stop!stationLines.action", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<StationLineData>>() { }.getType(), callback);
    }

    @Override
    public Cancelable querySegmentInfo(LineEntity paramLineEntity, StationEntity paramStationEntity1, StationEntity paramStationEntity2, LocationInfo paramLocation, OptionalParam paramOptionalParam, Callback<SegmentInfo> callback) {
        OptionalParam params = new OptionalParam();
        line("line", paramLineEntity, params);
        station("begin", paramStationEntity1, params);
        station("end", paramStationEntity2, params);
        // The segment is described by the line plus the begin and end stations, with the position
        // added when known.
        location(paramLocation == null ? null : paramLocation.getGeoPoint(), params);
        return send(url("/bus/query/querySegmentInfo", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<SegmentInfo>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryStationDetail(StationEntity paramStation, LocationInfo paramLocation, OptionalParam paramOptionalParam, Callback<StationDetail> callback) {
        OptionalParam params = new OptionalParam();
        station("station", paramStation, params);
        location(paramLocation == null ? null : paramLocation.getGeoPoint(), params);
        return send(url("/bus/query/queryStationDetail", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<StationDetail>>() { }.getType(), callback);
    }

    @Override
    public Cancelable querySubwayStop(String stationId, OptionalParam paramOptionalParam, Callback<SubwayStationData> callback) {
        OptionalParam params = new OptionalParam();
        // Only the id is sent, under stationId, the same key that station("station", ...) would
        // write for a whole station.
        params.put("stationId", stationId);
        return send(url("/subway/station!detail.action", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<SubwayStationData>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryStationDetailByName(StationEntity paramStation, String paramString, OptionalParam paramOptionalParam, Callback<StationDetail> callback) {
        OptionalParam params = new OptionalParam();
        station("station", paramStation, params);
        // The station's three keys go out together with the extra string, which is sent as
        // paramString.
        params.put("paramString", paramString);
        return send(url("/bus/query/queryStationDetailByName", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<StationDetail>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryFeedContent(FeedContentV2 paramFeedContentV2, OptionalParam paramOptionalParam, Callback<FeedResultV2> callback) {
        OptionalParam params = new OptionalParam();
        // Only the article's feedId is sent; its title, images and other fields are not part of
        // the request.
        params.put("feedId", paramFeedContentV2 == null ? null : paramFeedContentV2.getFeedId());
        return send(url("/bus/query/queryFeedContent", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<FeedResultV2>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryCityData(String paramString, int paramInt1, int paramInt2, int paramInt3, OptionalParam paramOptionalParam, Callback<CityDataResult> callback) {
        OptionalParam params = new OptionalParam();
        params.put("paramString", paramString);
        params.put("paramInt1", paramInt1);
        params.put("paramInt2", paramInt2);
        params.put("paramInt3", paramInt3);
        return send(url("/bus/query/queryCityData", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<CityDataResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryRealtimeBuses(String paramString, int paramInt, LocationInfo paramLocation, OptionalParam paramOptionalParam, Callback<RealtimeBusesResult> callback) {
        OptionalParam params = new OptionalParam();
        params.put("paramString", paramString);
        params.put("paramInt", paramInt);
        location(paramLocation == null ? null : paramLocation.getGeoPoint(), params);
        return send(url("/bus/query/queryRealtimeBuses", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<RealtimeBusesResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable reportEvent(String paramString, int paramInt, OptionalParam paramOptionalParam) {
        OptionalParam params = new OptionalParam();
        params.put("paramString", paramString);
        params.put("paramInt", paramInt);
        return send(url("/bus/query/reportEvent", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<ProgramLogResult>>() { }.getType(), null);
    }

    @Override
    public Cancelable queryRealtimeBusesByLine(String paramString1, int paramInt, String paramString2, LocationInfo paramLocation, OptionalParam paramOptionalParam, Callback<RealtimeBusesResult> callback) {
        OptionalParam params = new OptionalParam();
        params.put("paramString1", paramString1);
        params.put("paramInt", paramInt);
        params.put("paramString2", paramString2);
        location(paramLocation == null ? null : paramLocation.getGeoPoint(), params);
        return send(url("/bus/query/queryRealtimeBusesByLine", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<RealtimeBusesResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryRealtimeBusesFlags(String paramString, int paramInt, boolean paramBoolean1, boolean paramBoolean2, LocationInfo paramLocation, OptionalParam paramOptionalParam, Callback<RealtimeBusesResult> callback) {
        OptionalParam params = new OptionalParam();
        params.put("paramString", paramString);
        params.put("paramInt", paramInt);
        params.put("paramBoolean1", paramBoolean1);
        params.put("paramBoolean2", paramBoolean2);
        location(paramLocation == null ? null : paramLocation.getGeoPoint(), params);
        return send(url("/bus/query/queryRealtimeBusesFlags", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<RealtimeBusesResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryLineGps(String paramString, OptionalParam paramOptionalParam, Callback<LineGpsData> callback) {
        OptionalParam params = new OptionalParam();
        params.put("paramString", paramString);
        return send(url("/bus/query/queryLineGps", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<LineGpsData>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryCityList(String paramString, Callback<SubwayMap> callback) {
        // The string is used as the complete URL. url() is not called, so neither the provider's
        // nor the default params are added and LocationParamInjector does not touch this request.
        return send(paramString, new TypeToken<ApiResponse<SubwayMap>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryLineTimetable(String paramString1, String paramString2, int paramInt1, int paramInt2, int paramInt3, OptionalParam paramOptionalParam, Callback<ArrivalAnalysisData> callback) {
        OptionalParam params = new OptionalParam();
        // Unlike most line queries, this one sends explicit keys built from plain arguments
        // instead of a LineEntity: lineCityId, lineNo, and direction as an int.
        params.put("lineCityId", paramString1);
        params.put("lineNo", paramString2);
        params.put("direction", paramInt1);
        params.put("lineState", paramInt2);
        params.put("stationOrder", paramInt3);
        return send(url("/bus/line!timetable.action", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<ArrivalAnalysisData>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryUserInfo(String paramString1, String paramString2, OptionalParam paramOptionalParam, Callback<ProgramLogResult> callback) {
        OptionalParam params = new OptionalParam();
        params.put("paramString1", paramString1);
        params.put("paramString2", paramString2);
        return send(url("/bus/query/queryUserInfo", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<ProgramLogResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryFeedList(String paramString1, String paramString2, String paramString3, OptionalParam paramOptionalParam, Callback<FeedResultV2> callback) {
        OptionalParam params = new OptionalParam();
        params.put("tab", paramString1);
        params.put("cpId", paramString2);
        // The three strings map to tab, cpId and afterLoad in that order; swapping arguments at a
        // call site sends their values under the wrong keys.
        params.put("afterLoad", paramString3);
        return send(url("/bus/query/queryFeedList", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<FeedResultV2>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryRouteSearch(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, OptionalParam paramOptionalParam, Callback<RouteSearchResult> callback) {
        OptionalParam params = new OptionalParam();
        params.put("paramString1", paramString1);
        params.put("paramString2", paramString2);
        params.put("paramString3", paramString3);
        params.put("paramString4", paramString4);
        params.put("paramString5", paramString5);
        return send(url("/bus/query/queryRouteSearch", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<RouteSearchResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryTransitRoutes(List<TransitPoint> paramList, int paramInt, OptionalParam paramOptionalParam, TransitCallback<TransitRoutesResult> callback) {
        OptionalParam params = new OptionalParam();
        // The points go out as one JSON array under paramList, and the transit callback is wrapped
        // by transit() because send() only takes a Callback.
        params.put("paramList", GSON.toJson(paramList));
        params.put("paramInt", paramInt);
        return send(url("/bus/query/queryTransitRoutes", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<TransitRoutesResult>>() { }.getType(), transit(callback));
    }

    @Override
    public Cancelable queryBatchLines(List<LineQueryItem> paramList, OptionalParam paramOptionalParam, Callback<BatchLinesResult> callback) {
        OptionalParam params = new OptionalParam();
        params.put("paramList", GSON.toJson(paramList));
        return send(url("/bus/query/queryBatchLines", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<BatchLinesResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryBatchByIds(Set<String> paramSet, OptionalParam paramOptionalParam, Callback<BatchIdsResult> callback) {
        OptionalParam params = new OptionalParam();
        // The set is sent as a JSON array whose element order follows the set's own iteration
        // order.
        params.put("paramSet", GSON.toJson(paramSet));
        return send(url("/bus/query/queryBatchByIds", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<BatchIdsResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryLineSchedule(int paramInt1, int paramInt2, String paramString, LineEntity paramLineEntity, StationEntity paramStationEntity1, StationEntity paramStationEntity2, LocationInfo paramLocation, OptionalParam paramOptionalParam, Callback<LineScheduleResult> callback) {
        OptionalParam params = new OptionalParam();
        // Same argument shape as queryLineRoute, but sent as paramInt1, paramInt2 and paramString
        // to another path, with a LineScheduleResult answer.
        params.put("paramInt1", paramInt1);
        params.put("paramInt2", paramInt2);
        params.put("paramString", paramString);
        line("line", paramLineEntity, params);
        station("begin", paramStationEntity1, params);
        station("end", paramStationEntity2, params);
        location(paramLocation == null ? null : paramLocation.getGeoPoint(), params);
        return send(url("/bus/query/queryLineSchedule", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<LineScheduleResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryNearLines(LocationInfo paramLocation, OptionalParam paramOptionalParam, Callback<NearLineResult> callback) {
        OptionalParam params = new OptionalParam();
        location(paramLocation == null ? null : paramLocation.getGeoPoint(), params);
        return send(url("/bus/stop!nearLines.action", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<NearLineResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable refreshState(OptionalParam paramOptionalParam) {
        OptionalParam params = new OptionalParam();
        // Fire and forget like reportEvent: no callback, and the parsed ProgramLogResult reaches
        // no one.
        return send(url("/bus/query/refreshState", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<ProgramLogResult>>() { }.getType(), null);
    }

    @Override
    public Cancelable queryStatus(OptionalParam paramOptionalParam, Callback<ProgramLogResult> callback) {
        OptionalParam params = new OptionalParam();
        return send(url("/bus/query/queryStatus", params.putAll(paramOptionalParam)), new TypeToken<ApiResponse<ProgramLogResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryJsonConfig(Callback<JsonObject> callback) {
        OptionalParam params = new OptionalParam();
        // The data stays a Gson JsonObject tree, so any shape the server sends is accepted without
        // a model class; no caller params can be added.
        return send(url("/subway/map!config.action", params), new TypeToken<ApiResponse<JsonObject>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryStationSchedule(LineEntity lineEntity, StationEntity stationEntity, int direction, LocationInfo location, OptionalParam param, Callback<LineScheduleResult> callback) {
        OptionalParam params = new OptionalParam();
        line("line", lineEntity, params);
        station("station", stationEntity, params);
        // The int direction goes out as direction, separate from the lineDirection key that line()
        // has just written from the entity.
        params.put("direction", direction);
        // The argument named location does not hide the helper: Java keeps methods and variables
        // apart, so location(...) still calls the static method with the unwrapped point.
        location(location == null ? null : location.getGeoPoint(), params);
        return send(url("/bus/query/queryStationSchedule", params.putAll(param)), new TypeToken<ApiResponse<LineScheduleResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryStationNotice(LineEntity lineEntity, StationEntity stationEntity, OptionalParam param, Callback<StationNotice> callback) {
        OptionalParam params = new OptionalParam();
        line("line", lineEntity, params);
        station("station", stationEntity, params);
        return send(url("/bus/query/queryStationNotice", params.putAll(param)), new TypeToken<ApiResponse<StationNotice>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryRealtimeBusesExt(String lineId, int direction, boolean requestSchedule, boolean requestNoGps, LocationInfo locationInfo, OptionalParam param, Callback<RealtimeBusesResult> callback) {
        OptionalParam params = new OptionalParam();
        // The line is given only by its id; lineId is the same key line("line", ...) would write,
        // but no lineNo or lineDirection go with it.
        params.put("lineId", lineId);
        params.put("direction", direction);
        params.put("requestSchedule", requestSchedule);
        params.put("requestNoGps", requestNoGps);
        location(locationInfo == null ? null : locationInfo.getGeoPoint(), params);
        return send(url("/bus/query/queryRealtimeBusesExt", params.putAll(param)), new TypeToken<ApiResponse<RealtimeBusesResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryStringResult(String extend, OptionalParam param, Callback<StringQueryResult> callback) {
        OptionalParam params = new OptionalParam();
        params.put("extend", extend);
        return send(url("/bus/query/queryStringResult", params.putAll(param)), new TypeToken<ApiResponse<StringQueryResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryPair(String countryCode, String code, OptionalParam param, Callback<ProgramLogResult> callback) {
        OptionalParam params = new OptionalParam();
        params.put("countryCode", countryCode);
        params.put("code", code);
        return send(url("/bus/query/queryPair", params.putAll(param)), new TypeToken<ApiResponse<ProgramLogResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryLineComments(String idsQuery, String statisticsQuery, String lineNo, String busId, String nextStop, OptionalParam param, Callback<LineMsgComment> callback) {
        OptionalParam params = new OptionalParam();
        params.put("idsQuery", idsQuery);
        params.put("statisticsQuery", statisticsQuery);
        params.put("lineNo", lineNo);
        params.put("busId", busId);
        params.put("nextStop", nextStop);
        return send(url("/bus/query/queryLineComments", params.putAll(param)), new TypeToken<ApiResponse<LineMsgComment>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryBatchStatus(List<LineQueryItem> lines, OptionalParam param, Callback<ProgramLogResult> callback) {
        OptionalParam params = new OptionalParam();
        // The list goes out under lines, not under paramList as in queryBatchLines, although both
        // take LineQueryItem lists.
        params.put("lines", GSON.toJson(lines));
        return send(url("/bus/query/queryBatchStatus", params.putAll(param)), new TypeToken<ApiResponse<ProgramLogResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryLineRouteSnapshot(int lineType, int direction, String lineNo, LineEntity currentLine, StationEntity startStation, StationEntity endStation, LocationInfo location, OptionalParam param, Callback<LineScheduleResult> callback) {
        OptionalParam params = new OptionalParam();
        params.put("lineType", lineType);
        params.put("direction", direction);
        params.put("lineNo", lineNo);
        // line("line", ...) also writes lineNo, the key already put from the lineNo argument
        // above; the entity's value is put second, and which one is sent depends on how put treats
        // a repeated key.
        line("line", currentLine, params);
        station("begin", startStation, params);
        station("end", endStation, params);
        location(location == null ? null : location.getGeoPoint(), params);
        // Shares all keys with queryLineRouteSummary; only the path differs, so a change to one
        // key set should be checked against the other.
        return send(url("/bus/query/queryLineRouteSnapshot", params.putAll(param)), new TypeToken<ApiResponse<LineScheduleResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable syncData(OptionalParam optionalParam) {
        OptionalParam params = new OptionalParam();
        // The third fire-and-forget query: the callback is null, so the answer is parsed and
        // dropped.
        return send(url("/bus/query/syncData", params.putAll(optionalParam)), new TypeToken<ApiResponse<ProgramLogResult>>() { }.getType(), null);
    }

    @Override
    public Cancelable queryFeedItems(OptionalParam param, Callback<FeedItemsResult> callback) {
        OptionalParam params = new OptionalParam();
        return send(url("/bus/query/queryFeedItems", params.putAll(param)), new TypeToken<ApiResponse<FeedItemsResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryCommentList(String id, OptionalParam param, Callback<CommentListResult> callback) {
        OptionalParam params = new OptionalParam();
        // The comment list is chosen by a single id string sent as id.
        params.put("id", id);
        return send(url("/bus/query/queryCommentList", params.putAll(param)), new TypeToken<ApiResponse<CommentListResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryLineRouteSummary(int lineType, int direction, String lineNo, LineEntity currentLine, StationEntity startStation, StationEntity endStation, LocationInfo location, OptionalParam param, Callback<LineScheduleResult> callback) {
        OptionalParam params = new OptionalParam();
        params.put("lineType", lineType);
        params.put("direction", direction);
        params.put("lineNo", lineNo);
        // As in queryLineRouteSnapshot, the lineNo argument and the line entity both write the key
        // lineNo, the entity second.
        line("line", currentLine, params);
        station("begin", startStation, params);
        station("end", endStation, params);
        location(location == null ? null : location.getGeoPoint(), params);
        return send(url("/bus/query/queryLineRouteSummary", params.putAll(param)), new TypeToken<ApiResponse<LineScheduleResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryServiceInfo(OptionalParam param, Callback<ServiceInfo> callback) {
        OptionalParam params = new OptionalParam();
        return send(url("/bus/query/queryServiceInfo", params.putAll(param)), new TypeToken<ApiResponse<ServiceInfo>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryStatusByName(String key, OptionalParam param, Callback<ProgramLogResult> callback) {
        OptionalParam params = new OptionalParam();
        // Sends the same single key, key, as queryStatusByKey; the two differ only in the path
        // they hit.
        params.put("key", key);
        return send(url("/bus/query/queryStatusByName", params.putAll(param)), new TypeToken<ApiResponse<ProgramLogResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryAppNotice(OptionalParam param, Callback<AppNotice> callback) {
        OptionalParam params = new OptionalParam();
        return send(url("/bus/query/queryAppNotice", params.putAll(param)), new TypeToken<ApiResponse<AppNotice>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryStatusByKey(String key, OptionalParam param, Callback<ProgramLogResult> callback) {
        OptionalParam params = new OptionalParam();
        params.put("key", key);
        return send(url("/bus/query/queryStatusByKey", params.putAll(param)), new TypeToken<ApiResponse<ProgramLogResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryTravelInfo(OptionalParam param, Callback<TravelInfo> callback) {
        OptionalParam params = new OptionalParam();
        return send(url("/bus/query/queryTravelInfo", params.putAll(param)), new TypeToken<ApiResponse<TravelInfo>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryActivityInfo(OptionalParam param, Callback<ActivityInfo> callback) {
        OptionalParam params = new OptionalParam();
        return send(url("/bus/query/queryActivityInfo", params.putAll(param)), new TypeToken<ApiResponse<ActivityInfo>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryWeatherInfo(OptionalParam param, Callback<WeatherInfo> callback) {
        OptionalParam params = new OptionalParam();
        // Gson fills WeatherInfo from JSON keys that match its field names, since that class has
        // no setters; a key the answer lacks leaves its field null.
        return send(url("/bus/query/queryWeatherInfo", params.putAll(param)), new TypeToken<ApiResponse<WeatherInfo>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryAccountInfo(OptionalParam param, Callback<AccountInfo> callback) {
        OptionalParam params = new OptionalParam();
        return send(url("/bus/query/queryAccountInfo", params.putAll(param)), new TypeToken<ApiResponse<AccountInfo>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryRewardStatus(OptionalParam param, Callback<ProgramLogResult> callback) {
        OptionalParam params = new OptionalParam();
        // The status queries from here on all parse into ProgramLogResult, so their callers get
        // the same result type whatever path is hit.
        return send(url("/bus/query/queryRewardStatus", params.putAll(param)), new TypeToken<ApiResponse<ProgramLogResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryTaskStatus(OptionalParam param, Callback<ProgramLogResult> callback) {
        OptionalParam params = new OptionalParam();
        return send(url("/bus/query/queryTaskStatus", params.putAll(param)), new TypeToken<ApiResponse<ProgramLogResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryPanelInfo(OptionalParam param, Callback<PanelInfo> callback) {
        OptionalParam params = new OptionalParam();
        return send(url("/bus/query/queryPanelInfo", params.putAll(param)), new TypeToken<ApiResponse<PanelInfo>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryShareStatus(OptionalParam param, Callback<ProgramLogResult> callback) {
        OptionalParam params = new OptionalParam();
        return send(url("/bus/query/queryShareStatus", params.putAll(param)), new TypeToken<ApiResponse<ProgramLogResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable querySignStatus(OptionalParam param, Callback<ProgramLogResult> callback) {
        OptionalParam params = new OptionalParam();
        return send(url("/bus/query/querySignStatus", params.putAll(param)), new TypeToken<ApiResponse<ProgramLogResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryFeatureConfig(OptionalParam param, Callback<FeatureConfig> callback) {
        OptionalParam params = new OptionalParam();
        return send(url("/bus/query/queryFeatureConfig", params.putAll(param)), new TypeToken<ApiResponse<FeatureConfig>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryHomeConfig(OptionalParam param, Callback<HomeConfig> callback) {
        OptionalParam params = new OptionalParam();
        return send(url("/bus/query/queryHomeConfig", params.putAll(param)), new TypeToken<ApiResponse<HomeConfig>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryGuideStatus(OptionalParam param, Callback<ProgramLogResult> callback) {
        OptionalParam params = new OptionalParam();
        return send(url("/bus/query/queryGuideStatus", params.putAll(param)), new TypeToken<ApiResponse<ProgramLogResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryEntranceInfo(OptionalParam param, Callback<EntranceInfo> callback) {
        OptionalParam params = new OptionalParam();
        return send(url("/bus/query/queryEntranceInfo", params.putAll(param)), new TypeToken<ApiResponse<EntranceInfo>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryMessageStatus(OptionalParam param, Callback<ProgramLogResult> callback) {
        OptionalParam params = new OptionalParam();
        return send(url("/bus/query/queryMessageStatus", params.putAll(param)), new TypeToken<ApiResponse<ProgramLogResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable querySyncStatus(OptionalParam param, Callback<ProgramLogResult> callback) {
        OptionalParam params = new OptionalParam();
        return send(url("/bus/query/querySyncStatus", params.putAll(param)), new TypeToken<ApiResponse<ProgramLogResult>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryRewardInfo(OptionalParam param, Callback<RewardInfo> callback) {
        OptionalParam params = new OptionalParam();
        return send(url("/bus/query/queryRewardInfo", params.putAll(param)), new TypeToken<ApiResponse<RewardInfo>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryTaskInfo(OptionalParam param, Callback<TaskInfo> callback) {
        OptionalParam params = new OptionalParam();
        return send(url("/bus/query/queryTaskInfo", params.putAll(param)), new TypeToken<ApiResponse<TaskInfo>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryShareInfo(OptionalParam param, Callback<ShareInfo> callback) {
        OptionalParam params = new OptionalParam();
        return send(url("/bus/query/queryShareInfo", params.putAll(param)), new TypeToken<ApiResponse<ShareInfo>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryTabList(OptionalParam param, Callback<List<TabEntity>> callback) {
        OptionalParam params = new OptionalParam();
        // Like queryFeedTabs, the data is a bare list, so the TypeToken is taken over
        // List<TabEntity>.
        return send(url("/bus/query/queryTabList", params.putAll(param)), new TypeToken<ApiResponse<List<TabEntity>>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryDepartTime(LineEntity line, OptionalParam param, Callback<DepartTimeData> callback) {
        OptionalParam params = new OptionalParam();
        // The argument is named line like the helper; Java keeps methods and variables apart, so
        // this call still runs the helper on the argument.
        line("line", line, params);
        return send(url("/bus/line!departTime.action", params.putAll(param)), new TypeToken<ApiResponse<DepartTimeData>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryLineMsgOwner(OptionalParam param, Callback<LineMsgOwner> callback) {
        OptionalParam params = new OptionalParam();
        // Goes to the interact paths, like queryMessageList, rather than to the bus query paths.
        return send(url("/interact/owner.action", params.putAll(param)), new TypeToken<ApiResponse<LineMsgOwner>>() { }.getType(), callback);
    }

    @Override
    public Cancelable queryGuideInfo(OptionalParam param, Callback<GuideInfo> callback) {
        OptionalParam params = new OptionalParam();
        // Adds no keys of its own: as in most info queries near the end, the request carries only
        // the caller's params and the shared set.
        return send(url("/bus/query/queryGuideInfo", params.putAll(param)), new TypeToken<ApiResponse<GuideInfo>>() { }.getType(), callback);
    }
    /** Answers are not cached on this side, so there is nothing to drop. */
    @Override
    public void clearCache(OptionalParam optionalParam) {
    }
}
