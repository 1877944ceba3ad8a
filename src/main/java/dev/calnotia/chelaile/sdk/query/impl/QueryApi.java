/*
 * Declares the callback-based query surface of the SDK. Each request method takes its inputs,
 * usually followed by an OptionalParam, and a typed Callback, and returns a Cancelable. Successful
 * results arrive through Callback.onSuccess in a type fixed per method, and failures arrive
 * through onFailure as a RequestError. A few calls differ: reportEvent, refreshState and syncData
 * take no callback, clearCache returns nothing, queryTransitRoutes reports through
 * TransitCallback, and queryDepartTime has a default body. Several methods share one input shape
 * and differ only in the result type they decode, so a call to the wrong one still compiles.
 */
package dev.calnotia.chelaile.sdk.query.impl;

import com.google.gson.JsonObject;

import dev.calnotia.chelaile.app.location.LocationInfo;
import dev.calnotia.chelaile.sdk.core.Cancelable;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.core.ProgramLogResult;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.feed.api.FeedItemsResult;
import dev.calnotia.chelaile.sdk.query.BatchIdsResult;
import dev.calnotia.chelaile.sdk.query.TimeQueryResult;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.DepartTimeData;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.LineGpsData;
import dev.calnotia.chelaile.sdk.query.api.LineMsgComment;
import dev.calnotia.chelaile.sdk.query.api.LineMsgOwner;
import dev.calnotia.chelaile.sdk.query.api.NearStationEntity;
import dev.calnotia.chelaile.sdk.query.api.SplashStaticData;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.api.EntranceInfo;
import dev.calnotia.chelaile.sdk.query.api.NearbyStationsResult;
import dev.calnotia.chelaile.sdk.query.api.BatchLinesResult;
import dev.calnotia.chelaile.sdk.query.api.HomeConfig;
import dev.calnotia.chelaile.sdk.query.api.RealtimeBusesResult;
import dev.calnotia.chelaile.sdk.query.api.StationBusesResult;
import dev.calnotia.chelaile.sdk.query.api.NoticeEntity;
import dev.calnotia.chelaile.sdk.query.api.BusArrivalEntity;
import dev.calnotia.chelaile.sdk.query.api.LineScheduleResult;
import dev.calnotia.chelaile.sdk.query.api.PanelInfo;
import dev.calnotia.chelaile.sdk.query.api.TaskInfo;
import dev.calnotia.chelaile.sdk.query.api.ShareInfo;
import dev.calnotia.chelaile.sdk.query.api.RouteSearchResult;
import dev.calnotia.chelaile.sdk.query.api.TabEntity;
import dev.calnotia.chelaile.sdk.query.api.LineStationsResult;
import dev.calnotia.chelaile.sdk.query.api.LineQueryItem;
import dev.calnotia.chelaile.sdk.query.api.LineStatusResult;
import dev.calnotia.chelaile.sdk.query.api.TransitPoint;
import dev.calnotia.chelaile.sdk.query.api.SegmentInfo;
import dev.calnotia.chelaile.sdk.query.api.GuideInfo;
import dev.calnotia.chelaile.sdk.query.api.PointLinesResult;
import dev.calnotia.chelaile.sdk.query.api.MessageListResult;
import dev.calnotia.chelaile.sdk.query.api.StringQueryResult;
import dev.calnotia.chelaile.sdk.query.api.StationNotice;
import dev.calnotia.chelaile.sdk.query.api.NearStationDetail;
import dev.calnotia.chelaile.sdk.query.api.ArrivalAnalysisData;
import dev.calnotia.chelaile.sdk.query.api.NearLineResult;
import dev.calnotia.chelaile.sdk.query.api.ServiceInfo;
import dev.calnotia.chelaile.sdk.query.api.TravelInfo;
import dev.calnotia.chelaile.sdk.query.api.SubwayMap;
import dev.calnotia.chelaile.sdk.query.api.SubwayStopList;
import dev.calnotia.chelaile.sdk.query.api.CommentListResult;
import dev.calnotia.chelaile.sdk.query.api.ConfigData;
import dev.calnotia.chelaile.sdk.query.api.StationLineData;
import dev.calnotia.chelaile.sdk.query.api.TransitRoutesResult;
import dev.calnotia.chelaile.sdk.query.api.CityDataResult;
import dev.calnotia.chelaile.sdk.query.api.WeatherInfo;
import dev.calnotia.chelaile.sdk.query.api.AccountInfo;
import dev.calnotia.chelaile.sdk.query.api.FeatureConfig;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedContentV2;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedResultV2;
import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedTabEntityV2;
import dev.calnotia.chelaile.sdk.query.api.BusTrackResult;
import dev.calnotia.chelaile.sdk.query.api.BusStatus;
import dev.calnotia.chelaile.sdk.query.api.BusListData;
import dev.calnotia.chelaile.sdk.query.api.AppNotice;
import dev.calnotia.chelaile.sdk.query.api.BusListResult;
import dev.calnotia.chelaile.sdk.query.api.RewardInfo;
import dev.calnotia.chelaile.sdk.query.api.ActivityInfo;
import dev.calnotia.chelaile.sdk.query.api.TransferResult;
import dev.calnotia.chelaile.sdk.query.api.TransferLeg;
import dev.calnotia.chelaile.sdk.query.api.StationDetail;
import dev.calnotia.chelaile.sdk.query.api.SubwayStationData;
import dev.calnotia.chelaile.sdk.transit.remote.impl.TransitCallback;

