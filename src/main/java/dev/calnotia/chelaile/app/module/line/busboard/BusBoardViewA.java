/*
 * Renders the bus board on a line detail screen for one selected station. The board switches
 * between a list of approaching buses, a text message with flipping tips, and an alternative board
 * used for one line status. The caller registers listeners first, then calls setData on each
 * refresh. setData hides every variant, stores the line, station and arrival state, fills one
 * variant according to the line status, and reports a BusInfo summary to the item description
 * listener. The fields arrivalState, showNoBus and locked carry state between setData and its
 * helpers, and lock suppresses the animated pieces and background on later refreshes.
 */
package dev.calnotia.chelaile.app.module.line.busboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import dev.calnotia.androidkit.utils.BitmapUtils;
import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.analytics.event.AdStatistics;
import dev.calnotia.chelaile.app.util.LineNameUtils;
import dev.calnotia.chelaile.app.util.StationNameFormatter;
import dev.calnotia.chelaile.app.module.BusItemClickListener;
import dev.calnotia.chelaile.app.module.home.HomeBusTimeConfig;
import dev.calnotia.chelaile.app.module.line.ArrivalUtils;
import dev.calnotia.chelaile.app.module.line.DepartInfo;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.app.module.line.busboard.listener.PrecisionVisChangeListener;
import dev.calnotia.chelaile.app.module.line.gray.RealTimeDataManager;
import dev.calnotia.chelaile.app.module.line.gray.MoreBusListener;
import dev.calnotia.chelaile.app.module.transit.gray.listener.AnalysisShowListener;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.api.StnStateEntity;
import dev.calnotia.chelaile.support.log.Logger;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Horizontal LinearLayout that inflates its own children in the constructor, so every view lookup
 * below succeeds only if that layout holds all the listed ids.
 */
public class BusBoardViewA extends LinearLayout {

    private BusInfoViewA.LeifengClickListener leifengClickListener;
    private BusItemClickListener itemClickListener;

    private BusInfoViewA.LineTipsListener lineTipsListener;


    /**
     * Written by showGrayBoard, which sets it to true only in its no-bus branch. setData reads it
     * right afterwards to choose the background image, so it always reflects the latest gray
     * render.
     */
    private boolean showNoBus = false;


    /**
     * Copied from the station in setData. A value of 1 makes isCurrentStart true and makes
     * shouldShowRideRemind false. If reading it throws, the value from the previous refresh is
     * kept.
     */
    private int arrivalState;

    private ViewSwitcher viewSwitcher;
    public TextView specialMessage;
    public RecyclerView dashBuses;
    private AssistInfoViewFlipper tipsFlipper;
    private RelativeLayout dashBusPosition;//单车样式
    private FrameLayout dashBusPositionGray;
    private RelativeLayout moreBusLayout;//多车样式
    private TextView busPosition;
    private GifImageView rideIcon;
    private GifImageView dashGifBg;


    /**
     * Reset to null at the start of every setData and set only when the status-0 branch finds
     * board buses, so a bus position click before that reports a null bus.
     */
    private BusEntity busEntity;
    private LineEntity lineEntity;
    private StationEntity stationEntity;

    /**
     * Set only by lock, and nothing in this class clears it. When set, setData leaves the animated
     * items hidden, clears the background image and hides the gray board's ride remind layout.
     */
    private boolean locked = false;


    private LinearLayout rideLayout;
    private TextView rideInfo;
    private OnBusBoardItemDescListener busBoardItemDescListener;


    private BusBoardViewA.OnPreArrivalTimeRateClickListener preArrivalTimeRateClickListener;

    private AnalysisShowListener analysisShowListener;


    /*****灰度实验*****/
    private ViewGroup normalBoard;
    /**
     * Alternative board, shown instead of normalBoard only by showGrayBoard. It also forwards the
     * precision rate, ride remind and operate clicks wired below.
     */
    private BusBoardStyleGray grayBoard;


