/*
 * Builds Intents and Bundles for the line module's screens and reads their extras back. Launcher
 * methods create an Intent for one target activity, fill it through the paired put helpers, and
 * start it, sometimes for a result. The started screen reads the same values through the get
 * helpers. Each get/put pair depends on one literal string key, so a key changed on one side
 * silently yields null or a default on the other. Separate converters turn arrival, bus-list and
 * line entities into DepartInfo, and two methods send local broadcasts instead of starting
 * screens.
 */
package dev.calnotia.chelaile.app.module.line;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.calnotia.androidkit.utils.ActivityLauncher;
import dev.calnotia.chelaile.app.core.GrayChecker;
import dev.calnotia.chelaile.app.core.LocalBroadcastHelper;
import dev.calnotia.chelaile.app.core.helper.TravelEventListener;
import dev.calnotia.chelaile.app.module.param.OptionalParamIntentHelper;
import dev.calnotia.chelaile.app.module.line.busboard.BusInfo;
import dev.calnotia.chelaile.app.module.line.gray.LineDetailActivity;
import dev.calnotia.chelaile.app.module.line.gray.messageboard.InteractActivity;
import dev.calnotia.chelaile.app.module.line.gray.messageboard.LineMessageBoardActivity;
import dev.calnotia.chelaile.app.module.line.gray.messageboard.LineMessageBoardGrayActivity;
import dev.calnotia.chelaile.app.module.line.util.DirectionController;
import dev.calnotia.chelaile.app.module.user.UserHomePageActivity;
import dev.calnotia.chelaile.app.module.screenoff.ScreenOffActivity;
import dev.calnotia.chelaile.app.module.screenoff.ScreenOffIntentHelper;
import dev.calnotia.chelaile.app.module.transit.SelectGeoPointFromMapActivity;
import dev.calnotia.chelaile.app.module.transit.helper.TransitIntentHelper;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.controller.RouterHelper;
import dev.calnotia.chelaile.design.toast.Toaster;
import dev.calnotia.chelaile.kpi.policy.Policy;
import dev.calnotia.chelaile.kpi.policy.PolicyIntentHelper;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.sdk.app.api.LineNoticeEntity;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.query.api.BusArrivalEntity;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.BusListResult;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.LineMsgEntity;
import dev.calnotia.chelaile.sdk.query.api.NearStationEntity;
import dev.calnotia.chelaile.sdk.query.api.Road;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;

import java.util.ArrayList;
import java.util.List;

public final class LineIntentHelper {

    /**
     * Delegates with transType -1 and a null transit direction; both are still written into the
     * intent through TransitIntentHelper.
     */
    public static void startLineDetail(Context context, LineEntity line, StationEntity targetStation, StationEntity nextStation,
            Refer refer, Policy policy, OptionalParam optionalParam) {
        startLineDetailWithDirection(context, line, targetStation, nextStation, refer, -1, null, policy, optionalParam);
    }

    public static void startLineDetailWithDirection(Context context, LineEntity line, StationEntity targetStation, StationEntity nextStation,
            Refer refer, int transType, String transDirection, Policy policy, OptionalParam optionalParam) {
        Intent intent = new Intent(context, LineDetailActivity.class);
        intent.putExtra("chelaile.line", line);
        intent.putExtra("chelaile.target_station", targetStation);
        intent.putExtra("chelaile.next_station", nextStation);
        ReferFactory.putRefererToIntent(intent, refer);
        PolicyIntentHelper.putPolicy(intent, policy);
        OptionalParamIntentHelper.putOptionalParam(intent, optionalParam);
        TransitIntentHelper.putTransitType(intent, transType);
        TransitIntentHelper.putDirection(intent, transDirection);
        // Starting an activity from a non-Activity context such as a Service or the application
        // needs FLAG_ACTIVITY_NEW_TASK on Android; Activity callers stay in their own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    public static void startLineWithStation(Context context, LineEntity line, StationEntity targetStation,
            OptionalParam optionalParam) {
        // Routes through startLineMessageBoard with type 2 and the comment panel closed; only the
        // line and the target station reach the intent.
        startLineMessageBoard(context, line, targetStation, null, null, null, 2, false);
    }