import java.util.List;
import java.util.Set;

public interface QueryApi {

    /**
     * Result sink for most requests. T is the decoded response type, for example
     * List<FeedTabEntityV2> for queryFeedTabs or a raw Gson JsonObject for queryJsonConfig.
     * Nothing here fixes the thread either method runs on, so implementations should not assume
     * one.
     */
    interface Callback<T> {
        void onSuccess(T value);

        void onFailure(RequestError error);
    }

    /**
     * This call and the next two take nothing but an OptionalParam, so any request input beyond it
     * must come from that object or from the implementation itself.
     */
    Cancelable queryBusInfo(OptionalParam param, Callback<BusStatus> callback);

    Cancelable queryBusList(OptionalParam param, Callback<BusListData> callback);

    /**
     * Despite its name, this yields a NoticeEntity, not a station type.
     */
    Cancelable queryStationInfo(OptionalParam param, Callback<NoticeEntity> callback);

    /**
     * Shares its full parameter list with queryLineSchedule, queryLineRouteSnapshot and
     * queryLineRouteSummary. The latter two name these positions lineType, direction, lineNo,
     * currentLine, startStation and endStation. Only this method decodes a BusArrivalEntity; the
     * other three decode a LineScheduleResult.
     */
    Cancelable queryLineRoute(int paramInt, int paramInt2, String paramString, LineEntity paramLineEntity, StationEntity paramStationEntity1, StationEntity paramStationEntity2, LocationInfo paramLocation, OptionalParam paramOptionalParam, Callback<BusArrivalEntity> callback);

    /**
     * Returns a bare list rather than a wrapper; compare queryTabList, which yields
     * List<TabEntity> from an OptionalParam alone.
     */
    Cancelable queryFeedTabs(int paramInt, OptionalParam paramOptionalParam, Callback<List<FeedTabEntityV2>> callback);

    Cancelable queryByTime(long paramLong, OptionalParam paramOptionalParam, Callback<TimeQueryResult> callback);

    /**
     * Shares LocationInfo plus two ints with queryStationBuses, which adds a String before the
     * OptionalParam. The two ints are positional, so swapping them still compiles.
     */
    Cancelable queryNearbyStations(LocationInfo paramLocation, int paramInt1, int paramInt2, OptionalParam paramOptionalParam, Callback<NearbyStationsResult> callback);

    Cancelable queryStationBuses(LocationInfo paramLocation, int paramInt1, int paramInt2, String paramString, OptionalParam paramOptionalParam, Callback<StationBusesResult> callback);

    /**
     * Takes the same inputs and yields the same NearLineResult as queryNearLines.
     */
    Cancelable queryLocation(LocationInfo paramLocation, OptionalParam paramOptionalParam, Callback<NearLineResult> callback);

    /**
     * The two Strings sit side by side ahead of the int, so passing them in the wrong order still
     * compiles.
     */
    Cancelable queryNearStationDetail(LocationInfo paramLocation, NearStationEntity paramNearStationEntity, StationEntity paramStationEntity, String paramString1, String paramString2, int paramInt, OptionalParam paramOptionalParam, Callback<NearStationDetail> callback);

    /**
     * This method and queryPointLines locate by GeoPoint instead of LocationInfo.
     */
    Cancelable queryNearbyByPoint(GeoPoint paramGeoPoint, OptionalParam paramOptionalParam, Callback<SubwayStopList> callback);

    /**
     * The three adjacent Strings after the point are matched by position only.
     */
    Cancelable queryPointLines(GeoPoint paramGeoPoint, String paramString1, String paramString2, String paramString3, OptionalParam paramOptionalParam, Callback<PointLinesResult> callback);

    Cancelable queryConfig(OptionalParam paramOptionalParam, Callback<ConfigData> callback);