    public BusBoardViewA(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout into this view, looks up each child once and keeps references, and wires
     * the two internal click handlers. Listeners set later are read only when a click or setData
     * happens.
     */
    public BusBoardViewA(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.cll_inflate_bus_board_a, this);

        viewSwitcher = (ViewSwitcher) ViewUtils.findView(this, R.id.cll_bus_board_vs);


        specialMessage = (TextView) ViewUtils.findView(this, R.id.cll_bus_board_special_message);
        specialMessage.getPaint().setFakeBoldText(true);

        tipsFlipper = (AssistInfoViewFlipper) ViewUtils.findView(this, R.id.cll_special_tips_view_flipper);

        dashBuses = (RecyclerView) ViewUtils.findView(this, R.id.cll_dash_buses);

        busPosition = (TextView) ViewUtils.findView(this, R.id.cll_bus_position);
        busPosition.getPaint().setFakeBoldText(true);

        dashBusPosition = (RelativeLayout) ViewUtils.findView(this, R.id.cll_dash_bus_position);
        // Clicking the single-bus area reports the stored line and bus rather than values captured
        // here, so it always uses the data from the latest setData.
        dashBusPosition.setOnClickListener(this::onBusPositionClicked);

        dashBusPositionGray = (FrameLayout) ViewUtils.findView(this, R.id.cll_dash_bus_position_gray);
        moreBusLayout = (RelativeLayout) ViewUtils.findView(this, R.id.cll_dash_bus_position_gray_more_bus);
        rideLayout = (LinearLayout) ViewUtils.findView(this, R.id.cll_dash_bus_position_gray_ride_layout);
        rideIcon = (GifImageView) ViewUtils.findView(this, R.id.cll_dash_bus_position_gray_ride_iv);
        rideInfo = (TextView) ViewUtils.findView(this, R.id.cll_dash_bus_position_gray_ride_info);
        rideInfo.getPaint().setFakeBoldText(true);

        TextView tvMore = (TextView) ViewUtils.findView(this, R.id.cll_dash_bus_position_gray_more);
        tvMore.getPaint().setFakeBoldText(true);

        dashGifBg = (GifImageView) ViewUtils.findView(this, R.id.cll_dash_gif_bg);

        normalBoard = (ViewGroup) ViewUtils.findView(this, R.id.cll_bus_board_normal);
        grayBoard = (BusBoardStyleGray) ViewUtils.findView(this, R.id.cll_bus_board_gray);
        // The gray board's precision rate click is routed through this view so the listener
        // receives the current line and station.
        grayBoard.setPrecisionRateClickListener(this::onPreArrivalTimeRateClicked);
    }

    /**
     * Does nothing until setOnBusPositionClickListener has been called; busEntity may be null, as
     * described at its field.
     */
    private void onBusPositionClicked(View v) {
        if (busPositionClickListener != null) {
            busPositionClickListener.onBusPositionClick(lineEntity, busEntity);
        }
    }

    /**
     * Passes the line and station stored by the latest setData, which are both null before the
     * first call.
     */
    private void onPreArrivalTimeRateClicked(final View v) {
        if (preArrivalTimeRateClickListener != null) preArrivalTimeRateClickListener.onClick(lineEntity, stationEntity);

    }

    public void setLineTipsListener(final BusInfoViewA.LineTipsListener lineTipsListener) {
        this.lineTipsListener = lineTipsListener;
    }