    public static void startTimeTable(Context context, LineEntity line, ArrayList<StationEntity> stationList,
            StationEntity targetStation, Refer refer, OptionalParam optionalParam, boolean hasDepTable) {
        Intent intent = new Intent(context, TimeTableActivity.class);
        intent.putExtra("chelaile.line", line);
        intent.putParcelableArrayListExtra("chelaile.stations.entity", stationList);
        intent.putExtra("chelaile.target_station", targetStation);
        // Read back by hasDepartTable, which falls back to false when the extra is missing.
        intent.putExtra("chelaile.hasDepTable", hasDepTable);
        ReferFactory.putRefererToIntent(intent, refer);
        OptionalParamIntentHelper.putOptionalParam(intent, optionalParam);
        context.startActivity(intent);
    }

    public static void startStationGrayDetail(Context context, StationEntity targetStation, StationEntity destStation,
            Refer refer, Policy policy, OptionalParam optionalParam, String firstLineId, String groupId) {
        Intent intent = new Intent(context, StationGrayDetailActivity.class);
        intent.putExtra("chelaile.target_station", targetStation);
        // Written under "chelaile.destination.station", so the screen reads it with
        // getDestinationStationAlt, not getDestinationStation.
        putDestinationStation(intent, destStation);
        ReferFactory.putRefererToIntent(intent, refer);
        PolicyIntentHelper.putPolicy(intent, policy);
        OptionalParamIntentHelper.putOptionalParam(intent, optionalParam);

        // Both ids are written only when non-empty, so on null or "" the receiver gets null from
        // the getter rather than an empty string.
        if (!TextUtils.isEmpty(firstLineId)) {
            putFirstLineId(intent, firstLineId);
        }
        if(!TextUtils.isEmpty(groupId)) {
            // The group id is stored under the line-id key, so the receiver reads it with
            // getLineId; getGroupId would return null here.
            putLineId(intent, groupId);
        }
        ActivityLauncher.startActivity(context, intent);

    }

    public static void startStationGrayDetailAt(Context context, StationEntity targetStation, StationEntity destStation,
            Refer refer, Policy policy, OptionalParam optionalParam, String firstLineId, String groupId, int detailOpenPosition) {
        Intent intent = new Intent(context, StationGrayDetailActivity.class);
        intent.putExtra("chelaile.target_station", targetStation);
        putDestinationStation(intent, destStation);
        ReferFactory.putRefererToIntent(intent, refer);
        PolicyIntentHelper.putPolicy(intent, policy);
        OptionalParamIntentHelper.putOptionalParam(intent, optionalParam);
        // Unlike startStationGrayDetail, this variant also records which section the detail screen
        // should open at, and starts via context.startActivity.
        putStationDetailOpenPosition(intent, detailOpenPosition);
        if (!TextUtils.isEmpty(firstLineId)) {
            putFirstLineId(intent, firstLineId);
        }
        if(!TextUtils.isEmpty(groupId)) {
            putLineId(intent, groupId);
        }
        // Unlike startLineDetailWithDirection, no FLAG_ACTIVITY_NEW_TASK is added here, so callers
        // pass an Activity context.
        context.startActivity(intent);
    }

    public static void startLineMap(Activity activity, int request, LineEntity line, DirectionController lineController,
            List<StationEntity> stationList, List<BusEntity> busList, String departDesc, StationEntity targetStation,
            Refer refer, OptionalParam optionalParam) {
        Intent intent = new Intent(activity, LineMapActivity.class);
        intent.putExtra("chelaile.line_ctrl", lineController);
        intent.putExtra("chelaile.target_station", targetStation);
        putLine(intent, line);
        putTargetStation(intent, targetStation);
        intent.putExtra("chelaile.line_ctrl", lineController);
        // Both lists must be ArrayList instances or null; any other List implementation makes
        // these casts throw ClassCastException.
        putStationList(intent, (ArrayList<StationEntity>) stationList);
        putBusList(intent, (ArrayList<BusEntity>) busList);
        putDepartDesc(intent, departDesc);
        ReferFactory.putRefererToIntent(intent, refer);
        OptionalParamIntentHelper.putOptionalParam(intent, optionalParam);
        // The result comes back to the caller's onActivityResult under the given request code.
        activity.startActivityForResult(intent, request);
    }

    public static void startStationFilter(Activity activity, StationEntity targetStation, OptionalParam param) {
        Intent stationFilter = new Intent(activity, StationFilterActivity.class);
        putTargetStation(stationFilter, targetStation);
        OptionalParamIntentHelper.putOptionalParam(stationFilter, param);
        // The request code is fixed at 10001, so the caller's onActivityResult must match that
        // value.
        activity.startActivityForResult(stationFilter, 10001);
    }