    /**
     * Here the OptionalParam comes before the String, unlike the usual order where it sits just
     * before the callback.
     */
    Cancelable queryMessageList(OptionalParam paramOptionalParam, String paramString, Callback<MessageListResult> callback);

    /**
     * Takes no OptionalParam, like queryCityList and queryJsonConfig, so no per-call option can be
     * passed.
     */
    Cancelable querySplashData(Callback<SplashStaticData> callback);

    Cancelable queryLineStatus(LineEntity paramLineEntity, LocationInfo paramLocation, OptionalParam paramOptionalParam, Callback<LineStatusResult> callback);

    Cancelable queryLineDetail(LineEntity paramLineEntity, OptionalParam paramOptionalParam, Callback<LineStationsResult> callback);

    /**
     * Needs both the line and a BusEntity, and the result is a BusTrackResult.
     */
    Cancelable queryBusTrack(LineEntity paramLineEntity, BusEntity paramBus, OptionalParam paramOptionalParam, Callback<BusTrackResult> callback);

    /**
     * This method and the next two all decode a TransferResult and all take a List<TransferLeg>.
     * They differ in how many LineEntity values are given and in whether stations and a
     * LocationInfo are supplied.
     */
    Cancelable queryTransferRoute(LineEntity paramLineEntity1, LineEntity paramLineEntity2, LineEntity paramLineEntity3, List<TransferLeg> paramList, OptionalParam paramOptionalParam, Callback<TransferResult> callback);

    Cancelable queryTransferRouteDetail(LineEntity paramLineEntity1, LineEntity paramLineEntity2, StationEntity paramStationEntity1, StationEntity paramStationEntity2, LocationInfo paramLocation, List<TransferLeg> paramList, OptionalParam paramOptionalParam, Callback<TransferResult> callback);

    Cancelable queryTransferPlan(LineEntity paramLineEntity1, LineEntity paramLineEntity2, List<TransferLeg> paramList, OptionalParam paramOptionalParam, Callback<TransferResult> callback);

    /**
     * The int sits between the station and the location, and the result is a BusListResult rather
     * than an arrival type.
     */
    Cancelable queryStationArrival(LineEntity paramLineEntity, StationEntity paramStationEntity, int paramInt, LocationInfo paramLocation, OptionalParam paramOptionalParam, Callback<BusListResult> callback);

    Cancelable queryStationLines(LineEntity paramLineEntity, StationEntity paramStationEntity, OptionalParam paramOptionalParam, Callback<StationLineData> callback);

    Cancelable querySegmentInfo(LineEntity paramLineEntity, StationEntity paramStationEntity1, StationEntity paramStationEntity2, LocationInfo paramLocation, OptionalParam paramOptionalParam, Callback<SegmentInfo> callback);

    /**
     * Both this method and queryStationDetailByName yield StationDetail; the other one adds a
     * String after the StationEntity and drops the LocationInfo.
     */
    Cancelable queryStationDetail(StationEntity paramStation, LocationInfo paramLocation, OptionalParam paramOptionalParam, Callback<StationDetail> callback);

    /**
     * Takes a bare stationId String rather than a StationEntity.
     */
    Cancelable querySubwayStop(String stationId, OptionalParam paramOptionalParam, Callback<SubwayStationData> callback);

    Cancelable queryStationDetailByName(StationEntity paramStation, String paramString, OptionalParam paramOptionalParam, Callback<StationDetail> callback);

    /**
     * Shares FeedResultV2 with queryFeedList, which starts from three Strings instead of a
     * FeedContentV2.
     */
    Cancelable queryFeedContent(FeedContentV2 paramFeedContentV2, OptionalParam paramOptionalParam, Callback<FeedResultV2> callback);

    /**
     * The three ints after the String are matched by position only, so a misordered value still
     * compiles.
     */
    Cancelable queryCityData(String paramString, int paramInt1, int paramInt2, int paramInt3, OptionalParam paramOptionalParam, Callback<CityDataResult> callback);

    /**
     * This method, queryRealtimeBusesByLine, queryRealtimeBusesFlags and queryRealtimeBusesExt all
     * decode RealtimeBusesResult from different inputs.
     */
    Cancelable queryRealtimeBuses(String paramString, int paramInt, LocationInfo paramLocation, OptionalParam paramOptionalParam, Callback<RealtimeBusesResult> callback);

    /**
     * Takes no callback, so success or failure is not reported through this interface; only the
     * Cancelable comes back.
     */
    Cancelable reportEvent(String paramString, int paramInt, OptionalParam paramOptionalParam);

