/*
 * Forwards every QueryApi call to a delegate QueryApi: each method checks the delegate field and,
 * when it is set, calls the delegate's method of the same name with the same arguments in the same
 * order; when it is null the method calls nothing and, where a Cancelable is expected, returns
 * null. The static instance field holds a shared factory that getInstance() builds lazily. That
 * factory wraps the static override if one is set, and otherwise a QueryRequest built from
 * ChelaileApplication and ApiConfig.DEFAULT. setOverride() and reset() only change those two
 * static fields, and init() runs both so the next getInstance() wraps the given api. A factory
 * obtained before reset() keeps forwarding to its own delegate, because reset() only clears the
 * cache and never touches existing objects.
 */
package dev.calnotia.chelaile.sdk.query.impl;

import com.google.gson.JsonObject;

import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.app.location.LocationInfo;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.Cancelable;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.ProgramLogResult;
import dev.calnotia.chelaile.sdk.feed.api.FeedItemsResult;
import dev.calnotia.chelaile.sdk.query.BatchIdsResult;
import dev.calnotia.chelaile.sdk.query.TimeQueryResult;
import dev.calnotia.chelaile.sdk.query.api.EntranceInfo;
import dev.calnotia.chelaile.sdk.query.api.HomeConfig;
import dev.calnotia.chelaile.sdk.query.api.PanelInfo;
import dev.calnotia.chelaile.sdk.query.api.TaskInfo;
import dev.calnotia.chelaile.sdk.query.api.ShareInfo;
import dev.calnotia.chelaile.sdk.query.api.TabEntity;
import dev.calnotia.chelaile.sdk.query.api.LineQueryItem;
import dev.calnotia.chelaile.sdk.query.api.BatchLinesResult;
import dev.calnotia.chelaile.sdk.query.api.GuideInfo;
import dev.calnotia.chelaile.sdk.query.api.BusArrivalEntity;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.BusListData;
import dev.calnotia.chelaile.sdk.query.api.BusListResult;
import dev.calnotia.chelaile.sdk.query.api.BusStatus;
import dev.calnotia.chelaile.sdk.query.api.BusTrackResult;
import dev.calnotia.chelaile.sdk.query.api.ServiceInfo;
import dev.calnotia.chelaile.sdk.query.api.TravelInfo;
import dev.calnotia.chelaile.sdk.query.api.CityDataResult;
import dev.calnotia.chelaile.sdk.query.api.SubwayMap;
import dev.calnotia.chelaile.sdk.query.api.CommentListResult;
import dev.calnotia.chelaile.sdk.query.api.AccountInfo;
import dev.calnotia.chelaile.sdk.query.api.FeatureConfig;
import dev.calnotia.chelaile.sdk.query.api.DepartTimeData;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.LineGpsData;
import dev.calnotia.chelaile.sdk.query.api.LineMsgComment;
import dev.calnotia.chelaile.sdk.query.api.LineMsgOwner;
import dev.calnotia.chelaile.sdk.query.api.LineScheduleResult;
import dev.calnotia.chelaile.sdk.query.api.LineStationsResult;
import dev.calnotia.chelaile.sdk.query.api.LineStatusResult;
import dev.calnotia.chelaile.sdk.query.api.ArrivalAnalysisData;
import dev.calnotia.chelaile.sdk.query.api.MessageListResult;
import dev.calnotia.chelaile.sdk.query.api.AppNotice;
import dev.calnotia.chelaile.sdk.query.api.NearLineResult;
import dev.calnotia.chelaile.sdk.query.api.NearStationDetail;
import dev.calnotia.chelaile.sdk.query.api.NearStationEntity;
import dev.calnotia.chelaile.sdk.query.api.SubwayStopList;
import dev.calnotia.chelaile.sdk.query.api.NearbyStationsResult;
import dev.calnotia.chelaile.sdk.query.api.NoticeEntity;
import dev.calnotia.chelaile.sdk.query.api.PointLinesResult;
import dev.calnotia.chelaile.sdk.query.api.ConfigData;
import dev.calnotia.chelaile.sdk.query.api.RewardInfo;
import dev.calnotia.chelaile.sdk.query.api.RealtimeBusesResult;
import dev.calnotia.chelaile.sdk.query.api.RouteSearchResult;
import dev.calnotia.chelaile.sdk.query.api.ActivityInfo;
import dev.calnotia.chelaile.sdk.query.api.SegmentInfo;
import dev.calnotia.chelaile.sdk.query.api.SplashStaticData;
import dev.calnotia.chelaile.sdk.query.api.StationBusesResult;
import dev.calnotia.chelaile.sdk.query.api.StationDetail;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.api.StationLineData;
import dev.calnotia.chelaile.sdk.query.api.StationNotice;
import dev.calnotia.chelaile.sdk.query.api.StringQueryResult;
import dev.calnotia.chelaile.sdk.query.api.TransferResult;
import dev.calnotia.chelaile.sdk.query.api.TransferLeg;
import dev.calnotia.chelaile.sdk.query.api.TransitPoint;
import dev.calnotia.chelaile.sdk.query.api.TransitRoutesResult;
import dev.calnotia.chelaile.sdk.query.api.WeatherInfo;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedContentV2;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedResultV2;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedTabEntityV2;
import dev.calnotia.chelaile.sdk.query.api.SubwayStationData;
import dev.calnotia.chelaile.sdk.transit.remote.impl.TransitCallback;