    public static DepartInfo toDepartInfo(BusArrivalEntity data) {
        DepartInfo departInfo = new DepartInfo();
        // A bus counts as departed if either source says so: for example, departState 0 with
        // isDeparted() true still gives departed = true.
        departInfo.setDeparted(data.getDepartState() == 1 || data.isDeparted());
        // getLine() must be non-null here, or this line throws a NullPointerException.
        departInfo.setLineId(data.getLine().getLineId());
        departInfo.setDirection(data.getDirection());
        departInfo.setDepartTime(data.getDepartTime());
        departInfo.setDepartDesc(data.getDepartDesc());
        departInfo.setFirstTime(data.getFirstTime());
        departInfo.setFirstTimeDesc(data.getFirstTimeDesc());
        departInfo.setLastTime(data.getLastTime());
        departInfo.setLastTimeDesc(data.getLastTimeDesc());
        departInfo.setInterval(data.getInterval());
        return departInfo;
    }

    public static DepartInfo toDepartInfoFromRoute(BusListResult data) {
        DepartInfo departInfo = new DepartInfo();
        // Same rule and field mapping as toDepartInfo, taken from a bus-list result instead of one
        // arrival entry.
        departInfo.setDeparted(data.getDepartState() == 1 || data.isDeparted());
        departInfo.setLineId(data.getLine().getLineId());
        departInfo.setDirection(data.getDirection());
        departInfo.setDepartTime(data.getDepartTime());
        departInfo.setDepartDesc(data.getDepartDesc());
        departInfo.setFirstTime(data.getFirstTime());
        departInfo.setFirstTimeDesc(data.getFirstTimeDesc());
        departInfo.setLastTime(data.getLastTime());
        departInfo.setLastTimeDesc(data.getLastTimeDesc());
        departInfo.setInterval(data.getInterval());
        return departInfo;
    }

    /**
     * Only the line id and the direction are set; the departed flag, times and interval stay at
     * DepartInfo's defaults.
     */
    public static DepartInfo toDepartInfoFromLine(LineEntity lineEntity) {
        DepartInfo departInfo = new DepartInfo();
        departInfo.setLineId(lineEntity.getLineId());
        departInfo.setDirection(lineEntity.getDirection());
        return departInfo;
    }

    public static DirectionController getLineController(Intent intent) {
        // Returns null when the intent carries no controller, for example when the screen was not
        // opened by startLineMap.
        return intent.getParcelableExtra("chelaile.line_ctrl");
    }

    public static LineEntity getLine(Intent intent) {
        // Shares "chelaile.line" with putLine, putLineToBundle and the launchers that put the line
        // directly.
        return intent.getParcelableExtra("chelaile.line");
    }

    public static void putLine(Intent intent, LineEntity line) {
        intent.putExtra("chelaile.line", line);
    }
    public static void putLineToBundle(Bundle args, LineEntity line) {
        args.putParcelable("chelaile.line", line);
    }

    /**
     * Same key as the intent helpers, so a fragment can receive the line through its arguments
     * Bundle.
     */
    public static LineEntity getLineFromBundle(Bundle bundle) {
        return bundle.getParcelable("chelaile.line");
    }

    public static StationEntity getTargetStation(Intent intent) {
        return intent.getParcelableExtra("chelaile.target_station");
    }

    /**
     * <br/>
     * 目标站，就是用户选中的站
     */
    public static void putTargetStation(Intent intent, StationEntity target) {
        intent.putExtra("chelaile.target_station", target);
    }

    public static StationEntity getTargetStationFromBundle(Bundle bundle) {
        return bundle.getParcelable("chelaile.target_station");
    }
    /**
     * <br/>
     * 目的地站
     */
    public static StationEntity getDestinationStation(Intent intent) {
        // Reads "chelaile.destination_station", the key startBusDetail writes;
        // putDestinationStation writes a different key.
        return intent.getParcelableExtra("chelaile.destination_station");
    }

    public static void putTargetStationToBundle(Bundle args, StationEntity target) {
        args.putParcelable("chelaile.target_station", target);
    }