    public void setPreArrivalTimeRateClickListener(final BusBoardViewA.OnPreArrivalTimeRateClickListener preArrivalTimeRateClickListener) {
        this.preArrivalTimeRateClickListener = preArrivalTimeRateClickListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * Read at click time by onBusPositionClicked, so replacing it takes effect on the next click.
     */
    private OnBusPositionClickListener busPositionClickListener;

    /**
     * Receives a BusInfo summary once per setData branch, and in the status-0 case a second,
     * detailed one from describeBus.
     */
    public interface OnBusBoardItemDescListener {
        void onBusBoardItemDesc(final BusInfo busInfo);
    }

    public interface OnBusPositionClickListener {
        void onBusPositionClick(final LineEntity lineEntity, final BusEntity busEntity);
    }

    public interface OnPreArrivalTimeRateClickListener {
        void onClick(final LineEntity lineEntity, final StationEntity stationEntity);
    }


    public void setOnBusPositionClickListener(final OnBusPositionClickListener listener) {
        busPositionClickListener = listener;
    }


    public void setOnLeifengClickListener(final BusInfoViewA.LeifengClickListener leifengClickListener) {
        this.leifengClickListener = leifengClickListener;
    }

    public void setOnBusBoardItemDescListener(final OnBusBoardItemDescListener l) {
        busBoardItemDescListener = l;
    }


    /**
     * True only when the arrival state copied in setData equals 1. It picks the start wording over
     * the arrival wording in the text helpers.
     */
    private boolean isCurrentStart() {
        return arrivalState == 1;
    }


    /**
     * Clears every variant before a render so nothing from the previous status stays visible.
     * setData makes normalBoard visible again right after calling this.
     */
    private void hideAllViews() {

        normalBoard.setVisibility(GONE);
        grayBoard.setVisibility(GONE);
        dashBusPosition.setVisibility(GONE);
        dashBusPositionGray.setVisibility(GONE);
        rideLayout.setVisibility(GONE);
        moreBusLayout.setVisibility(GONE);
    }

    /**
     * 根据站点状态和展示开关 决定是否提供乘车提醒
     *
     * @param state
     * @param rideRemindDisplay
     * @return
     */
    private boolean shouldShowRideRemind(int state, int rideRemindDisplay) {
        // Example: state 1 gives false whatever the display flag is, and state 0 with a display
        // flag of 1 gives true.
        return !isStart(state) && rideRemindDisplay == 1;
    }

    /**
     * Main entry point, called on each refresh. The stationEntity and lineEntity must be non-null
     * for most branches, and departInfo is read in every branch except 0. The listeners for items,
     * tips and leifeng must be set before this call, because they are copied into the new adapter
     * here.
     */
    public void setData(final LineEntity lineEntity, final DepartInfo departInfo, final List<StationEntity> stationEntities
            , final StationEntity stationEntity, final List<BusEntity> busEntities,int rideRemindDisplay,boolean rideOpened, MoreBusListener moreBusListener) {


        // Everything starts hidden; each branch and the animItems loop below turn on only the
        // pieces it needs.
        hideAllViews();

        this.lineEntity = lineEntity;
        this.stationEntity = stationEntity;
        this.busEntity = null;
        // Any exception while reading the state is printed and swallowed, leaving arrivalState
        // from the previous call.
        try {
            arrivalState = stationEntity.getArrivalState();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Every branch below switches on this status, and the text helpers re-read the same status
        // from the line.
        final int status = this.lineEntity.getStatus();

        BusInfo busInfo;
        List<BusBoardInfo> busBoardInfos = null;
        List<View> animItems = new ArrayList<>();
        // Default background. In night mode it maps to 0, meaning no image, unless a branch picks
        // another resource.
        int gifResId = R.drawable.cll_line_detail_gray_bus_board_bg;

        normalBoard.setVisibility(VISIBLE);
        grayBoard.setVisibility(GONE);
        // The line is registered with the shared real-time manager on every refresh, before any
        // branch runs.
        RealTimeDataManager.getInstance().setLine(this.lineEntity);
        switch (status) {
            // Text-only case. It shows the next bus text and reports the status together with the
            // line's extra info.
            case -5:
                showNextBusText(lineEntity, departInfo);

                busInfo = new BusInfo();
                busInfo.setStatus(status);
                busInfo.setExtraInfo(lineEntity.getExtraInfo());


                if (busBoardItemDescListener != null) {
                    busBoardItemDescListener.onBusBoardItemDesc(busInfo);
                }

                break;
            case -2:

                // When the line start state is 1, the departure-schedule text is shown; otherwise
                // the next bus text is shown.
                if (isStart(this.lineEntity.getStartState())) {
                    showArrivalText(lineEntity, departInfo);
                } else {
                    dashBusPosition.setVisibility(View.GONE);

                    if (lineEntity.isRealTime()) {
                        showNextBusText(lineEntity, departInfo);
                    } else {
                        showNextBusText(lineEntity, departInfo);
                    }
                }

                busInfo = new BusInfo();
                busInfo.setStatus(status);
                busInfo.setExtraInfo(lineEntity.getExtraInfo());


                if (busBoardItemDescListener != null) {
                    busBoardItemDescListener.onBusBoardItemDesc(busInfo);
                }

                break;
            case -1:


                if (isStart(this.lineEntity.getStartState())) {


                	// The start-state path swaps normalBoard for the gray board. showGrayBoard
                	// then sets showNoBus, which decides the background.
                	showGrayBoard(rideOpened,departInfo,rideRemindDisplay);

                	
                    if(showNoBus){
                    	gifResId = R.drawable.cll_line_detail_gray_bus_board_bg;
                    }else{
                    	gifResId = R.drawable.line_detail_bus_info_icon;
                    }
                    

                } else {
                    // Reads the station's arrival state directly rather than the cached field. The
                    // ride remind row is queued for display only when the station state is not 1
                    // and the display flag is 1.
                    if (shouldShowRideRemind(stationEntity.getArrivalState(), rideRemindDisplay)) {

                        // The show is recorded only while the layout is not yet visible, so
                        // repeated refreshes with the row already showing do not count again.
                        if (rideLayout.getVisibility() != VISIBLE) {
                            AdStatistics.onRideRemindShow(getContext());
                        }
                        animItems.add(dashBusPositionGray);
                        animItems.add(rideLayout);
                        // Sets the row's text, icon and colors for the opened or closed state
                        // before the loop below makes it visible.
                        setLineDetailGrayStartRemindState(rideOpened);
                    }

                    showNextBusText(lineEntity, departInfo);

                }

                busInfo = new BusInfo();
                busInfo.setStatus(status);
                busInfo.setExtraInfo(lineEntity.getExtraInfo());


                if (busBoardItemDescListener != null) {
                    busBoardItemDescListener.onBusBoardItemDesc(busInfo);
                }

                break;
            // Shows the line description in the default color and rotates the first and second
            // tips. If both tips are empty, the flipper is hidden.
            case -3:
                specialMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c10_16));
                specialMessage.setText(lineEntity.getDesc());
                List<String> contents = new ArrayList<>();
                if (TextUtils.isEmpty(departInfo.getFirstTip()) && TextUtils.isEmpty(departInfo.getSecondTip())) {
                    tipsFlipper.setVisibility(GONE);
                } else {
                    tipsFlipper.setVisibility(VISIBLE);
                    if (!TextUtils.isEmpty(departInfo.getFirstTip())) {
                        contents.add(departInfo.getFirstTip());
                    }
                    if (!TextUtils.isEmpty(departInfo.getSecondTip())) {
                        contents.add(departInfo.getSecondTip());
                    }
                    if (!contents.isEmpty()) {
                        tipsFlipper.setContents(contents);
                    }
                }

                // Child 1 holds the text message; every text case selects it, while the bus list
                // case selects child 0.
                viewSwitcher.setDisplayedChild(1);
                busInfo = new BusInfo();
                busInfo.setStatus(status);
                busInfo.setExtraInfo(lineEntity.getExtraInfo());

                if (busBoardItemDescListener != null) {
                    busBoardItemDescListener.onBusBoardItemDesc(busInfo);
                }
                break;
            case 0:

                // Builds the ordered list of buses for this station; an empty list falls back to
                // the special text.
                busBoardInfos = ArrivalUtils.getBoardBuses(lineEntity, busEntities, stationEntity);

                if (busBoardInfos.isEmpty()) {


                    showSpecialText(lineEntity, departInfo);

                    // Unlike the other branches, this summary carries no extra info, only the
                    // status.
                    busInfo = new BusInfo();
                    busInfo.setStatus(status);

                    if (busBoardItemDescListener != null) {
                        busBoardItemDescListener.onBusBoardItemDesc(busInfo);
                    }
                } else {
                    gifResId = R.drawable.cll_line_detail_gray_more_bus;
                    // The first board entry is the bus used for the position click, the real-time
                    // manager and the detailed description.
                    this.busEntity = busBoardInfos.get(0).getBus();

                    RealTimeDataManager.getInstance().setBoardBus(busBoardInfos.get(0));

                    describeBus(stationEntities, stationEntity, busBoardInfos.get(0));
                    // One span per board entry, so with 3 buses the grid lays them out as 3
                    // side-by-side columns.
                    StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(busBoardInfos.size(), StaggeredGridLayoutManager.VERTICAL);
                    dashBuses.setLayoutManager(lm);
                    // The adapter receives the listeners as they are at this moment; a listener
                    // set later reaches the list only on the next setData.
                    BusBoardAdapter adapter = new BusBoardAdapter(stationEntities, stationEntity, busBoardInfos, this.lineEntity.getLineNo());
                    adapter.setLineTipsListener(lineTipsListener);
                    adapter.setLeifengClickListener(leifengClickListener);
                    adapter.setItemClickListener(itemClickListener);
                    dashBuses.setAdapter(adapter);
                    viewSwitcher.setDisplayedChild(0);
                    animItems.add(dashBusPositionGray);
                    animItems.add(moreBusLayout);

                    // Broadcast once per refresh that finds board buses.
                    LineIntentHelper.broadcastRemindBusStart(getContext(), lineEntity, stationEntity);


                }

                break;
            // Any other status shows the line description and only the first tip.
            default:


                showSpecialText(lineEntity, departInfo);

                busInfo = new BusInfo();
                busInfo.setStatus(status);
                busInfo.setExtraInfo(lineEntity.getExtraInfo());

                if (busBoardItemDescListener != null) {
                    busBoardItemDescListener.onBusBoardItemDesc(busInfo);
                }

                break;
        }

        // Reports true only when the status-0 branch found at least one board bus and the line's
        // more-bus flag equals 1; every other branch leaves busBoardInfos null, which reports
        // false.
        if (moreBusListener != null) {
            moreBusListener.hasMoreBus(busBoardInfos != null && !busBoardInfos.isEmpty() && lineEntity.getMoreBusFlag() == 1);
        }

        // Queued items become visible only while unlocked; when locked they stay hidden from
        // hideAllViews.
        if (!locked) {
            for (View view : animItems) {
                view.setVisibility(View.VISIBLE);
            }
        }

        // In night mode, three known backgrounds are swapped for their night variants and any
        // other resource becomes 0. For example, the default background is cleared, while the
        // multi-bus one becomes its night version.
        if(DimenUtils.isNightMode(getContext())){//夜间模式
        	if(gifResId == R.drawable.cll_line_detail_gray_more_bus){//多车
        		gifResId = R.drawable.cll_line_detail_gray_more_bus_night;
        	}else if(gifResId == R.drawable.line_detail_bus_info_icon){//未发车
        		gifResId = R.drawable.line_detail_bus_info_icon_night;
        	}else if(gifResId == R.drawable.line_detail_bus_info_icon_start){//已发车
        		gifResId = R.drawable.line_detail_bus_info_icon_start_night;
        	}else{//默认
        		gifResId = 0;
        	}
        }
        
        // Locking overrides the chosen image with 0 so no background is shown.
        dashGifBg.setImageResource(locked ? 0 : gifResId);


    }