import java.util.List;
import java.util.Set;

/**
 * Implements QueryApi itself, so code holding a QueryApi cannot tell whether it talks to this
 * forwarder or to the object it wraps. Adding a method to QueryApi means adding a matching
 * forwarding method here, with the same null guard, or this class stops compiling.
 */
public class QueryFactory implements QueryApi {

    /**
     * The object every query method hands its call to. It is set once in the constructor and never
     * reassigned, so a factory's behaviour is fixed for its lifetime. When it is null, no request
     * is made and no callback is ever invoked by this class.
     */
    private QueryApi delegate;
    private QueryApi fallback;

    /**
     * Read only by getInstance(), and only while no instance is cached. Setting it after the first getInstance()
     * has no effect until reset() is called.
     */
    private static QueryApi override;

    /**
     * Shared instance built lazily by getInstance(). Only reset() clears it, so the choice between
     * override and default is fixed until then.
     */
    private static QueryApi instance;

    /**
     * Takes effect at the next getInstance() that finds no cached instance. Pair it with reset() to
     * replace an instance that already exists. Passing null makes the next rebuild fall back to
     * the default QueryRequest.
     */
    public static void setOverride(QueryApi query) {
        override = query;
    }

    /**
     * Drops only the cached instance and leaves any override in place. The next getInstance() builds a new
     * factory from whatever override is set at that moment.
     */
    public static void reset() {
        instance = null;
    }

    /** Makes api the one every later getInstance() hands out. */
    public static void init(QueryApi api) {
        // The order of the two calls does not matter on its own, since getInstance() reads
        // override only when it finds instance null. What matters is that both finish before the
        // next getInstance(), which builds the new wrapper lazily rather than here.
        setOverride(api);
        reset();
    }

    // Lazily builds the shared instance, preferring an override when one was set.
    public static QueryApi getInstance() {
        // A non-null cached instance is returned untouched, so neither branch below runs again
        // until reset() sets the field back to null.
        if (instance == null) {
            // The override is wrapped in a new factory rather than returned directly, so callers
            // of getInstance() always receive a QueryFactory.
            if (override != null) {
                instance = new QueryFactory(override, null);
            } else {
                // The default path needs ChelaileApplication.getInstance() to be non-null, and
                // twice, because it supplies both the app object and the third constructor
                // argument. Calling getInstance() before the application exists, with no override set,
                // fails here.
                instance = new QueryFactory(new QueryRequest(ChelaileApplication.getInstance().getApp(), ApiConfig.DEFAULT, ChelaileApplication.getInstance()), null);
            }
        }
        // Both branches assign a fresh QueryFactory, so the value returned here is never null when
        // the method completes normally. Repeated calls return the same object until reset().
        return instance;
    }

    /**
     * Both arguments may be null. getInstance() always passes null for fallback.
     */
    public QueryFactory(QueryApi delegate, QueryApi fallback) {
        // Stored as given with no null check. A null delegate is accepted and turns every
        // forwarding method below into a no-op.
        this.delegate = delegate;
        this.fallback = fallback;
    }

    /**
     * The two boolean flags go through in the order needLocFlag, then needTrafficState. Because
     * both are boolean, swapping them at a call site still compiles, so keep the order aligned
     * with the interface.
     */
    @Override
    public Cancelable queryRealtimeBusesFlags(String lineNo, int order, boolean needLocFlag, boolean needTrafficState, LocationInfo locationInfo, OptionalParam optionalParam, Callback<RealtimeBusesResult> callback) {
        if (delegate != null) {
            return delegate.queryRealtimeBusesFlags(lineNo, order, needLocFlag,needTrafficState, locationInfo, optionalParam, callback);
        }
        return null;
    }

