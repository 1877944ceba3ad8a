/*
 * Renders a ride-tracking card with a map, a reminder toggle, a wait row for the boarding station,
 * a ride row toward a destination, a dismissible message bar and a trip-complete panel. The host
 * calls update with a BoardInfo and the stations involved. update caches the followed bus,
 * direction, station order and index, reminder flag and destination in fields, then restyles each
 * row from them. The click handlers read those cached fields and forward them to the
 * TravelListener, so a tap before the first update sends defaults or nulls (onDestClick alone
 * returns early). Map lifecycle and data calls are passed straight through to the embedded
 * RideGrayMapView.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.SystemSettingsLauncher;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.analytics.event.AdStatistics;
import dev.calnotia.chelaile.app.util.ArrivalTimeFormatter;
import dev.calnotia.chelaile.app.util.StationNameFormatter;
import dev.calnotia.chelaile.app.module.LayoutChangeListener;
import dev.calnotia.chelaile.app.module.line.ArrivalUtils;
import dev.calnotia.chelaile.app.module.line.gray.widget.RideGrayMapView;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.query.api.BoardInfo;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.BusStateUtils;
import dev.calnotia.chelaile.sdk.query.api.Road;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.api.StnStateEntity;

import java.util.List;

/**
 * 灰度搭乘
 */
public class LineDetailTravelView extends FrameLayout implements View.OnClickListener {

    //数据
    private boolean rideRemindOn;
    /**
     * Copied from the last BoardInfo in update and sent back only through onMessageAction.
     */
    private String direction;
    private int stationOrder;
    /**
     * Station index from the last update, reported to onMessageClosed when the message bar is
     * closed.
     */
    private int stationIndex;
    /**
     * Null means no destination is set. onDestClick then ignores taps, hasDestination returns
     * false, and update shows the final-station prompt instead of ride times.
     */
    private StationEntity destStation;
    /**
     * Last BoardInfo passed to update. It stays null until update runs with a non-null
     * stationToTravel, so isDestDisplayed and hasMorePrediction return false before then.
     */
    private BoardInfo travelInfo;

    //View
    private RideGrayMapView mapView;

    //提醒
    private View remindLayout;
    private TextView remindView;

    //行程信息
    private TextView waitTimeView;
    private ImageView waitIcon;
    private TextView waitTitleView;

    private TextView rideTimeView;
    private ImageView rideIcon;
    private TextView rideTitleView;
    private ViewFlipper waitSignalFlipper;
    private ViewFlipper rideSignalFlipper;

    private ImageView destIcon;
    private TextView endStationView;
    private ImageView endSuffixIcon;
    private TextView endTimeView;
    private ViewGroup destLayout;

    //消息通知
    private View messageLayout;
    private TextView messageView;

    //出行完成
    private View travelCompleteView;

    //配色
    private int colorStateNormal;
    private int colorStateArrived;
    private int colorStateHighlight;
    /**
     * Dimmed color for finished or unavailable steps. setTextColorBold treats it as the one color
     * drawn without bold.
     */
    private int colorStateMuted;

    private ViewGroup rideLayout;

    //辅助监听
    private TravelListener travelListener;
    /**
     * Bus taken from BoardInfo in update, not the currentBus argument. Four of the listener
     * callbacks forward it, and getBusEntity returns it.
     */
    private BusEntity busEntity;
    /**
     * Told about every layout pass, with the end-station label's right edge in place of the left
     * coordinate.
     */
    private LayoutChangeListener layoutChangeListener;

    public LineDetailTravelView(Context context) {
        this(context, null);
    }