    /**
     * Builds the detailed summary for the first board bus and sends it to the description
     * listener. This is in addition to any summary sent by setData.
     */
    private void describeBus(List<StationEntity> stationEntities, StationEntity stationEntity, final BusBoardInfo mostBeneficial) {

        BusInfo busInfoDesc = new BusInfo();
        busInfoDesc.setStatus(0);
        final BusEntity bus = mostBeneficial.getBus();

        // A missing bus is only logged, and no summary is sent in that case.
        if (bus == null) {
            Logger.debug(this, "something error");
            return;
        }
        busInfoDesc.setBusType(bus.getType());
        // Type 1 takes time, distance and arrival time from the bus's first station state. Types 0
        // and 2 use the board entry's computed values, and any other type sends only the status
        // and bus type.
        switch (bus.getType()) {
            case 1:
                // Assumes the station state list is non-empty for type-1 buses.
                final StnStateEntity stateEntity = bus.getStnStates().get(0);
                busInfoDesc.setTravelTime(stateEntity.getTravelTime());
                busInfoDesc.setDistance(stateEntity.getDistance());
                busInfoDesc.setArrivalTime(stateEntity.getArrivalTime());
                break;
            case 0:
            case 2:
                busInfoDesc.setStopCount(mostBeneficial.getStopCount(stationEntities, stationEntity));
                // For an arrived bus only the stop count and arrived flag are set; travel time,
                // distance and next station are filled only while the bus is still on its way.
                if (mostBeneficial.isArrived()) {
                    busInfoDesc.setArrived(true);
                } else {
                    busInfoDesc.setTravelTime(mostBeneficial.getTravelTime());
                    busInfoDesc.setDistance(mostBeneficial.getDistance());
                    busInfoDesc.setNextStationName(mostBeneficial.getNextStationName(stationEntities, stationEntity));
                }
                break;
        }

        if (busBoardItemDescListener != null) {
            busBoardItemDescListener.onBusBoardItemDesc(busInfoDesc);
        }

    }