    Cancelable queryRealtimeBusesByLine(String paramString1, int paramInt, String paramString2, LocationInfo paramLocation, OptionalParam paramOptionalParam, Callback<RealtimeBusesResult> callback);

    /**
     * Has the same parameter types as queryRealtimeBusesExt, which names them lineId, direction,
     * requestSchedule and requestNoGps. The two booleans can be swapped without any compiler
     * error.
     */
    Cancelable queryRealtimeBusesFlags(String paramString, int paramInt, boolean paramBoolean1, boolean paramBoolean2, LocationInfo paramLocation, OptionalParam paramOptionalParam, Callback<RealtimeBusesResult> callback);

    Cancelable queryLineGps(String paramString, OptionalParam paramOptionalParam, Callback<LineGpsData> callback);

    /**
     * Despite its name, the result is a SubwayMap, and no OptionalParam is taken.
     */
    Cancelable queryCityList(String paramString, Callback<SubwayMap> callback);

    /**
     * Yields ArrivalAnalysisData, and its three ints are positional.
     */
    Cancelable queryLineTimetable(String paramString1, String paramString2, int paramInt1, int paramInt2, int paramInt3, OptionalParam paramOptionalParam, Callback<ArrivalAnalysisData> callback);

    /**
     * One of many methods decoding ProgramLogResult. Code handling that type must know which
     * request it answers, since the type alone does not say.
     */
    Cancelable queryUserInfo(String paramString1, String paramString2, OptionalParam paramOptionalParam, Callback<ProgramLogResult> callback);

    Cancelable queryFeedList(String paramString1, String paramString2, String paramString3, OptionalParam paramOptionalParam, Callback<FeedResultV2> callback);

    /**
     * Takes five Strings in a row, so the compiler cannot catch a misordered argument.
     */
    Cancelable queryRouteSearch(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, OptionalParam paramOptionalParam, Callback<RouteSearchResult> callback);

    /**
     * Reports through TransitCallback, not QueryApi.Callback, so a handler written for the other
     * queries cannot be passed here.
     */
    Cancelable queryTransitRoutes(List<TransitPoint> paramList, int paramInt, OptionalParam paramOptionalParam, TransitCallback<TransitRoutesResult> callback);

    /**
     * Shares its List<LineQueryItem> input with queryBatchStatus, which decodes ProgramLogResult
     * instead of BatchLinesResult.
     */
    Cancelable queryBatchLines(List<LineQueryItem> paramList, OptionalParam paramOptionalParam, Callback<BatchLinesResult> callback);

    /**
     * The input is a Set, so duplicate ids are merged before the call, and iteration order is
     * whatever the Set implementation gives.
     */
    Cancelable queryBatchByIds(Set<String> paramSet, OptionalParam paramOptionalParam, Callback<BatchIdsResult> callback);

    /**
     * Returns void, so there is no handle to cancel and no result to wait for.
     */
    void clearCache(OptionalParam paramOptionalParam);

    Cancelable queryLineSchedule(int paramInt1, int paramInt2, String paramString, LineEntity paramLineEntity, StationEntity paramStationEntity1, StationEntity paramStationEntity2, LocationInfo paramLocation, OptionalParam paramOptionalParam, Callback<LineScheduleResult> callback);

    Cancelable queryNearLines(LocationInfo paramLocation, OptionalParam paramOptionalParam, Callback<NearLineResult> callback);

    /**
     * Like reportEvent and syncData, this takes no callback, and only the Cancelable is returned.
     */
    Cancelable refreshState(OptionalParam paramOptionalParam);

    Cancelable queryStatus(OptionalParam paramOptionalParam, Callback<ProgramLogResult> callback);

    /**
     * Returns an untyped Gson JsonObject, so the caller reads field names itself.
     */
    Cancelable queryJsonConfig(Callback<JsonObject> callback);

    /**
     * Decodes the same LineScheduleResult as the line-route family but takes only a line, a
     * station and a direction int.
     */
    Cancelable queryStationSchedule(LineEntity lineEntity, StationEntity stationEntity, int direction, LocationInfo location, OptionalParam param, Callback<LineScheduleResult> callback);

    Cancelable queryStationNotice(LineEntity lineEntity, StationEntity stationEntity, OptionalParam param, Callback<StationNotice> callback);

    Cancelable queryRealtimeBusesExt(String lineId, int direction, boolean requestSchedule, boolean requestNoGps,
            LocationInfo locationInfo, OptionalParam param, Callback<RealtimeBusesResult> callback);

    Cancelable queryStringResult(String extend, OptionalParam param, Callback<StringQueryResult> callback);

    Cancelable queryPair(String countryCode, String code, OptionalParam param, Callback<ProgramLogResult> callback);