    public static StationEntity getNextStation(Intent intent) {
        return intent.getParcelableExtra("chelaile.next_station");
    }
    /**
     * Pairs with getDestinationStationAlt through the "chelaile.destination.station" key.
     */
    public static void putDestinationStation(Intent intent, StationEntity destinationStation) {
        intent.putExtra("chelaile.destination.station", destinationStation);
    }

    public static StationEntity getDestinationStationAlt(Intent intent) {
        return intent.getParcelableExtra("chelaile.destination.station");
    }

    public static ArrayList<StationEntity> getStationList(Intent intent) {
        // The same key is used by startTimeTable, startLineMap, startSelectDest, startLineInfo and
        // the screen-off launchers.
        return intent.getParcelableArrayListExtra("chelaile.stations.entity");
    }

    public static ArrayList<StationEntity> getStationListFromBundle(Bundle bundle) {
        return bundle.getParcelableArrayList("chelaile.stations.entity");
    }

    public static void putStationList(Intent intent, ArrayList<StationEntity> stationList) {
        intent.putParcelableArrayListExtra("chelaile.stations.entity", stationList);
    }

    public static void putStationListToBundle(Bundle bundle, ArrayList<StationEntity> stationList) {
        bundle.putParcelableArrayList("chelaile.stations.entity", stationList);
    }

    public static ArrayList<BusEntity> getBusList(Intent intent) {
        // Returns null when no list was put, so callers must handle a missing bus list.
        return intent.getParcelableArrayListExtra("chelaile.bus_list");
    }

    public static ArrayList<BusEntity> getBusListFromBundle(Bundle bundle) {
        return bundle.getParcelableArrayList("chelaile.bus_list");
    }

    public static void putBusList(Intent intent, ArrayList<BusEntity> busList) {
        intent.putParcelableArrayListExtra("chelaile.bus_list", busList);
    }

    public static void putBusListToBundle(Bundle bundle, ArrayList<BusEntity> busList) {
        bundle.putParcelableArrayList("chelaile.bus_list", busList);
    }

    public static String getDepartDesc(Intent intent) {
        return intent.getStringExtra("chelaile.dep_desc");
    }

    public static void putDepartDesc(Intent intent, String departDesc) {
        intent.putExtra("chelaile.dep_desc", departDesc);
    }

    public static void putDepartDescToBundle(Bundle bundle, String departDesc) {
        bundle.putString("chelaile.dep_desc", departDesc);
    }

    public static BusEntity getBus(Intent intent) {
        // Reads the same "chelaile.bus" key as getBusEntity; putBusEntity writes it.
        return intent.getParcelableExtra("chelaile.bus");
    }

    /**
     * The put-only helpers below write their keys for screens that read them elsewhere.
     */
    public static void putNewId(Intent intent, String newId) {
        intent.putExtra("chelaile.new_id", newId);
    }

    public static String getNewId(Intent intent) {
        return intent.getStringExtra("chelaile.new_id");
    }

    public static void putLineId(Intent intent, String lineId) {
        intent.putExtra("chelaile.line_id", lineId);
    }

    public static String getLineId(Intent intent) {
        return intent.getStringExtra("chelaile.line_id");
    }

    public static void putArticlePosition(Intent intent, int articlePosition) {
        intent.putExtra("chelaile.article_position", articlePosition);
    }

    public static void putFeedExtra(Intent intent, String feedExtra) {
        intent.putExtra("chelaile.feed_extra", feedExtra);
    }

    public static void putTraceId(Intent intent, String traceId) {
        intent.putExtra("chelaile.trace_id", traceId);
    }

    public static void putCityId(Intent intent, String cityId) {
        intent.putExtra("chelaile.city_id", cityId);
    }

    public static void putReadingDuration(Intent intent, long readingDuration) {
        intent.putExtra("chelaile.reading_duration", readingDuration);
    }

    public static void putBusInfo(Intent intent, BusInfo busInfo) {
        intent.putExtra("chelaile.bus_info", busInfo);
    }

    public static BusInfo getBusInfo(Intent intent) {
        return intent.getParcelableExtra("chelaile.bus_info");
    }

    public static List<List<Road>> getRoads(Intent intent) {
        // Roads travel as a JSON string rather than as Parcelables, so a writer must store a
        // Gson-compatible JSON array of arrays.
        String obj = intent.getStringExtra("chelaile.roads");
        // A missing or empty extra returns null rather than an empty list.
        if (TextUtils.isEmpty(obj)) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the nested generic type, which Gson needs to
        // build Road objects instead of generic maps.
        java.lang.reflect.Type type = new TypeToken<List<List<Road>>>() {
        }.getType();
        return new Gson().fromJson(obj, type);
    }