    /**
     * Builds "description, extra" into the message, refreshes the tips and colors the text by
     * status. It is called from the -5, -2 and -1 branches of setData.
     */
    void showNextBusText(final LineEntity lineEntity, final DepartInfo departInfo) {

        String beNext = lineEntity.getNextBusTime();
        int beNextTime = lineEntity.getNextBusMinutes();

        int status = lineEntity.getStatus();

        String extraContent = "";
        // With no next-bus time string, the minutes are used instead. For example, with a maximum
        // interval of 30, a value of 45 gives the capped text with 30, a value of 12 gives the
        // forecast text with 12, and 0 or less gives no extra text.
        if (TextUtils.isEmpty(beNext)) {
            if (beNextTime > HomeBusTimeConfig.getMaxInterval()) {
                extraContent = getContext().getString(R.string.cll_bus_board_about_bus_time_2, HomeBusTimeConfig.getMaxInterval());
            } else if (beNextTime > 0) {
                extraContent = getContext().getString(R.string.cll_bus_board_forecast_bus_time_2, beNextTime);
            }
        } else {
            // With a time string, only statuses -2 and -5 and status -1 produce extra text, each
            // with its own wording; any other status leaves it empty.
            switch (status) {
                case -2:
                case -5:
                    extraContent = getContext().getString(R.string.cll_line_info_preArrivalTime, beNext);
                    break;
                case -1:
                    extraContent = getContext().getString(R.string.cll_bus_board_next_bus_1, beNext);
                    break;
            }
        }

        StringBuilder sb = new StringBuilder();
        // The comma string is inserted only when both parts are non-empty. For example, a
        // description with an empty extra part yields the description alone.
        sb.append(lineEntity.getDesc()).append((TextUtils.isEmpty(lineEntity.getDesc()) || TextUtils.isEmpty(extraContent)) ? "" : getContext().getString(R.string.cll_comma)).append(extraContent);

        specialMessage.setText(sb.toString());

        List<String> contents = new ArrayList<>();
        if (TextUtils.isEmpty(departInfo.getFirstTip()) && TextUtils.isEmpty(departInfo.getSecondTip())) {
            tipsFlipper.setVisibility(GONE);
        } else {
            tipsFlipper.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(departInfo.getFirstTip())) {
                contents.add(departInfo.getFirstTip());
            }
            if (!TextUtils.isEmpty(departInfo.getSecondTip())) {
                contents.add(departInfo.getSecondTip());
            }
            if (!contents.isEmpty()) {
                tipsFlipper.setContents(contents);
            }
        }