    /**
     * Carries no boolean flags, unlike queryRealtimeBusesFlags and queryRealtimeBusesExt. Only the
     * line number, order, location and options reach the delegate.
     */
    @Override
    public Cancelable queryRealtimeBuses(String lineNo, int order, LocationInfo locationInfo, OptionalParam optionalParam, Callback<RealtimeBusesResult> callback) {
        if (delegate != null) {
            return delegate.queryRealtimeBuses(lineNo, order, locationInfo, optionalParam, callback);
        }
        return null;
    }

    /**
     * The parameter list matches queryRealtimeBusesFlags exactly. Only the delegate method name
     * differs, so the choice between the two is made solely by which method the caller invokes.
     */
    @Override
    public Cancelable queryRealtimeBusesExt(String lineNo, int order, boolean needLocFlag, boolean needTrafficState, LocationInfo locationInfo, OptionalParam optionalParam, Callback<RealtimeBusesResult> callback) {
        if (delegate != null) {
            return delegate.queryRealtimeBusesExt(lineNo, order, needLocFlag, needTrafficState, locationInfo, optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryRealtimeBusesByLine(String targetLineNo, int selfOrder, String targetDirection, LocationInfo lastSelectLocation, OptionalParam optionalParam, Callback<RealtimeBusesResult> callback) {
        // Here targetDirection sits between selfOrder and the location, and the location parameter
        // is lastSelectLocation rather than a current locationInfo. It is passed to the delegate
        // unchanged.
        if (delegate != null) {
            return delegate.queryRealtimeBusesByLine(targetLineNo, selfOrder,targetDirection,  lastSelectLocation, optionalParam, callback);
        }
        return null;
    }

    /**
     * beginStation and endStation share the StationEntity type. Their order is the only thing that
     * tells the delegate which end is the start of the segment.
     */
    @Override
    public Cancelable querySegmentInfo(LineEntity selfLine, StationEntity beginStation, StationEntity endStation, LocationInfo locationInfo, OptionalParam optionalParam, Callback<SegmentInfo> callback) {
        if (delegate != null) {
            return delegate.querySegmentInfo(selfLine, beginStation, endStation, locationInfo, optionalParam, callback);
        }
        return null;
    }

    /**
     * The three leading values (queryType, order, direction) are positional. The two StationEntity
     * arguments must stay begin then end, since reversing them compiles without complaint. The
     * same nine-parameter shape recurs in queryLineRouteSummary, queryLineRouteSnapshot and
     * queryLineSchedule.
     */
    @Override
    public Cancelable queryLineRoute(int queryType, int order, String direction, LineEntity lineEntity, StationEntity beginStationOrder, StationEntity endStationOrder, LocationInfo locationInfo, OptionalParam optionalParam, Callback<BusArrivalEntity> callback) {
        if (delegate != null) {
            return delegate.queryLineRoute(queryType, order, direction, lineEntity, beginStationOrder, endStationOrder, locationInfo, optionalParam, callback);
        }
        return null;
    }

    /**
     * size is forwarded as an int with no range check here. Zero or negative values reach the
     * delegate as they are.
     */
    @Override
    public Cancelable queryStationArrival(LineEntity line, StationEntity station, int size, LocationInfo locationInfo, OptionalParam optionalParam, Callback<BusListResult> callback) {
        if (delegate != null) {
            return delegate.queryStationArrival(line, station, size, locationInfo, optionalParam, callback);
        }
        return null;
    }

    /**
     * Takes the same arguments as queryStationArrival, but the callback is typed for
     * LineScheduleResult instead of BusListResult, and the call goes to the delegate's
     * queryStationSchedule.
     */
    @Override
    public Cancelable queryStationSchedule(LineEntity line, StationEntity station, int size, LocationInfo locationInfo, OptionalParam optionalParam, Callback<LineScheduleResult> callback) {
        if (delegate != null) {
            return delegate.queryStationSchedule(line, station, size, locationInfo, optionalParam, callback);
        }
        return null;
    }

    /**
     * Both the line and the station are forwarded, and neither is checked for null in this class.
     */
    @Override
    public Cancelable queryStationLines(LineEntity lineEntity, StationEntity stationEntity, OptionalParam optionalParam, Callback<StationLineData> callback) {
        if (delegate != null) {
            return delegate.queryStationLines(lineEntity, stationEntity, optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryLineDetail(LineEntity lineEntity, OptionalParam optionalParam, Callback<LineStationsResult> callback) {
        if (delegate != null) {
            return delegate.queryLineDetail(lineEntity, optionalParam, callback);
        }
        return null;
    }

    /**
     * The bus argument is passed as the same reference, alongside the line it belongs to.
     */
    @Override
    public Cancelable queryBusTrack(LineEntity lineEntity, BusEntity bus, OptionalParam optionalParam, Callback<BusTrackResult> callback) {
        if (delegate != null) {
            return delegate.queryBusTrack(lineEntity, bus, optionalParam, callback);
        }
        return null;
    }

    /**
     * Passes both a StationEntity and a separate stationName. No consistency between the two is
     * checked here, so it is left to the delegate.
     */
    @Override
    public Cancelable queryStationDetailByName(StationEntity station, String stationName, OptionalParam optionalParam, Callback<StationDetail> callback) {
        if (delegate != null) {
            return delegate.queryStationDetailByName(station, stationName, optionalParam, callback);
        }
        return null;
    }

    /**
     * Differs from queryStationDetailByName in taking a LocationInfo instead of a name. Both
     * report through a Callback of StationDetail.
     */
    @Override
    public Cancelable queryStationDetail(StationEntity station, LocationInfo locationInfo, OptionalParam optionalParam, Callback<StationDetail> callback) {
        if (delegate != null) {
            return delegate.queryStationDetail(station, locationInfo, optionalParam, callback);
        }
        return null;
    }

    /**
     * Only a station id string and options are passed on. An empty or null id reaches the delegate
     * without any check here.
     */
    @Override
    public Cancelable querySubwayStop(String stationId, OptionalParam optionalParam, Callback<SubwayStationData> callback) {
        if (delegate != null) {
            return delegate.querySubwayStop(stationId, optionalParam, callback);
        }
        return null;
    }

    /**
     * The targets list is handed over as the same reference. It is neither copied nor checked for
     * emptiness here, so later changes to it by the caller are visible to the delegate.
     */
    @Override
    public Cancelable queryBatchLines(List<LineQueryItem> targets, OptionalParam optionalParam, Callback<BatchLinesResult> callback) {
        if (delegate != null) {
            return delegate.queryBatchLines(targets, optionalParam, callback);
        }
        return null;
    }

    /**
     * Same list type as queryBatchLines, but results arrive as a ProgramLogResult rather than a
     * BatchLinesResult.
     */
    @Override
    public Cancelable queryBatchStatus(List<LineQueryItem> targets, OptionalParam optionalParam, Callback<ProgramLogResult> callback) {
        if (delegate != null) {
            return delegate.queryBatchStatus(targets, optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryConfig(OptionalParam optionalParam, Callback<ConfigData> callback) {
        if (delegate != null) {
            return delegate.queryConfig(optionalParam, callback);
        }
        return null;
    }

    /**
     * The FeedContentV2 entity is the only query input besides the options, and the result type
     * matches queryFeedList.
     */
    @Override
    public Cancelable queryFeedContent(FeedContentV2 entity, OptionalParam optionalParam, Callback<FeedResultV2> callback) {
        if (delegate != null) {
            return delegate.queryFeedContent(entity, optionalParam, callback);
        }
        return null;
    }

    /**
     * tab, cpId and afterLoad are all Strings passed by position, so their order must match the
     * interface.
     */
    @Override
    public Cancelable queryFeedList(String tab, String cpId, String afterLoad, OptionalParam optionalParam, Callback<FeedResultV2> callback) {
        if (delegate != null) {
            return delegate.queryFeedList(tab, cpId, afterLoad, optionalParam, callback);
        }
        return null;
    }

    /**
     * querySize comes before times, and both are ints. deviceId is forwarded unchanged after them.
     */
    @Override
    public Cancelable queryStationBuses(LocationInfo locationInfo, int querySize, int times, String deviceId, OptionalParam optionalParam, Callback<StationBusesResult> callback) {
        if (delegate != null) {
            return delegate.queryStationBuses(locationInfo, querySize, times, deviceId, optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryStatus(OptionalParam optionalParam, Callback<ProgramLogResult> callback) {
        if (delegate != null) {
            return delegate.queryStatus(optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryFeedItems(OptionalParam optionalParam, Callback<FeedItemsResult> callback) {
        if (delegate != null) {
            return delegate.queryFeedItems(optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryFeedTabs(int type, OptionalParam optionalParam, Callback<List<FeedTabEntityV2>> callback) {
        if (delegate != null) {
            delegate.queryFeedTabs(type, optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryServiceInfo(OptionalParam optionalParam, Callback<ServiceInfo> callback) {
        if (delegate != null) {
            delegate.queryServiceInfo(optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryAppNotice(OptionalParam optionalParam, Callback<AppNotice> callback) {
        if (delegate != null) {
            delegate.queryAppNotice(optionalParam, callback);
        }
        return null;
    }

    /**
     * ids arrives as a Set, so by the contract of Set it holds no two equal entries before it
     * reaches the delegate.
     */
    @Override
    public Cancelable queryBatchByIds(Set<String> ids, OptionalParam optionalParam, Callback<BatchIdsResult> callback) {
        if (delegate != null) {
            delegate.queryBatchByIds(ids, optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryTravelInfo(OptionalParam optionalParam, Callback<TravelInfo> callback) {
        if (delegate != null) {
            delegate.queryTravelInfo(optionalParam, callback);
        }
        return null;
    }

    /**
     * optionalParam comes first here, before cityId, unlike most methods in this class where the
     * options directly precede the callback.
     */
    @Override
    public Cancelable queryMessageList(OptionalParam optionalParam, String cityId, Callback<MessageListResult> callback) {
        if (delegate != null) {
            return delegate.queryMessageList(optionalParam, cityId, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryLineGps(String gpsId, OptionalParam optionalParam, Callback<LineGpsData> callback) {
        if (delegate != null) {
            return delegate.queryLineGps(gpsId, optionalParam, callback);
        }
        return null;
    }

    /**
     * The options parameter is named param here, but it is passed exactly like optionalParam
     * elsewhere.
     */
    @Override
    public Cancelable queryActivityInfo(OptionalParam param, Callback<ActivityInfo> callback) {
        if (delegate != null) {
            return delegate.queryActivityInfo(param, callback);
        }
        return null;
    }

    /**
     * Carries two lines, two stations, a location and the list of allowed transfer legs. The begin
     * and end pairs rely on argument order alone.
     */
    @Override
    public Cancelable queryTransferRouteDetail(LineEntity beginLine, LineEntity endLine, StationEntity startStation, StationEntity endStation, LocationInfo locationInfo, List<TransferLeg> supportTransferTypes, OptionalParam optionalParam, Callback<TransferResult> callback) {
        if (delegate != null) {
            return delegate.queryTransferRouteDetail(beginLine, endLine, startStation, endStation, locationInfo, supportTransferTypes, optionalParam, callback);
        }
        return null;
    }

    /**
     * The narrowest of the transfer queries: only the two lines and the allowed legs, with no
     * stations or location.
     */
    @Override
    public Cancelable queryTransferPlan(LineEntity beginLine, LineEntity endLine, List<TransferLeg> supportTransferTypes, OptionalParam optionalParam, Callback<TransferResult> callback) {
        if (delegate != null) {
            return delegate.queryTransferPlan(beginLine, endLine, supportTransferTypes, optionalParam, callback);
        }
        return null;
    }

    /**
     * Takes three LineEntity values (begin, end and dest), and their positions are their only
     * distinction.
     */
    @Override
    public Cancelable queryTransferRoute(LineEntity beginLine, LineEntity endLine, LineEntity destLine, List<TransferLeg> supportTransferTypes, OptionalParam optionalParam, Callback<TransferResult> callback) {
        if (delegate != null) {
            return delegate.queryTransferRoute(beginLine, endLine, destLine, supportTransferTypes, optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryStationNotice(LineEntity line, StationEntity station, OptionalParam optionalParam, Callback<StationNotice> callback) {
        if (delegate != null) {
            return delegate.queryStationNotice(line, station, optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryLineStatus(LineEntity line, LocationInfo locationInfo, OptionalParam optionalParam, Callback<LineStatusResult> callback) {
        if (delegate != null) {
            return delegate.queryLineStatus(line, locationInfo, optionalParam, callback);
        }
        return null;
    }

    /**
     * Uses a TransitCallback rather than the Callback type the other query methods take. The limit
     * int is forwarded without a bounds check.
     */
    @Override
    public Cancelable queryTransitRoutes(List<TransitPoint> specs, int limit, OptionalParam optionalParam, TransitCallback<TransitRoutesResult> callback) {
        if (delegate != null) {
            return delegate.queryTransitRoutes(specs, limit, optionalParam, callback);
        }
        return null;
    }

    /**
     * Has no callback at all. The Cancelable from the delegate is the only handle the caller gets
     * back.
     */
    @Override
    public Cancelable reportEvent(String amoConfVo, int messageType, OptionalParam optionalParam) {
        if (delegate != null) {
            return delegate.reportEvent(amoConfVo, messageType, optionalParam);
        }
        return null;
    }

    /**
     * Takes no OptionalParam; the callback is the only argument.
     */
    @Override
    public Cancelable querySplashData(Callback<SplashStaticData> callback) {
        if (delegate != null) {
            return delegate.querySplashData(callback);
        }
        return null;
    }

    @Override
    public Cancelable queryWeatherInfo(OptionalParam optionalParam, Callback<WeatherInfo> callback) {
        if (delegate != null) {
            delegate.queryWeatherInfo(optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryAccountInfo(OptionalParam optionalParam, Callback<AccountInfo> callback) {
        if (delegate != null) {
            delegate.queryAccountInfo(optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryRewardStatus(OptionalParam optionalParam, Callback<ProgramLogResult> callback) {
        if (delegate != null) {
            delegate.queryRewardStatus(optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryTaskStatus(OptionalParam optionalParam, Callback<ProgramLogResult> callback) {
        if (delegate != null) {
            delegate.queryTaskStatus(optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryPanelInfo(OptionalParam optionalParam, Callback<PanelInfo> callback) {
        if (delegate != null) {
            delegate.queryPanelInfo(optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryShareStatus(OptionalParam optionalParam, Callback<ProgramLogResult> callback) {
        if (delegate != null) {
            delegate.queryShareStatus(optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable querySignStatus(OptionalParam optionalParam, Callback<ProgramLogResult> callback) {
        if (delegate != null) {
            delegate.querySignStatus(optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryFeatureConfig(OptionalParam optionalParam, Callback<FeatureConfig> callback) {
        if (delegate != null) {
            delegate.queryFeatureConfig(optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryHomeConfig(OptionalParam optionalParam, Callback<HomeConfig> callback) {
        if (delegate != null) {
            return delegate.queryHomeConfig(optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryGuideStatus(OptionalParam optionalParam, Callback<ProgramLogResult> callback) {
        if (delegate != null) {
            return delegate.queryGuideStatus(optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryEntranceInfo(OptionalParam optionalParam, Callback<EntranceInfo> callback) {
        if (delegate != null) {
            return delegate.queryEntranceInfo(optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryMessageStatus(OptionalParam optionalParam, Callback<ProgramLogResult> callback) {
        if (delegate != null) {
            return delegate.queryMessageStatus(optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable querySyncStatus(OptionalParam optionalParam, Callback<ProgramLogResult> callback) {
        if (delegate != null) {
            return delegate.querySyncStatus(optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryRewardInfo(OptionalParam optionalParam, Callback<RewardInfo> callback) {
        if (delegate != null) {
            delegate.queryRewardInfo(optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryTaskInfo(OptionalParam optionalParam, Callback<TaskInfo> callback) {
        if (delegate != null) {
            delegate.queryTaskInfo(optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryShareInfo(OptionalParam optionalParam, Callback<ShareInfo> callback) {
        if (delegate != null) {
            delegate.queryShareInfo(optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryTabList(OptionalParam optionalParam, Callback<List<TabEntity>> callback) {
        if (delegate != null) {
            delegate.queryTabList(optionalParam, callback);
        }
        return null;
    }

    /**
     * Equivalent to the if-guard used elsewhere: null when there is no delegate, otherwise the
     * delegate's own return value.
     */
    @Override
    public Cancelable queryDepartTime(LineEntity line, OptionalParam optionalParam, Callback<DepartTimeData> callback) {
        return delegate == null ? null : delegate.queryDepartTime(line, optionalParam, callback);
    }

    @Override
    public Cancelable queryLineMsgOwner(OptionalParam optionalParam, Callback<LineMsgOwner> callback) {
        if (delegate != null) {
            delegate.queryLineMsgOwner(optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryGuideInfo(OptionalParam optionalParam, Callback<GuideInfo> callback) {
        if (delegate != null) {
            delegate.queryGuideInfo(optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryBusInfo(OptionalParam optionalParam, Callback<BusStatus> callback) {
        if (delegate != null) {
            delegate.queryBusInfo(optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryBusList(OptionalParam optionalParam, Callback<BusListData> callback) {
        if (delegate != null) {
            delegate.queryBusList(optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryStationInfo(OptionalParam optionalParam, Callback<NoticeEntity> callback) {
        if (delegate != null) {
            delegate.queryStationInfo(optionalParam, callback);
        }
        return null;
    }

    /**
     * size precedes times, both ints, matching the order used by queryStationBuses.
     */
    @Override
    public Cancelable queryNearbyStations(LocationInfo locationInfo, int size, int times, OptionalParam optionalParam, Callback<NearbyStationsResult> callback) {
        if (delegate != null) {
            delegate.queryNearbyStations(locationInfo, size, times, optionalParam, callback);
        }
        return null;
    }

    /**
     * The only method with no return value. With a null delegate nothing happens and no error is
     * raised.
     */
    @Override
    public void clearCache(OptionalParam optionalParam) {
        if (delegate != null) {
            delegate.clearCache(optionalParam);
        }
    }

    /**
     * The GeoPoint is forwarded as the same reference, with no coordinate check here.
     */
    @Override
    public Cancelable queryNearbyByPoint(GeoPoint geoPoint, OptionalParam optionalParam, Callback<SubwayStopList> callback) {
        if (delegate != null) {
            delegate.queryNearbyByPoint(geoPoint, optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryLocation(LocationInfo locationInfo, OptionalParam optionalParam, Callback<NearLineResult> callback) {
        if (delegate != null) {
            delegate.queryLocation(locationInfo, optionalParam, callback);
        }

        return null;
    }

    /**
     * stationType and fromType are adjacent Strings, followed by the int fromSource. Swapping the
     * two strings compiles, so their order has to follow the interface.
     */
    @Override
    public Cancelable queryNearStationDetail(LocationInfo locationInfo, NearStationEntity station, StationEntity selfStation, String stationType, String fromType, int fromSource, OptionalParam optionalParam, Callback<NearStationDetail> callback) {
        if (delegate != null) {
            delegate.queryNearStationDetail(locationInfo, station, selfStation, stationType, fromType, fromSource, optionalParam, callback);
        }
        return null;
    }

    /**
     * cityId, fromType and distance are all Strings, and distance is passed as text rather than a
     * number.
     */
    @Override
    public Cancelable queryPointLines(GeoPoint geoPoint, String cityId, String fromType, String distance, OptionalParam optionalParam, Callback<PointLinesResult> callback) {
        if (delegate != null) {
            delegate.queryPointLines(geoPoint, cityId, fromType, distance, optionalParam, callback);
        }
        return null;
    }

    /**
     * Takes no OptionalParam. The map url and callback are the only inputs passed on.
     */
    @Override
    public Cancelable queryCityList(String url, Callback<SubwayMap> callback) {
        if (delegate != null) {
            return delegate.queryCityList(url, callback);
        }
        return null;
    }

    /**
     * Takes no OptionalParam. The callback receives a Gson JsonObject rather than a typed result.
     */
    @Override
    public Cancelable queryJsonConfig(Callback<JsonObject> callback) {
        if (delegate != null) {
            return delegate.queryJsonConfig(callback);

        }
        return null;
    }

    /**
     * Same parameters as queryLineRoute, but the result type is LineScheduleResult, shared with
     * queryLineRouteSnapshot and queryLineSchedule.
     */
    @Override
    public Cancelable queryLineRouteSummary(int queryType, int order, String direction, LineEntity lineEntity, StationEntity beginStationOrder, StationEntity endStationOrder, LocationInfo locationInfo, OptionalParam optionalParam, Callback<LineScheduleResult> callback) {
        if (delegate != null) {
            return delegate.queryLineRouteSummary(queryType, order, direction, lineEntity, beginStationOrder, endStationOrder, locationInfo, optionalParam, callback);
        }
        return null;
    }

    /**
     * Identical signature to queryLineRouteSummary and queryLineSchedule. Only the delegate method
     * name decides which of them runs.
     */
    @Override
    public Cancelable queryLineRouteSnapshot(int queryType, int order, String direction, LineEntity lineEntity, StationEntity beginStationOrder, StationEntity endStationOrder, LocationInfo locationInfo, OptionalParam optionalParam, Callback<LineScheduleResult> callback) {
        if (delegate != null) {
            delegate.queryLineRouteSnapshot(queryType, order, direction, lineEntity, beginStationOrder, endStationOrder, locationInfo, optionalParam, callback);

        }
        return null;
    }

    /**
     * The third of the three same-shaped schedule queries. Its arguments pass through in exactly
     * the order received.
     */
    @Override
    public Cancelable queryLineSchedule(int queryType, int order, String direction, LineEntity lineEntity, StationEntity beginStationOrder, StationEntity endStationOrder, LocationInfo locationInfo, OptionalParam optionalParam, Callback<LineScheduleResult> callback) {
        if (delegate != null) {
            return delegate.queryLineSchedule(queryType, order, direction, lineEntity, beginStationOrder, endStationOrder, locationInfo, optionalParam, callback);
        }
        return null;
    }

    /**
     * Takes only the options and no callback, so the caller learns nothing through this class
     * about the outcome.
     */
    @Override
    public Cancelable refreshState(OptionalParam optionalParam) {
        if (delegate != null) {
            delegate.refreshState(optionalParam);
        }
        return null;
    }

    @Override
    public Cancelable syncData(OptionalParam optionalParam) {
        if (delegate != null) {
            delegate.syncData(optionalParam);
        }
        return null;
    }

    /**
     * parentId is the only query input and is not validated here.
     */
    @Override
    public Cancelable queryCommentList(String parentId, OptionalParam optionalParam, Callback<CommentListResult> callback) {
        if (delegate != null) {
            return delegate.queryCommentList(parentId, optionalParam, callback);
        }
        return null;
    }

    /**
     * queryStatusByName and queryStatusByKey share a shape and both report through
     * ProgramLogResult. They differ only in the delegate method called.
     */
    @Override
    public Cancelable queryStatusByName(String resourceName, OptionalParam optionalParam, Callback<ProgramLogResult> callback) {
        if (delegate != null) {
            delegate.queryStatusByName(resourceName, optionalParam, callback);
        }
        return null;
    }

    @Override
    public Cancelable queryStatusByKey(String key, OptionalParam optionalParam, Callback<ProgramLogResult> callback) {
        if (delegate != null) {
            delegate.queryStatusByKey(key, optionalParam, callback);
        }
        return null;
    }

    /**
     * timeMillis is a long passed unchanged; no unit conversion or range check happens in this
     * class.
     */
    @Override
    public Cancelable queryByTime(long timeMillis, OptionalParam optionalParam, Callback<TimeQueryResult> callback) {
        if (delegate != null) {
            delegate.queryByTime(timeMillis, optionalParam, callback);
        }
        return null;
    }

    /**
     * type, lineNum and stnNum are three ints in a row after cityId, so their order is fixed by
     * the interface.
     */
    @Override
    public Cancelable queryCityData(String cityId, int type, int lineNum, int stnNum, OptionalParam optionalParam, Callback<CityDataResult> callback) {
        if (delegate != null) {
            delegate.queryCityData(cityId, type, lineNum, stnNum, optionalParam, callback);
        }
        return null;
    }

    /**
     * Three consecutive ints (lineNum, itemNum, lineItemNum) follow two Strings. A swap among them
     * compiles, so keep them in interface order.
     */
    @Override
    public Cancelable queryLineTimetable(String lineId, String queryClick, int lineNum, int itemNum, int lineItemNum, OptionalParam optionalParam, Callback<ArrivalAnalysisData> callback) {
        if (delegate != null) {
            delegate.queryLineTimetable(lineId, queryClick, lineNum, itemNum, lineItemNum, optionalParam, callback);
        }
        return null;
    }

    /**
     * type and cityId are both Strings and go through in that order.
     */
    @Override
    public Cancelable queryUserInfo(String type, String cityId, OptionalParam optionalParam, Callback<ProgramLogResult> callback) {
        if (delegate != null) {
            delegate.queryUserInfo(type, cityId, optionalParam, callback);
        }
        return null;
    }

    /**
     * Five Strings (accessToken, startInfo, endInfo, time, cityId) are passed by position with no
     * parsing or checks here.
     */
    @Override
    public Cancelable queryRouteSearch(String accessToken, String startInfo, String endInfo, String time, String cityId, OptionalParam optionalParam, Callback<RouteSearchResult> callback) {
        if (delegate != null) {
            delegate.queryRouteSearch(accessToken, startInfo, endInfo, time, cityId, optionalParam, callback);
        }
        return null;
    }

    /**
     * Five String inputs go through in order; maxId and clientCardNum are forwarded as text.
     */
    @Override
    public Cancelable queryLineComments(String lineId, String cityId, String queryClick, String maxId, String clientCardNum, OptionalParam optionalParam, Callback<LineMsgComment> callback) {
        if (delegate != null) {
            delegate.queryLineComments(lineId, cityId, queryClick, maxId, clientCardNum, optionalParam, callback);
        }
        return null;
    }

    /**
     * date and stamp are Strings, forwarded without parsing.
     */
    @Override
    public Cancelable queryPair(String date, String stamp, OptionalParam optionalParam, Callback<ProgramLogResult> callback) {
        if (delegate != null) {
            delegate.queryPair(date, stamp, optionalParam, callback);
        }
        return null;
    }

    /**
     * The url is handed to the delegate as given, and the result arrives as a StringQueryResult.
     */
    @Override
    public Cancelable queryStringResult(String url, OptionalParam optionalParam, Callback<StringQueryResult> callback) {
        if (delegate != null) {
            delegate.queryStringResult(url, optionalParam, callback);
        }
        return null;
    }

    /**
     * Same parameter list and callback type as queryLocation, but it calls the delegate's
     * queryNearLines.
     */
    @Override
    public Cancelable queryNearLines(LocationInfo locationInfo, OptionalParam optionalParam, Callback<NearLineResult> callback) {
        if (delegate != null) {
            delegate.queryNearLines(locationInfo, optionalParam, callback);
        }
        return null;
    }
}