    public static void putStationDetailOpenPosition(Intent intent, int detailOpenPosition) {
        // Read by the station detail screen to pick the section shown first;
        // startStationGrayDetailAt writes it.
        intent.putExtra("chelaile.stationDetail.gray.openPosition", detailOpenPosition);
    }
    public static void putTravelStation(Intent intent, StationEntity station) {
        intent.putExtra("chelaile.travel_station", station);
    }

    public static StationEntity getTravelStation(Intent intent) {
        return intent.getParcelableExtra("chelaile.travel_station");
    }

    public static String getLineDirection(Intent intent) {
        // Returns null when the extra is missing.
        return intent.getStringExtra("chelaile.line.direction");
    }

    public static boolean hasDepartTable(Intent intent) {
        // Defaults to false, so screens opened without the flag behave as if there is no departure
        // table.
        return intent.getBooleanExtra("chelaile.hasDepTable", false);
    }

    public static void startScreenOffActivity(Activity context, LineEntity line, StationEntity targetStation, List<StationEntity> stationList,
            List<BusEntity> busList, String departDesc) {
        Intent intent = new Intent(context, ScreenOffActivity.class);
        putLine(intent, line);
        // The source tag is fixed to "front_lock_screen" for both screen-off launchers.
        ScreenOffIntentHelper.putScreenOffSource(intent, "front_lock_screen");
        putTargetStation(intent, targetStation);
        // Same ArrayList precondition as startLineMap: another List type throws
        // ClassCastException.
        putStationList(intent, (ArrayList<StationEntity>) stationList);
        putBusList(intent, (ArrayList<BusEntity>) busList);
        putDepartDesc(intent, departDesc);
        context.startActivity(intent);
    }
    public static void startScreenOffFromFragment(Fragment context, LineEntity line, StationEntity targetStation, List<StationEntity> stationList,
            List<BusEntity> busList, String departDesc) {
        // getActivity() is null while the fragment is detached, and the Intent is then built
        // without a context.
        Intent intent = new Intent(context.getActivity(), ScreenOffActivity.class);
        putLine(intent, line);
        ScreenOffIntentHelper.putScreenOffSource(intent, "front_lock_screen");
        putTargetStation(intent, targetStation);
        putStationList(intent, (ArrayList<StationEntity>) stationList);
        putBusList(intent, (ArrayList<BusEntity>) busList);
        putDepartDesc(intent, departDesc);
        // Any exception while starting, such as the fragment not being attached, is printed and
        // swallowed, so the caller gets no signal that nothing opened.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void broadcastDirectionChanged(Context context) {
        // Carries no extras; receivers registered for this action with LocalBroadcastHelper are
        // only told that a direction changed.
        Intent intent = new Intent("event.db.line.direction.changed");
        LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
    }

    public static void showSingleDirectionHint(Context context) {
        // Shows a fixed string resource, with no line-specific text.
        Toaster.show(context, R.string.cll_feed_line_single_direction_hint);
    }
    public static void putWaitingStation(Intent intent, StationEntity waitingStation) {
        // Also used by startSelectDest and startArrivalAnalysis to pass the station the user waits
        // at.
        intent.putExtra("chelaile.waiting.station", waitingStation);
    }

    public static StationEntity getWaitingStation(Intent intent) {
        return intent.getParcelableExtra("chelaile.waiting.station");
    }

    public static void putFirstLineId(Intent intent, String firstLineId) {
        intent.putExtra("chelaile.first.line.id", firstLineId);
    }

    public static String getFirstLineId(Intent intent) {
        return intent.getStringExtra("chelaile.first.line.id");
    }

    public static void putGroupId(Intent intent, String groupId) {
        intent.putExtra("chelaile.groupId", groupId);
    }

    public static String getGroupId(Intent intent) {
        return intent.getStringExtra("chelaile.groupId");
    }

    public static BusEntity getBusEntity(Intent intent) {
        return intent.getParcelableExtra("chelaile.bus");
    }

    public static void putBusEntity(Intent intent, BusEntity selectedBus) {
        intent.putExtra("chelaile.bus", selectedBus);
    }