    public LineDetailTravelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the card into this view and looks up every child once. It then sizes the map, wires
     * the clicks and loads the state colors, so update can restyle rows without further lookups.
     */
    public LineDetailTravelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.color.ygkj_c6_1);
        LayoutInflater.from(context).inflate(R.layout.cll_line_detail_gray_travel_layout, this, true);
        remindLayout = ViewUtils.findView(this, R.id.cll_remind_layout);
        remindView = ViewUtils.findView(this, R.id.cll_remind);

        messageLayout = ViewUtils.findView(this, R.id.cll_message_layout);
        messageView = ViewUtils.findView(this, R.id.cll_message);

        waitTimeView = ViewUtils.findView(this, R.id.cll_wait_time);
        rideTimeView = ViewUtils.findView(this, R.id.cll_ride_time);
        waitSignalFlipper = ViewUtils.findView(this, R.id.cll_wait_signal);
        rideSignalFlipper = ViewUtils.findView(this, R.id.cll_ride_signal);
        endStationView = ViewUtils.findView(this, R.id.cll_end);
        endStationView.getPaint().setFakeBoldText(true);
        endSuffixIcon = ViewUtils.findView(this, R.id.cll_end_suffix);
        endTimeView = ViewUtils.findView(this, R.id.cll_end_time);


        destLayout = ViewUtils.findView(this, R.id.cll_dest);
        waitIcon = ViewUtils.findView(this, R.id.cll_wait_icon);
        waitTitleView = ViewUtils.findView(this, R.id.cll_wait_title);
        rideIcon = ViewUtils.findView(this, R.id.cll_ride_icon);
        rideTitleView = ViewUtils.findView(this, R.id.cll_ride_title);
        rideTitleView.getPaint().setFakeBoldText(true);
        View mapLayout = ViewUtils.findView(this, R.id.cll_map_container);
        mapView = ViewUtils.findView(this, R.id.cll_map);
        travelCompleteView = ViewUtils.findView(this, R.id.cll_travel_complete);
        rideLayout = ViewUtils.findView(this, R.id.cll_line_detail_travel_ride_layout);
        destIcon = ViewUtils.findView(this, R.id.cll_line_dest_icon);

        // 地图区域按 16:9 显示
        ViewGroup.LayoutParams layoutParams = mapLayout.getLayoutParams();
        // Sets the map container to 16:9 of the screen width minus 52dp. For example, on a 1080px
        // screen at density 3 this gives (1080 - 156) / 16 * 9 = 519.75, which the cast truncates
        // to 519px.
        layoutParams.height = (int) ((DimenUtils.getScreenWidth(getContext()) - DimenUtils.dp2px(getContext(), 52)) / 16d * 9d);
        mapLayout.setLayoutParams(layoutParams);

        // These four areas use method references. The cover, dismiss and rate buttons registered
        // at the end go through onClick instead.
        remindLayout.setOnClickListener(this::onRemindClick);
        destLayout.setOnClickListener(this::onDestClick);
        findViewById(R.id.cll_message_close).setOnClickListener(this::onMessageCloseClick);
        messageLayout.setOnClickListener(this::onMessageClick);

        colorStateNormal = getResources().getColor(R.color.ygkj_c3_11);
        colorStateArrived = getResources().getColor(R.color.ygkj_c13_8);
        colorStateHighlight = getResources().getColor(R.color.ygkj_c_026ee7);
        colorStateMuted = getResources().getColor(R.color.ygkj_c10_11);

        TextView travelTitle = (TextView) findViewById(R.id.cll_line_travel_title);
        travelTitle.getPaint().setFakeBoldText(true);
        TextView travelTitleTv = (TextView) findViewById(R.id.cll_travel_complete_tv);
        travelTitleTv.getPaint().setFakeBoldText(true);
        TextView travelTitleMarket = (TextView) findViewById(R.id.cll_to_market);
        travelTitleMarket.getPaint().setFakeBoldText(true);
        messageView.getPaint().setFakeBoldText(true);
        // A TextView only scrolls as a marquee while selected, so the message is marked selected
        // once here in case its layout uses marquee ellipsizing.
        messageView.setSelected(true);

        ViewUtils.setOnClickListeners(this, this, new int[]{R.id.cll_cover, R.id.cll_dismiss, R.id.cll_to_market});
    }

    /**
     * Sends the current reminder state and leaves rideRemindOn unchanged. The text and color
     * switch only when a later update brings a new isRemindOpen.
     */
    private void onRemindClick(View v) {
        if (travelListener != null) {
            travelListener.onRemindToggle(busEntity, rideRemindOn);
        }
    }

    /**
     * Needs both a destination and board info. The dest-open flag sent is the one from the last
     * update, not a toggled value.
     */
    private void onDestClick(View v) {
        if (destStation == null || travelInfo == null) return;
        if (travelListener != null) {
            travelListener.onDestToggle(busEntity, rideRemindOn, travelInfo.isDestOpen());
        }
    }

    /**
     * Hides the bar locally before telling the listener. A later update with a non-empty message
     * makes it visible again and logs another show event.
     */
    private void onMessageCloseClick(View v) {
        messageLayout.setVisibility(GONE);
        if (travelListener != null) {
            travelListener.onMessageClosed(stationIndex);
        }
    }

    private void onMessageClick(View v) {
        if (travelListener != null) {
            travelListener.onMessageAction(direction, stationOrder, busEntity, rideRemindOn);
        }
    }

    /**
     * Returns without any change when stationToTravel is null. Otherwise boardInfo is dereferenced
     * at once, and finalStation is read whenever destStation is null, so both must be non-null on
     * those paths. The wait row is styled first, then the ride row, then the message bar and the
     * trip-complete panel.
     */
    public void update(BusEntity currentBus, BoardInfo boardInfo, boolean displayWaitTime,
                       StationEntity stationToTravel, StationEntity destStation,
                       StationEntity finalStation) {
        if (stationToTravel == null) return;
        travelInfo = boardInfo;
        // Snapshot used by later clicks. onRemindClick reports it without changing it.
        rideRemindOn = boardInfo.isRemindOpen();
        this.destStation = destStation;

        remindView.setText(rideRemindOn ? getResources().getString(R.string.cll_line_detail_gray_remind_open)
                : getResources().getString(R.string.cll_line_detail_gray_remind));
        remindView.setTextColor(rideRemindOn ? getResources().getColor(R.color.ygkj_c_006efa)
                : getResources().getColor(R.color.ygkj_c7_5));


        // The cached bus drives every row. currentBus is only compared by id in updateBusWaitText
        // to add the prefix for the closest bus.
        busEntity = boardInfo.getBus();
        direction = boardInfo.getDirection();
        stationOrder = boardInfo.getStationOrder();
        stationIndex = boardInfo.getStationIndex();

        // Order of the boarding station. A bus order greater than this means the wait phase is
        // over, which mutes the wait row and selects ride seconds in the ride row.
        int currentSeq = stationToTravel.getOrder();

        // Hidden by default so stale signal animation does not linger. Only updateBusWaitText
        // shows it again.
        waitSignalFlipper.setVisibility(GONE);
        // Example: with the boarding station at order 5, a bus at order 7 takes this muted branch.
        // A bus at order 3 takes it only when rideState is 1.
        if ((busEntity != null && busEntity.getBusOrder() > currentSeq) || boardInfo.getRideState() == 1) {
            waitTimeView.setTextColor(colorStateMuted);
            waitTimeView.getPaint().setFakeBoldText(false);
            waitTitleView.setTextColor(colorStateMuted);
            waitTitleView.getPaint().setFakeBoldText(false);
            waitIcon.setImageResource(R.drawable.cll_line_detail_travel_time_gray);
            long arriveTime = boardInfo.getWaitArrivalTime();
            // A missing or non-positive arrival time clears the text rather than showing a clock.
            if (arriveTime > 0) {
                waitTimeView.setText(String.format(getResources().getString(R.string.cll_line_detail_gray_wait_arrival), StationNameFormatter.formatClock(arriveTime)));
            } else {
                waitTimeView.setText("");
            }
        } else {
            waitIcon.setImageResource(R.drawable.cll_line_detail_travel_time);
            waitTitleView.setTextColor(colorStateNormal);
            waitTitleView.getPaint().setFakeBoldText(true);
            // Codes -4, -3, 1 and 2 show statusDesc in the normal color, and -1 shows it
            // highlighted. Code 0 uses live bus data when station states exist. Any other code,
            // and code 0 without states, falls back to updateWaitStatus.
            if (boardInfo.getStatusCode() == -4) {
                waitTimeView.setText(boardInfo.getStatusDesc());
                waitTimeView.setTextColor(colorStateNormal);
                waitTimeView.getPaint().setFakeBoldText(true);
            } else if (boardInfo.getStatusCode() == -3) {
                waitTimeView.setText(boardInfo.getStatusDesc());
                waitTimeView.setTextColor(colorStateNormal);
                waitTimeView.getPaint().setFakeBoldText(true);
            } else if (boardInfo.getStatusCode() == -1) {
                waitTimeView.setText(boardInfo.getStatusDesc());
                waitTimeView.setTextColor(colorStateHighlight);
                waitTimeView.getPaint().setFakeBoldText(true);
            } else if (boardInfo.getStatusCode() == 0) {
                if (busEntity == null || busEntity.getStnStates() == null || busEntity.getStnStates().isEmpty()) {
                    updateWaitStatus(boardInfo);
                } else {

                    updateBusWaitText(currentBus, busEntity, stationToTravel, boardInfo.isShowWaitTime());
                }
            } else if (boardInfo.getStatusCode() == 1 || boardInfo.getStatusCode() == 2) {
                waitTimeView.setText(boardInfo.getStatusDesc());
                waitTimeView.setTextColor(colorStateNormal);
                waitTimeView.getPaint().setFakeBoldText(true);
            } else {
                updateWaitStatus(boardInfo);
            }
        }

        // Blanks only the text chosen above. Colors, bold and the signal flipper stay as set.
        if (boardInfo.isHideWaitTime()) {
            waitTimeView.setText("");
        }

        // The ride icon is always gray, and the signal flipper stays hidden unless live bus states
        // reach the branch below.
        rideIcon.setImageResource(R.drawable.cll_line_detail_travel_bus_gray);
        rideSignalFlipper.setVisibility(GONE);
        // Without a destination, placeholders are shown and the prompt names the line's final
        // station.
        if (destStation == null) {
            rideTimeView.setText("--/--");
            rideTimeView.setTextColor(colorStateMuted);
            rideTimeView.getPaint().setFakeBoldText(false);
            endTimeView.setTextColor(colorStateMuted);
            endTimeView.getPaint().setFakeBoldText(false);
            endStationView.setText(String.format(getResources().getString(R.string.cll_line_detail_gray_set_dest_info_1),
                    finalStation.getStationName()));
            endSuffixIcon.setVisibility(GONE);
            endTimeView.setText("--/--到达");
            destIcon.setImageResource(R.drawable.cll_line_detail_travel_dest_1);
        } else {
            // The dest-open flag selects both the icon and which prompt string formats the
            // destination name.
            destIcon.setImageResource(boardInfo.isDestOpen() ? R.drawable.cll_line_detail_travel_dest : R.drawable.cll_line_detail_travel_dest_1);
            endStationView.setText(String.format(getResources().getString(boardInfo.isDestOpen() ? R.string.cll_line_detail_gray_set_dest_info : R.string.cll_line_detail_gray_set_dest_info_1),
                    destStation.getStationName()));
            endSuffixIcon.setVisibility(VISIBLE);
            endStationView.setTextColor(colorStateNormal);
            endStationView.getPaint().setFakeBoldText(true);
            endTimeView.setTextColor(colorStateHighlight);
            endTimeView.getPaint().setFakeBoldText(true);
            // rideState 1 means arrived. A state other than 0, 1 or 2 sets no ride text or title
            // style, so the previous update's values remain.
            if (boardInfo.getRideState() == 1) {
                //已经到达
                long arriveTime = boardInfo.getRideArrivalTime();
                rideTimeView.setText(arriveTime > 0 ? String.format(getResources().getString(R.string.cll_line_detail_gray_wait_arrival), StationNameFormatter.formatClock(arriveTime)) : "");
                rideTitleView.setTextColor(colorStateMuted);
                rideTitleView.getPaint().setFakeBoldText(false);
                rideTimeView.setTextColor(colorStateMuted);
                rideTimeView.getPaint().setFakeBoldText(false);
                endTimeView.setText("已到达");
            } else if (boardInfo.getRideState() == 0 || boardInfo.getRideState() == 2) {

                rideTitleView.setTextColor(colorStateNormal);
                rideTitleView.getPaint().setFakeBoldText(true);
                if (busEntity != null && busEntity.getStnStates() != null && !busEntity.getStnStates().isEmpty()) {
                    rideSignalFlipper.setVisibility(VISIBLE);
                    int theBusSeq = busEntity.getBusOrder();
                    // Only the first station state is read, for both the ride seconds and the end
                    // arrival time.
                    StnStateEntity endStationState = busEntity.getStnStates().get(0);
                    int destSeq = destStation.getOrder();
                    // Seconds to the destination. Once the bus is beyond the boarding station the
                    // state's ride seconds are used, otherwise the board's ride time. For example,
                    // busSeq 7 with currentSeq 5 selects getRideSeconds.
                    int distance = theBusSeq > currentSeq ? endStationState.getRideSeconds() : boardInfo.getRideTime();
                    //多久到站
                    if (StationNameFormatter.isValidTime(distance)) {
                        ArrivalTimeFormatter formatter = new ArrivalTimeFormatter(getContext(), distance);
                        StringBuilder busArrivalBuilder = new StringBuilder().append(formatter.getTimeText()).append(TextUtils.isEmpty(formatter.getUnitText()) ? "" : formatter.getUnitText());
                        // Arrival takes priority over approaching, and approaching over the
                        // station count.
                        if (isArrivedAtStation(busEntity, destStation)) {
                            rideSignalFlipper.setDisplayedChild(1);
                            rideTimeView.setTextColor(colorStateArrived);
                            rideTimeView.getPaint().setFakeBoldText(true);
                            rideTimeView.setText("已到站");
                        } else if (isApproaching(busEntity, destStation, distance)) {
                            rideSignalFlipper.setDisplayedChild(1);
                            rideTimeView.setTextColor(colorStateArrived);
                            rideTimeView.getPaint().setFakeBoldText(true);
                            rideTimeView.setText("即将到站");
                        } else {
                            rideSignalFlipper.setDisplayedChild(0);
                            rideTimeView.setTextColor(colorStateHighlight);
                            rideTimeView.getPaint().setFakeBoldText(true);
                            // Counts stops from whichever is later, the bus or the boarding
                            // station. With currentSeq 5 and destSeq 12, a bus at order 3 gives
                            // min(9, 7) = 7, and a bus at order 8 gives min(4, 7) = 4. A negative
                            // count sets no text, so only the colors change.
                            int stationCount = Math.min(destSeq - theBusSeq, destSeq - currentSeq);
                            if (stationCount > 0) {
                                StringBuilder builder = new StringBuilder(String.valueOf(stationCount));
                                builder.append(getResources().getString(R.string.cll_ui_distance_rule_util_station));
                                rideTimeView.setText(String.format(theBusSeq > currentSeq ? getResources().getString(R.string.cll_line_detail_gray_riding_ride)
                                                : getResources().getString(R.string.cll_line_detail_gray_no_riding_ride),
                                        builder.toString(), busArrivalBuilder.toString()));
                            } else if (stationCount == 0) {
                                // With zero stops left, only the time is shown, prefixed by
                                // wording that depends on whether the bus has passed the boarding
                                // station.
                                rideTimeView.setText(theBusSeq > currentSeq ? "剩余" + busArrivalBuilder.toString() : "共" + busArrivalBuilder.toString());
                            }
                        }
                    } else {
                        rideSignalFlipper.setVisibility(GONE);
                        rideTimeView.setTextColor(colorStateMuted);
                        rideTimeView.getPaint().setFakeBoldText(false);
                        rideTimeView.setText("共-站/-分钟");
                    }
                    // The end time comes from the same first station state. An invalid time falls
                    // back to a muted placeholder.
                    if (StationNameFormatter.isValidTime(endStationState.getArrivalTime())) {
                        endTimeView.setText(String.format(getResources().getString(R.string.cll_line_detail_gray_ride_finish), StationNameFormatter.formatClock(endStationState.getArrivalTime())));
                        endTimeView.setTextColor(colorStateHighlight);
                        endTimeView.getPaint().setFakeBoldText(true);
                    } else {
                        endTimeView.setText("预计--:--到达");
                        endTimeView.setTextColor(colorStateMuted);
                        endTimeView.getPaint().setFakeBoldText(false);
                    }
                } else {
                    rideTimeView.setText("共-站/-分钟");
                    rideTimeView.setTextColor(colorStateMuted);
                    rideTimeView.getPaint().setFakeBoldText(false);
                    endTimeView.setText("预计--:--到达");
                    endTimeView.setTextColor(colorStateMuted);
                    endTimeView.getPaint().setFakeBoldText(false);
                }
            }
        }

        if (TextUtils.isEmpty(boardInfo.getMessage())) {
            messageLayout.setVisibility(GONE);
        } else {
            // The show event is logged only on a hidden-to-visible change, so repeated updates
            // with the same message log once.
            if (messageLayout.getVisibility() != VISIBLE) {
                AdStatistics.onTravelMessageShow(getContext());
            }
            messageLayout.setVisibility(VISIBLE);
            messageView.setText(boardInfo.getMessage());
        }
        if (boardInfo.isTravelComplete()) {
            // The same transition check keeps the completion impression to one log per appearance.
            if (travelCompleteView.getVisibility() != VISIBLE) {
                AdStatistics.onTravelCompleteShow(getContext());
            }
            travelCompleteView.setVisibility(VISIBLE);
        } else {
            travelCompleteView.setVisibility(GONE);
        }
    }

    /**
     * These calls relay the host's lifecycle and data to the map view. This view does not observe
     * lifecycle itself, so the host has to call them.
     */
    public void pauseMap() {
        mapView.pause();
    }

    public void resumeMap() {
        mapView.resume();
    }

    public void onMapCreate(Bundle savedInstanceState) {
        mapView.create(savedInstanceState);
    }

    public void destroyMap() {
        mapView.destroy();
    }

    public void addMapLine(String lineBusNum, List<List<GeoPoint>> stationPoints) {
        mapView.addLine(lineBusNum, stationPoints);
    }

    public void updateMap(BoardInfo boardInfo, List<StationEntity> stations, List<BusEntity> buses, List<List<Road>> roads) {
        mapView.update(boardInfo, stations, buses, roads);
    }

    public void setTravelListener(TravelListener travelListener) {
        this.travelListener = travelListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cll_cover) {
            if (travelListener != null) {
                travelListener.onCoverClick(busEntity, rideRemindOn);
            }
        } else if (id == R.id.cll_dismiss) {
            travelCompleteView.setVisibility(GONE);
            if (travelListener != null) {
                travelListener.onDismiss();
            }
            AdStatistics.onTravelCompleteClick(getContext(), "我知道了");
        } else if (id == R.id.cll_to_market) {
            travelCompleteView.setVisibility(GONE);
            SystemSettingsLauncher.openMarket(getContext());
            if (travelListener != null) {
                travelListener.onRateClick();
            }
            AdStatistics.onTravelCompleteClick(getContext(), "赏个好评");
        }
    }

    /**
     * 是否已到达
     *
     * @param busEntity     到达的公交
     * @param destStationEn 目标站点
     */
    private boolean isArrivedAtStation(BusEntity busEntity, StationEntity destStationEn) {
        // True only when the bus is at exactly the station's order and its arrival state is 1. It
        // is used for both the boarding station and the destination.
        int busSeq = busEntity.getBusOrder();
        int destSeq = destStationEn.getOrder();
        int busStatus = busEntity.getArrivalState();
        //到达
        if (destSeq == busSeq && busStatus == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否即将到达
     *
     * @param busEntity     公交车
     * @param destStationEn 目标站点
     * @param distance      距离
     */
    private boolean isApproaching(BusEntity busEntity, StationEntity destStationEn, int distance) {
        // True only for the same order, arrival state 0 and fewer than 210 seconds. The callers
        // pass seconds, so 180 returns true and 210 returns false.
        int busSeq = busEntity.getBusOrder();
        int destSeq = destStationEn.getOrder();
        int busStatus = busEntity.getArrivalState();
        //未到达&&处于即将到达的范围内
        if (destSeq == busSeq && busStatus == 0 && distance
                < 210) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Picks the wait row color and flipper child from arrival, approach or normal state. It then
     * builds the time text, and adds a prefix when currentBus has the same id. needWaitTime false
     * blanks the text but keeps the styling.
     */
    private void updateBusWaitText(BusEntity currentBus, BusEntity busEntity, StationEntity stationEntity, boolean
            needWaitTime) {
        String allStatus;
        boolean isArrivedAtCurrentStation = isArrivedAtStation(busEntity, stationEntity);
        StnStateEntity nextStationState = busEntity.getStnStates().get(0);
        // The approach test uses the wait seconds of the first station state, not the ride seconds
        // used for the destination.
        boolean isApproachingToCurrentStation = isApproaching(busEntity, stationEntity, nextStationState.getWaitSeconds());
        if (isArrivedAtCurrentStation) {
            waitTimeView.setTextColor(colorStateArrived);
            waitTimeView.getPaint().setFakeBoldText(true);
            // Even when the bus is at the station, the arrived wording needs an arrived or stopped
            // state type; otherwise "--" is shown.
            if (BusStateUtils.isArrivedType(busEntity.getStateType()) || BusStateUtils.isStoppedType(busEntity.getStateType())) {
                allStatus = getResources().getString(R.string.cll_normal_has_arrived);
            } else {
                allStatus = "--";
            }
        } else if (isApproachingToCurrentStation) {

            waitTimeView.setTextColor(colorStateArrived);
            waitTimeView.getPaint().setFakeBoldText(true);
            waitSignalFlipper.setVisibility(VISIBLE);
            waitSignalFlipper.setDisplayedChild(1);
            ArrivalTimeFormatter formatter = new ArrivalTimeFormatter(getContext(), nextStationState.getWaitSeconds(), nextStationState.getDistance(), nextStationState.getType());
            StringBuilder timeBuilder = new StringBuilder().append(formatter.getTimeText());
            timeBuilder.append(TextUtils.isEmpty(formatter.getUnitText()) ? "" : formatter.getUnitText());
            allStatus = timeBuilder.toString();
        } else {
            waitTimeView.setTextColor(colorStateHighlight);
            waitTimeView.getPaint().setFakeBoldText(true);
            waitSignalFlipper.setVisibility(VISIBLE);
            waitSignalFlipper.setDisplayedChild(0);
            ArrivalTimeFormatter formatter = new ArrivalTimeFormatter(getContext(), nextStationState.getWaitSeconds(), nextStationState.getDistance(), nextStationState.getType());
            StringBuilder timeBuilder = new StringBuilder().append(formatter.getTimeText());
            timeBuilder.append(TextUtils.isEmpty(formatter.getUnitText()) ? "" : formatter.getUnitText());
            allStatus = timeBuilder.toString();
        }
        String nextStatus = "";
        // A null current bus or an empty id means no prefix.
        if (currentBus != null && !TextUtils.isEmpty(currentBus.getBusId()) &&
                currentBus.getBusId().equals(busEntity.getBusId()))
            nextStatus = "最近一班";
        waitTimeView.setText(needWaitTime ? nextStatus + allStatus : "");
    }


    /**
     * Only status code -5 gets formatted text: the pre-arrival time if present, else the arrival
     * status with a "more than" or "expected" lead. Other codes show statusDesc. Every path ends
     * in the normal color, bold.
     */
    private void updateWaitStatus(BoardInfo lineInfo) {
        String preTime = lineInfo.getPreArrivalTime();
        int arriveStatus = lineInfo.getArriveStatus();
        if (lineInfo.getStatusCode() == -5) {
            if (!TextUtils.isEmpty(preTime)) {
                waitTimeView.setText(String.format(getResources().getString(R.string.cll_line_info_preArrivalTime),
                        preTime));
            } else if (ArrivalUtils.isValid(arriveStatus)) {
                // For example, code -5 with an empty preTime and a valid arrival status over the
                // limit gives the more-than string, then the formatted status, then the trailing
                // string.
                if (ArrivalUtils.isOverLimit(arriveStatus)) {
                    waitTimeView.setText(getResources().getString(R.string.cll_line_more_than) +
                            ArrivalUtils.format(arriveStatus) +
                            getResources().getString(R.string.cll_line_each_next_a));
                } else {
                    waitTimeView.setText(getResources().getString(R.string.cll_line_actual_expect) +
                            ArrivalUtils.format(arriveStatus) +
                            getResources().getString(R.string.cll_line_each_next_a));
                }
            } else {

                waitTimeView.setText(lineInfo.getStatusDesc());
            }
        } else {
            if (!TextUtils.isEmpty(preTime)) {
                waitTimeView.setText(lineInfo.getStatusDesc());
            } else if (ArrivalUtils.isValid(arriveStatus)) {
                waitTimeView.setText(lineInfo.getStatusDesc());
            } else {
                waitTimeView.setText(lineInfo.getStatusDesc());
            }
        }
        waitTimeView.setTextColor(colorStateNormal);
        waitTimeView.getPaint().setFakeBoldText(true);
    }

    /**
     * Bold follows the color, and every color except muted is drawn bold.
     */
    private void setTextColorBold(TextView textView, int textColor) {
        textView.setTextColor(textColor);
        textView.getPaint().setFakeBoldText(textColor != colorStateMuted);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (layoutChangeListener != null) {
            // getRight is relative to the label's own parent, not to this view.
            layoutChangeListener.onLayout(changed, endStationView.getRight(), top, right, bottom);
        }
    }

    public void setLayoutChangeListener(LayoutChangeListener layoutChangeListener) {
        this.layoutChangeListener = layoutChangeListener;
    }

    public BusEntity getBusEntity() {
        return busEntity;
    }

    /**
     * Every callback is fired from a click handler, so it runs on the UI thread.
     */
    public interface TravelListener {
        void onDismiss();

        void onMessageClosed(int currentStationIndex);

        void onRemindToggle(BusEntity busEntity, boolean remindToggle);

        /**
         * expect receives isDestOpen from the last update.
         */
        void onDestToggle(BusEntity busEntity, boolean remindToggle, boolean expect);

        void onMessageAction(String direction, int currentStationOrder,
                             BusEntity busEntity, boolean rideRemindOn);

        void onRateClick();

        void onCoverClick(BusEntity busEntity, boolean rideRemindOn);
    }

    public boolean hasDestination() {
        return destStation != null;
    }

    public boolean getRideOpened() {
        return rideRemindOn;
    }

    /**
     * False before the first update, or when the last BoardInfo had the destination closed.
     */
    public boolean isDestDisplayed() {
        return travelInfo != null && travelInfo.isDestOpen();
    }

    /** True when the last update carried a pre-arrival prediction. */
    public boolean hasMorePrediction() {
        return travelInfo != null && !android.text.TextUtils.isEmpty(travelInfo.getPreArrivalTime());
    }

    /** The card is collapsed while it has no height (no bus followed). */
    public boolean isCollapsed() {
        // MATCH_PARENT and WRAP_CONTENT are negative constants, so only an explicit zero height
        // counts as collapsed, and a view without layout params never does.
        return getLayoutParams() != null && getLayoutParams().height == 0;
    }
}