        viewSwitcher.setDisplayedChild(1);

        // Status -1 gets the highlight color; every other caller status gets the default text
        // color.
        if (status == -1) {
            specialMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c_ff006ee8));
        } else {
            specialMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c10_16));
        }
    }


    /**
     * Renders the departure-schedule message and tips for the start-state case of status -2,
     * choosing the wording by departInfo type 0, type 1 or anything else.
     */
    void showArrivalText(final LineEntity lineEntity, final DepartInfo departInfo) {
        int type = departInfo.getType();

        List<String> contents = new ArrayList<>();
        String message = "";
        // Start wording when the station's arrival state is 1, otherwise arrival wording; it is
        // appended to the schedule times below.
        String arrivalText = isCurrentStart() ? getContext().getString(R.string.cll_line_detail_bus_board_start) : getContext().getString(R.string.cll_line_detail_bus_board_arrival);

        if (type == 0) {
            int preArrivalMinMin = departInfo.getMinMinutes();
            int preArrivalMinMax = departInfo.getMaxMinutes();
            // If the upper bound of the range exceeds the configured maximum, only the capped text
            // is shown. Otherwise the formatted range plus a suffix is shown, for example the
            // range from 3 to 8 minutes.
            if (preArrivalMinMax > HomeBusTimeConfig.getMaxInterval()) {
                message = getContext().getString(R.string.cll_bus_board_about_bus_time_2, HomeBusTimeConfig.getMaxInterval());
            } else {
                String minute_text = LineNameUtils.formatRange(preArrivalMinMin, preArrivalMinMax) + getContext().getString(R.string.cll_line_each_next_a);
                message = minute_text;
            }
            if (!TextUtils.isEmpty(departInfo.getFirstTip())) {
                contents.add(departInfo.getFirstTip());
            }
            if (!TextUtils.isEmpty(departInfo.getSecondTip())) {
                contents.add(departInfo.getSecondTip());
            }
        } else if (1 == type) {


            // The prefix depends on the notice type, followed by the next departure time and the
            // start or arrival word.
            message = (departInfo.getNoticeType() == 1 ? getContext().getString(R.string.cll_no_data_desc_1) : getContext().getString(R.string.cll_bus_board_next_train)) + departInfo.getNextDepartTime() + arrivalText;
            String content2 = "";
            // The second line uses notice type 1 to pick a fixed text. Otherwise it picks one of
            // two prefixes by the next notice type, and is added only when a following departure
            // time exists.
            if (departInfo.getNoticeType() == 1) {
                content2 = getContext().getString(R.string.cll_no_data_desc_2);
            } else {
                if (departInfo.getNextNoticeType() == 1) {

                    if (!TextUtils.isEmpty(departInfo.getFollowingDepartTime())) {
                        content2 = getContext().getString(R.string.cll_no_data_desc_3) + departInfo.getFollowingDepartTime() + arrivalText;
                    }
                } else {

                    if (!TextUtils.isEmpty(departInfo.getFollowingDepartTime())) {
                        content2 = getContext().getString(R.string.cll_no_data_desc_4) + departInfo.getFollowingDepartTime() + arrivalText;
                    }
                }
            }

            if (!TextUtils.isEmpty(content2)) {
                contents.add(content2);
            }
        } else {

            // Any other type shows one fixed message and a single tip built from the start or
            // arrival word.
            message = getContext().getString(R.string.cll_no_data_desc_6);
            contents.add(arrivalText + getContext().getString(R.string.cll_no_data_desc_7));

        }


        specialMessage.setText(message);

        // An empty tip list hides the flipper; otherwise the tips are shown in a fixed secondary
        // color.
        if (contents.isEmpty()) {
            tipsFlipper.setVisibility(GONE);
        } else {
            tipsFlipper.setVisibility(VISIBLE);
            tipsFlipper.setColoredContents(contents, R.color.ygkj_c3_11);
        }

        viewSwitcher.setDisplayedChild(1);
        specialMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c_006efa));
    }


    /**
     * Shows the line description with only the first tip, ignoring the second one.
     */
    void showSpecialText(final LineEntity lineEntity, final DepartInfo departInfo) {
        specialMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c10_16));
        specialMessage.setText(lineEntity.getDesc());
        if (TextUtils.isEmpty(departInfo.getFirstTip())) {

            tipsFlipper.setVisibility(View.GONE);
        } else {
            tipsFlipper.setContent(departInfo.getFirstTip());
            tipsFlipper.setVisibility(VISIBLE);
        }
        // Removes any click listener set on this whole view, so taps on the board do nothing in
        // this state.
        setOnClickListener(null);
        viewSwitcher.setDisplayedChild(1);
    }

    /**
     * Shared rule for both the line start state and the station arrival state: only 1 counts as
     * start.
     */
    private static boolean isStart(int state) {
        return state == 1;
    }
    
    /**
	 * 灰度实验：小灰条开启状态
	 */
	public void setLineDetailGrayStartRemindState(boolean rideOpened){
		// Only the text, icon, background and text color change here; visibility is handled by
		// setData's animItems loop.
		if (rideOpened) {//开启状态
			rideInfo.setText("已开启");
			rideIcon.setImageResource(R.drawable.cll_line_detail_travel_close_gf);
			rideLayout.setBackgroundResource(R.drawable.cll_line_detail_gray_bus_board_ride_opened);
			rideInfo.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
		}else {
			// 未发车
			rideInfo.setText("发车提醒");
			rideIcon.setImageResource(R.drawable.cll_line_detail_travel_opened_gf);
			rideInfo.setTextColor(ContextCompat.getColor(getContext(), R.color.ygkj_c_006efa));
			rideLayout.setBackgroundResource(R.drawable.cll_line_detail_gray_bus_board_ride_closed);
			
		}
	}
	
	/**
	 * Clicks on the multi-bus area go straight to the caller; this view adds no data to them.
	 */
	public void setOnMoreBusClickListener(View.OnClickListener listener){
		moreBusLayout.setOnClickListener(listener);
	}
	
	/**
	 * The same listener serves both the normal ride row and the gray board's ride remind, so
	 * either entry point reaches one handler.
	 */
	public void setGrayRideClickListener(View.OnClickListener rideClickListener){
		rideLayout.setOnClickListener(rideClickListener);
		grayBoard.setRideRemindClickListener(rideClickListener);
	}
	
	/**
	 * Corner radius for the gradient icon, 3 dp converted to pixels for the current density.
	 */
	private int getIconRadius(){
		return DimenUtils.dp2px(getContext(), 3);
	}


	/**
	 * Fills the gray board for status -1 at start state. It uses the first branch that applies:
	 * next train minutes, then valid next bus minutes, then a next bus time string, then a no-bus
	 * text. showNoBus is reset first so only the last branch leaves it true.
	 */
	private void showGrayBoard(boolean rideOpened,final DepartInfo departInfo,int rideRemindDisplay){
		showNoBus = false;
		normalBoard.setVisibility(GONE);
		// The exposure callback fires only when the ride is not opened and the board was not
		// already visible before this call.
		if(!rideOpened && grayBoard.getVisibility()!=VISIBLE && analysisShowListener!=null){
			analysisShowListener.onShow(null);
		}
		grayBoard.setVisibility(VISIBLE);
		grayBoard.setTopDivider(View.VISIBLE);
		grayBoard.setOperate(
				rideOpened
				? getResources().getString(R.string.cll_bus_board_ride_opened) 
						:getResources().getString(R.string.cll_bus_board_prediction));
		// The icon is cleared and rebuilt on every call as a two-color gradient with a fixed
		// label.
		grayBoard.clearIcon();
		grayBoard.setIcon(BitmapUtils.createGradient(new int[]{ContextCompat.getColor(getContext(), R.color.ygkj_c_1d77ef),
				ContextCompat.getColor(getContext(), R.color.ygkj_c_43a6f4)},getIconRadius()),
				getContext().getString(R.string.cll_bus_board_wait));
		// The bottom line takes the first tip when the status is -2 or the precision rate is at
		// least 50; otherwise it takes the second tip.
		grayBoard.setBottom(chooseBottomText(departInfo.getFirstTip(), departInfo.getSecondTip(),lineEntity.getPrecisionRate(),lineEntity.getStatus()));
		// A non-empty next train minutes string takes priority. Its value is drawn at size 22,
		// with start or plain minute wording chosen by the arrival state.
		if(!TextUtils.isEmpty(lineEntity.getNextTrainMinutes())){
			grayBoard.setPrefixText(getResources().getString(R.string.cll_bus_board_next_train),
					ContextCompat.getColor(getContext(), R.color.ygkj_c_006efa),15f);
			grayBoard.setValueText(lineEntity.getNextTrainMinutes(),
					ContextCompat.getColor(getContext(), R.color.ygkj_c_006efa), 22);
			grayBoard.setSuffixText(	isCurrentStart()
					?getResources().getString(R.string.cll_bus_board_minute_start)
							:getResources().getString(R.string.cll_bus_board_minute)
					,ContextCompat.getColor(getContext(), R.color.ygkj_c_006efa),15f);

		}else if(StationNameFormatter.isValidTime(lineEntity.getNextBusMinutes())){
			// When the minutes exceed the configured maximum, the prefix switches to the
			// greater-than wording and the value is capped. For example, with a maximum of 30, a
			// value of 45 shows 30.
			grayBoard.setPrefixText(getResources().getString(beMoreBusTime()
					?R.string.cll_bus_board_greater_than
							:R.string.cll_bus_board_predict)
					, ContextCompat.getColor(getContext(), R.color.ygkj_c_006efa), 15);
			grayBoard.setValueText(String.valueOf(beMoreBusTime()  
					? HomeBusTimeConfig.getMaxInterval() :lineEntity.getNextBusMinutes())
					,ContextCompat.getColor(getContext(), R.color.ygkj_c_006efa), 22);
			grayBoard.setSuffixText(getResources().getString(R.string.cll_bus_board_minute_train)
					,ContextCompat.getColor(getContext(), R.color.ygkj_c_006efa), 15);
		
		}else if(!TextUtils.isEmpty(lineEntity.getNextBusTime())){
			// A time string is shown at the smaller size 15 with the start or arrival word, and
			// the top divider is hidden only in this branch.
			grayBoard.setPrefixText(getResources().getString(R.string.cll_bus_board_next_train),
					ContextCompat.getColor(getContext(), R.color.ygkj_c_006efa),15);
			grayBoard.setSuffixText(isCurrentStart()
					? getResources().getString(R.string.cll_line_detail_bus_board_start)
							:getResources().getString(R.string.cll_line_detail_bus_board_arrival)
							,ContextCompat.getColor(getContext(), R.color.ygkj_c_006efa),15);
			String bebusnext=lineEntity.getNextBusTime();
			grayBoard.setValueText(bebusnext , ContextCompat.getColor(getContext(), R.color.ygkj_c_006efa), 15);
			grayBoard.setTopDivider(View.GONE);
			
		}else{//无车
			// No data at all: the prefix uses the secondary color, the value and suffix are
			// blanked, and showNoBus is set so setData keeps the default background.
			grayBoard.setPrefixText(getResources().getString(R.string.cll_bus_board_no),
					ContextCompat.getColor(getContext(), R.color.ygkj_c3_11),15);
			grayBoard.setValueText("", ContextCompat.getColor(getContext(), R.color.ygkj_c_006efa), 22);
			grayBoard.setSuffixText("", ContextCompat.getColor(getContext(), R.color.ygkj_c_006efa), 15);
			showNoBus=true;
		}	
		// The operate and precision rate areas are always hidden after a render, whichever branch
		// ran.
		grayBoard.setOperateVisibility(View.GONE);
		grayBoard.setPrecisionRateVisibility(View.GONE);
		// The ride remind shows only when the cached arrival state is not 1, the display flag is 1
		// and the view is not locked.
		if(shouldShowRideRemind(arrivalState, rideRemindDisplay)){
			grayBoard.setRideRemindLayoutVisibility(locked?View.GONE:View.VISIBLE);
		}else{
			grayBoard.setRideRemindLayoutVisibility(View.GONE);
		}
		grayBoard.setRideOpened(rideOpened);
		
	}
	public void setGrayOperateClickListener(View.OnClickListener operateClickListener){
		grayBoard.setOperateClickListener(operateClickListener);
	}
	
	/**
	 * Example: a status of -1 with a rate of 49 returns content2, while a rate of 50 or a status
	 * of -2 returns content1.
	 */
	private String chooseBottomText(String content1, String content2,int precisionRate,int status) {
		if(status==-2||precisionRate>=50){
			return content1;
		}else{
			return content2;
		}
	}
	
	/**
	 * Compares the line's next bus minutes with the configured maximum; only strictly greater
	 * counts.
	 */
	private boolean beMoreBusTime(){
		return lineEntity.getNextBusMinutes()>HomeBusTimeConfig.getMaxInterval();
	}
	
	/**
	 * Takes effect from the next setData, which then hides the animated items, the background and
	 * the gray ride remind.
	 */
	public void lock() {
		locked = true;
	}

	/**
	 * Stored only, and copied into the bus list adapter on the next status-0 setData.
	 */
	public void setItemClickListener(BusItemClickListener itemClickListener){
		this.itemClickListener =itemClickListener;
	}

	/**
	 * 曝光接口
	 * @param analysisShowListener listener
	 */
	public void setAnalysisShowListener(final AnalysisShowListener analysisShowListener) {
		// Called by showGrayBoard with a null argument each time the gray board newly appears
		// while the ride is not opened.
		this.analysisShowListener = analysisShowListener;
	}
	/**
	 * Passed straight to the gray board; this view keeps no reference to it.
	 */
	public void setPrecisionVisChangeListener(final PrecisionVisChangeListener precisionVisChangeListener) {
		grayBoard.setPrecisionVisChangeListener(precisionVisChangeListener);
	}

	/**
	 * Returns 0 until setData has stored a line, then the stored line's rate.
	 */
	public int getPrecisionRate(){
		return lineEntity==null?0:lineEntity.getPrecisionRate();
	}
}