    public static void startSelectDest(Activity activity, int reqCode, LineEntity line, StationEntity targetStation,
            ArrayList<StationEntity> stationList, Refer refer) {
        Intent intent = new Intent(activity, SelectDestActivity.class);
        LineIntentHelper.putLine(intent, line);
        LineIntentHelper.putStationList(intent, stationList);
        LineIntentHelper.putWaitingStation(intent, targetStation);
        ReferFactory.putRefererToIntent(intent, refer);
        activity.startActivityForResult(intent, reqCode);
    }

    public static void startLineInfo(Activity activity, LineEntity lineEntity,
            DepartInfo departInfo, ArrayList<StationEntity> departStationList, StationEntity targetStation) {
        // With a null line or null station list nothing opens and the caller is not told;
        // targetStation and departInfo may still be null.
        if (lineEntity == null || departStationList == null) {
            return;
        }
        Intent intent = new Intent(activity, LineInfoActivity.class);
        putStationList(intent, departStationList);
        putLine(intent, lineEntity);
        putTargetStation(intent, targetStation);
        // Stored under a key that has no getter here, so LineInfoActivity reads it with the same
        // literal.
        intent.putExtra("chelaile.line.depart.info", departInfo);
        ActivityLauncher.startActivity(activity, intent);
    }
    public static void putDepRemindDisplay(Intent intent, int display) {
        intent.putExtra("chelaile.depRemindDisplay", display);
    }


    public static int getDepRemindDisplay(Intent intent) {
        // Defaults to 0 when the extra is missing.
        return intent.getIntExtra("chelaile.depRemindDisplay", 0);
    }


    public static void broadcastRemindBusStart(Context context, LineEntity line, StationEntity waitingStation) {
        Intent intent = new Intent(TravelEventListener.ACTION_TRAVEL_START);
        // Each extra is added only when non-null, so a receiver can get null from getLine or
        // getTargetStation.
        if (line != null) {
            putLine(intent, line);
        }
        if (waitingStation != null) {
            putTargetStation(intent, waitingStation);
        }
        // Uses the application context, so the helper is not tied to the lifetime of the calling
        // Activity or Service.
        LocalBroadcastHelper.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }
    public static void putSubwayStationName(Intent intent, String stationName) {
        intent.putExtra("chelaile.subway.station.name", stationName);
    }

    public static String getSubwayStationName(Intent intent) {
        return intent.getStringExtra("chelaile.subway.station.name");
    }

    public static void putSubwayStationId(Intent intent, String stationId) {
        intent.putExtra("chelaile.subway.station.id", stationId);
    }

    public static String getSubwayStationId(Intent intent) {
        return intent.getStringExtra("chelaile.subway.station.id");
    }

    public static void putType(Intent intent, int type) {
        intent.putExtra("chelaile.type", type);
    }

    public static int getType(Intent intent) {
        // Defaults to -1; the same key carries the message-board type and the interact tab
        // position.
        return intent.getIntExtra("chelaile.type", -1);
    }
    public static void startSubwayStationDetail(Context context, String stationId, String stationName, Refer refer) {
        // Carries the station id and name as plain strings, plus the referrer.
        Intent intent = new Intent(context, SubwayStationDetailActivity.class);
        putSubwayStationId(intent, stationId);
        putSubwayStationName(intent, stationName);
        ReferFactory.putRefererToIntent(intent, refer);
        ActivityLauncher.startActivity(context, intent);
    }

    public static void putPhysicsStationId(Intent intent, String physicsStationId) {
        intent.putExtra("chelaile.physics.station.id", physicsStationId);
    }

    public static String getPhysicsStationId(Intent intent) {
        return intent.getStringExtra("chelaile.physics.station.id");
    }

    public static void putNearStation(Intent intent, NearStationEntity nearStation) {
        intent.putExtra("chelaile.near.station", nearStation);
    }

    public static NearStationEntity getNearStation(Intent intent) {
        return intent.getParcelableExtra("chelaile.near.station");
    }

    public static void putNearStationList(Intent intent, List<NearStationEntity> nearStationList) {
        // The list must be an ArrayList or null, otherwise the cast throws ClassCastException.
        intent.putParcelableArrayListExtra("chelaile.near.station.list", (ArrayList<NearStationEntity>) nearStationList);
    }

    public static List<NearStationEntity> getNearStationList(Intent intent) {
        return intent.getParcelableArrayListExtra("chelaile.near.station.list");
    }