    /**
     * Takes five Strings in a row, matched by position only.
     */
    Cancelable queryLineComments(String idsQuery, String statisticsQuery,
            String lineNo, String busId, String nextStop, OptionalParam param, Callback<LineMsgComment> callback);

    Cancelable queryBatchStatus(List<LineQueryItem> lines, OptionalParam param, Callback<ProgramLogResult> callback);

    Cancelable queryLineRouteSnapshot(int lineType, int direction, String lineNo, LineEntity currentLine, StationEntity startStation,
            StationEntity endStation, LocationInfo location, OptionalParam param, Callback<LineScheduleResult> callback);

    /**
     * Takes no callback, like refreshState and reportEvent.
     */
    Cancelable syncData(OptionalParam optionalParam);

    /**
     * FeedItemsResult comes from the feed.api package, not from the feedV2 types used by
     * queryFeedContent and queryFeedList.
     */
    Cancelable queryFeedItems(OptionalParam param, Callback<FeedItemsResult> callback);

    Cancelable queryCommentList(String id, OptionalParam param, Callback<CommentListResult> callback);

    Cancelable queryLineRouteSummary(int lineType, int direction, String lineNo, LineEntity currentLine, StationEntity startStation, StationEntity endStation, LocationInfo location, OptionalParam param, Callback<LineScheduleResult> callback);

    Cancelable queryServiceInfo(OptionalParam param,Callback<ServiceInfo> callback);

    Cancelable queryStatusByName(String params, OptionalParam param,Callback<ProgramLogResult> callback);

    Cancelable queryAppNotice(OptionalParam param,Callback<AppNotice> callback);

    Cancelable queryStatusByKey(String params,  OptionalParam param,Callback<ProgramLogResult> callback);

    Cancelable queryTravelInfo(OptionalParam param,Callback<TravelInfo> callback);

    Cancelable queryActivityInfo(OptionalParam param,Callback<ActivityInfo> callback);

    Cancelable queryWeatherInfo(OptionalParam param,Callback<WeatherInfo> callback);

    Cancelable queryAccountInfo(OptionalParam param, Callback<AccountInfo> callback);

    /**
     * This method and the other ...Status methods down to querySyncStatus decode ProgramLogResult.
     * Their ...Info counterparts (queryRewardInfo, queryTaskInfo, queryShareInfo, queryGuideInfo)
     * decode dedicated types.
     */
    Cancelable queryRewardStatus(OptionalParam param,Callback<ProgramLogResult> callback);

    Cancelable queryTaskStatus(OptionalParam param,Callback<ProgramLogResult> callback);

    Cancelable queryPanelInfo(OptionalParam param,Callback<PanelInfo> callback);

    Cancelable queryShareStatus(OptionalParam param,Callback<ProgramLogResult> callback) ;

    Cancelable querySignStatus(OptionalParam param,Callback<ProgramLogResult> callback) ;

    Cancelable queryFeatureConfig(OptionalParam param,Callback<FeatureConfig> callback) ;

    Cancelable queryHomeConfig(OptionalParam param,Callback<HomeConfig> callback);

    Cancelable queryGuideStatus(OptionalParam param,Callback<ProgramLogResult> callback) ;

    Cancelable queryEntranceInfo(OptionalParam param,Callback<EntranceInfo> callback);

    Cancelable queryMessageStatus(OptionalParam param,Callback<ProgramLogResult> callback) ;

    Cancelable querySyncStatus(OptionalParam param,Callback<ProgramLogResult> callback);

    Cancelable queryRewardInfo(OptionalParam param, Callback<RewardInfo> callback);

    Cancelable queryTaskInfo(OptionalParam param, Callback<TaskInfo> callback);

    Cancelable queryShareInfo(OptionalParam param, Callback<ShareInfo> callback);

    /**
     * Compare queryFeedTabs, which also takes an int and yields List<FeedTabEntityV2>.
     */
    Cancelable queryTabList(OptionalParam param, Callback<List<TabEntity>> callback);

    Cancelable queryLineMsgOwner(OptionalParam param, Callback<LineMsgOwner> callback);

    /** Today's departures of a line from its first station: gone, and to come by period. */
    default Cancelable queryDepartTime(LineEntity line, OptionalParam param, Callback<DepartTimeData> callback) {
        // Without an override, no request is sent: the callback is never called and the caller
        // gets null. Check for null before using the result as a Cancelable.
        return null;
    }

    /**
     * Pairs with queryGuideStatus, which decodes ProgramLogResult instead of GuideInfo.
     */
    Cancelable queryGuideInfo(OptionalParam param, Callback<GuideInfo> callback);
}