    public static void startSelectPhysicsStation(Activity activity, List<NearStationEntity> nearStationList, String selectedPhysicsStationId, int reqCode) {
        // The currently selected physical station id travels with the list, so the picker can mark
        // it.
        Intent intent = new Intent(activity, SelectPhysicsStationActivity.class);
        putPhysicsStationId(intent, selectedPhysicsStationId);
        putNearStationList(intent, nearStationList);
        activity.startActivityForResult(intent, reqCode);
    }

    public static void startSelectGeoPoint(Activity activity, GeoPoint geo, String stationName, int reqCode) {
        Intent intent = new Intent(activity, SelectGeoPointFromMapActivity.class);
        // geo must be non-null because its type, longitude and latitude are read here; the values
        // go in through RouterHelper under the keys shown, not through the helpers in this class.
        RouterHelper.setIntentParams(
                intent,
                new OptionalParam()
                        .put("stationGpsType", geo.getType())
                        .put("stationLng", geo.getLng())
                        .put("stationLat", geo.getLat())
                        .put("stationName", stationName));
        activity.startActivityForResult(intent, reqCode);
    }

    public static void putGeoPoint(Intent intent, GeoPoint geoPoint) {
        intent.putExtra("chelaile.geo.point", geoPoint);
    }

    public static GeoPoint getGeoPoint(Intent intent) {
        return intent.getParcelableExtra("chelaile.geo.point");
    }
    public static void putLineNotice(Intent intent, LineNoticeEntity lineNotice) {
        // The key literal, including its double dot, must stay identical in putLineNotice and
        // getLineNotice.
        intent.putExtra("chelaile..line.notice", lineNotice);
    }

    public static LineNoticeEntity getLineNotice(Intent intent) {
        return intent.getParcelableExtra("chelaile..line.notice");
    }
    public static void putLineMsg(Intent intent, LineMsgEntity lineMsgEntity) {
        // Same rule as the notice key: the put and get share one literal key, double dot included.
        intent.putExtra("chelaile..line.msg", lineMsgEntity);
    }

    public static LineMsgEntity getLineMsg(Intent intent) {
        return intent.getParcelableExtra("chelaile..line.msg");
    }
    public static void putLineMsgScrollId(Intent intent, String lineMsgScrollId) {
        // Written only by startLineMessageBoard when the scroll id is non-empty.
        intent.putExtra("chelaile..line.msg.scroll.id", lineMsgScrollId);
    }

    public static String getLineMsgScrollId(Intent intent) {
        return intent.getStringExtra("chelaile..line.msg.scroll.id");
    }
    private static void startLineMessageBoard(Context context, LineEntity lineEntity, StationEntity targetStation,
            LineNoticeEntity lineNotice, LineMsgEntity lineMsg, String lineMsgScrollId,  int type, boolean needOpenComment) {

        // When GrayChecker.isGray returns true, LineMessageBoardActivity opens; otherwise
        // LineMessageBoardGrayActivity does. Both receive the same extras.
        Class _class = GrayChecker.isGray(context) ? LineMessageBoardActivity.class : LineMessageBoardGrayActivity.class;
        Intent intent = new Intent(context, _class );
        // Optional extras are skipped when null or empty, so the board's getters return null for
        // anything not supplied.
        if (lineEntity != null) {
            intent.putExtra("chelaile.line", lineEntity);
        }
        if (targetStation != null) {
            intent.putExtra("chelaile.target_station", targetStation);
        }
        if (lineNotice != null) {
            putLineNotice(intent, lineNotice);
        }
        if (lineMsg != null) {
            putLineMsg(intent, lineMsg);
        }
        if (!TextUtils.isEmpty(lineMsgScrollId)) {
            putLineMsgScrollId(intent, lineMsgScrollId);
        }
        // Type and comment flag are always written, so the receiver always sees the caller's
        // values rather than the getter defaults of -1 and false.
        putType(intent, type);
        putNeedOpenComment(intent, needOpenComment);
        ActivityLauncher.startActivity(context, intent);
    }
    public static void startLineNoticeBoard(Context context, LineEntity lineEntity, LineNoticeEntity lineNotice, StationEntity targetStation) {
        // Notice variant: type -1, so getType on the board gives the same value as when no type is
        // set.
        startLineMessageBoard(context, lineEntity, targetStation, lineNotice, null, null, -1, false);
    }

    public static void startLineMsgBoard(Context context, LineEntity lineEntity, LineMsgEntity lineMsg, StationEntity targetStation) {
        // Message variant: passes the message entity with type -1 and the comment panel closed.
        startLineMessageBoard(context, lineEntity, targetStation, null, lineMsg, null, -1, false);
    }

    public static void startLineMessageBoardSimple(Context context, LineEntity lineEntity, StationEntity targetStation) {
        // Opens the board with only the line and the target station.
        startLineMessageBoard(context, lineEntity, targetStation, null, null, null, -1, false);
    }
    public static void startLineMessageBoardWithId(Context context, LineEntity lineEntity, String lineMsgScrollId, int type) {
        // No target station; the board scrolls to the given message id and uses the caller's type.
        startLineMessageBoard(context, lineEntity, null, null, null, lineMsgScrollId, type, false);
    }



    public static void startLineMessageBoardFlag(Context context, LineEntity lineEntity, String lineMsgScrollId, int type, boolean needOpenComment) {
        // Same as startLineMessageBoardWithId, but the caller also chooses whether the comment
        // panel opens.
        startLineMessageBoard(context, lineEntity, null, null, null, lineMsgScrollId, type, needOpenComment);
    }


    public static void startInteractActivity(Context context, int selectedTabPosition) {
        Intent intent = new Intent(context, InteractActivity.class);
        // The tab index is stored under the shared type key, so InteractActivity reads it with
        // getType, defaulting to -1.
        putType(intent, selectedTabPosition);
        ActivityLauncher.startActivity(context, intent);
    }
    public static void startArrivalAnalysis(Context context, LineEntity lineEntity, StationEntity station) {
        Intent intent = new Intent(context, ArrivalAnalysisGrayActivity.class);
        putLine(intent, lineEntity);
        // The station goes under the waiting-station key, so the analysis screen reads it with
        // getWaitingStation.
        putWaitingStation(intent, station);
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * Opens the detail of one bus of the line, followed to targetStation and then to destStation
     * (may be null).
     */
    public static void startBusDetail(Context context, LineEntity line, ArrayList<StationEntity> stations,
            StationEntity targetStation, StationEntity destStation, BusEntity bus, Refer refer) {
        Intent intent = new Intent(context, BusDetailActivity.class);
        putLine(intent, line);
        putStationList(intent, stations);
        putTargetStation(intent, targetStation);
        // Written under "chelaile.destination_station", so the bus detail screen reads it with
        // getDestinationStation.
        intent.putExtra("chelaile.destination_station", destStation);
        putBusEntity(intent, bus);
        ReferFactory.putRefererToIntent(intent, refer);
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * Opens one user's message home page.
     */
    public static void startUserHomePage(Context context, String accountId, String nickName, String photoUrl, Refer refer) {
        Intent intent = new Intent(context, UserHomePageActivity.class);
        // The three profile values travel as separate string extras and are read back by the
        // getters below.
        putAccountId(intent, accountId);
        putNickName(intent, nickName);
        putPhotoUrl(intent, photoUrl);
        ReferFactory.putRefererToIntent(intent, refer);
        ActivityLauncher.startActivity(context, intent);
    }

    public static void putAccountId(Intent intent, String accountId) {
        intent.putExtra("chelaile.account.id", accountId);
    }
    public static String getAccountId(Intent intent) {
        return intent.getStringExtra("chelaile.account.id");
    }
    public static void putNickName(Intent intent, String nickName) {
        intent.putExtra("chelaile.nick.name", nickName);
    }
    public static String getNickName(Intent intent) {
        return intent.getStringExtra("chelaile.nick.name");
    }
    public static void putPhotoUrl(Intent intent, String photoUrl) {
        intent.putExtra("chelaile.photo.url", photoUrl);
    }
    public static String getPhotoUrl(Intent intent) {
        return intent.getStringExtra("chelaile.photo.url");
    }

    public static void putNeedOpenComment(Intent intent, boolean needOpenComment) {
        // Read by getNeedOpenComment, which falls back to false when the extra is missing.
        intent.putExtra("chelaile.needOpenComment", needOpenComment);
    }

    public static boolean getNeedOpenComment(Intent intent) {
        return intent.getBooleanExtra("chelaile.needOpenComment", false);
    }
}
