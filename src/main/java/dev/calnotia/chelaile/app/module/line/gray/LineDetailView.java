/*
 * Builds the gray-style line detail screen as one vertical column: a bus board, a real-time
 * station strip with an arrow indicator and edge badges, a direction header, mutually exclusive
 * notice, message, contribution and impression panels, two ad slots, a bus-on-time card and an
 * operate area. Most public setters only pass listeners to the child that owns the matching UI.
 * Line data goes to the bus board through bindLineData, and station, bus and road data go to the
 * real-time view through setData. The real-time view reports the indicator's x position back,
 * which moves the arrow and decides whether the left or right badge shows the station that setData
 * last stored.
 */
package dev.calnotia.chelaile.app.module.line.gray;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.ad.data.AdContainer;
import dev.calnotia.chelaile.app.analytics.event.AdStatistics;
import dev.calnotia.chelaile.app.util.LineNameUtils;
import dev.calnotia.chelaile.app.module.line.DepartInfo;
import dev.calnotia.chelaile.app.module.line.adapter.BrandLogoListener;
import dev.calnotia.chelaile.app.module.line.adapter.BusClickListener;
import dev.calnotia.chelaile.app.module.line.adapter.SelectStationPicListener;
import dev.calnotia.chelaile.app.module.line.adapter.StationClickListener;
import dev.calnotia.chelaile.app.module.line.busboard.BusBoardViewA;
import dev.calnotia.chelaile.app.module.line.busboard.BusInfoViewA;
import dev.calnotia.chelaile.app.module.line.busboard.MorePredictionPop;
import dev.calnotia.chelaile.app.module.line.busboard.listener.PrecisionVisChangeListener;
import dev.calnotia.chelaile.app.module.line.gray.widget.NoticeGrayView;
import dev.calnotia.chelaile.app.module.line.realtime.RealTimeListener;
import dev.calnotia.chelaile.app.module.line.realtime.RealTimeView;
import dev.calnotia.chelaile.app.module.line.realtime.ShowType;
import dev.calnotia.chelaile.app.module.line.realtime.SpecialStationItem;
import dev.calnotia.chelaile.app.module.line.view.LeavingMsgContributionForLineDetail;
import dev.calnotia.chelaile.app.module.line.view.LineDetailDirectionView;
import dev.calnotia.chelaile.app.module.line.view.LineDetailImpressionView;
import dev.calnotia.chelaile.app.module.line.view.LineDetailNoticeView;
import dev.calnotia.chelaile.app.module.line.view.LineOperateView;
import dev.calnotia.chelaile.app.module.line.view.StationViewA;
import dev.calnotia.chelaile.app.module.transit.gray.listener.AnalysisShowListener;
import dev.calnotia.chelaile.app.module.transit.gray.listener.ItemClickListener;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.sdk.app.api.LineNoticeEntity;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.BusStatus;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.LineMsgEntity;
import dev.calnotia.chelaile.sdk.query.api.LineMsgOwner;
import dev.calnotia.chelaile.sdk.query.api.OpPosEntity;
import dev.calnotia.chelaile.sdk.query.api.OperateInfo;
import dev.calnotia.chelaile.sdk.query.api.Road;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;

import java.util.List;

public class LineDetailView extends LinearLayout {

    /**
     * Receives the line data from bindLineData and most listener setters, and supplies
     * getPrecisionRate.
     */
    private BusBoardViewA busBoard;
    /**
     * Arrow image kept horizontally centred on the x position that the real-time view reports.
     */
    private ImageView posIndicator;
    private RealTimeView realTimeView;

    private LineDetailDirectionView directionView;
    private LineDetailImpressionView impressionView;

    /**
     * Badges shown when the indicator leaves the real-time view's horizontal bounds; tapping
     * either one scrolls back to the current station.
     */
    private ViewGroup leftPopLayout, rightPopLayout;
    private StationViewA leftPopName, rightPopName;
    private LineDetailNoticeView noticeView;
    private NoticeGrayView noticeGrayView;
    private AdContainer stationsTopAd;
    private AdContainer stationsBottomAd;

    private BusOnTimeView busOnTimeView;
    /**
     * Last status passed to setBusStatus, read by shouldShowBusOnTime.
     */
    private BusStatus busStatus;

    private LineOperateView operateView;
    private ViewGroup operateContainer;

    private MorePredictionPop morePredictionPop;
    private LeavingMsgContributionForLineDetail leavingMsgContribution;

    /**
     * Holds the same listener that setMoreBusClickListener gives to the bus board, so taps on the
     * more-prediction bubble reach that handler too.
     */
    private View.OnClickListener moreBusClickListener;
    /**
     * Set by setData to stations.get(distance) whenever buses are non-null, and shown in the edge
     * badges.
     */
    private StationEntity currentStation;
    /**
     * Last list pushed to the real-time view, kept so that an identical list is not pushed again.
     */
    private List<StationEntity> stations;
    /**
     * Set to true once the more-prediction bubble is closed or tapped; nothing in this class
     * resets it.
     */
    private boolean morePopHidden;

    public LineDetailView(Context context) {
        this(context, null);
    }

    public LineDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.color.ygkj_c6_1);
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with attachToRoot true puts the layout's children directly into this
        // LinearLayout, which is why every lookup below searches from this.
        LayoutInflater.from(context).inflate(R.layout.cll_inflate_line_detail_gray_line_detail_layout, this, true);
        busBoard = (BusBoardViewA) ViewUtils.findView(this, R.id.cll_bus_board);
        posIndicator = (ImageView) ViewUtils.findView(this, R.id.cll_pos_indicator);
        realTimeView = (RealTimeView) ViewUtils.findView(this, R.id.cll_real_time);

        directionView = (LineDetailDirectionView) ViewUtils.findView(this, R.id.cll_direction);
        impressionView = (LineDetailImpressionView) ViewUtils.findView(this, R.id.cll_impression);
        leftPopLayout = (ViewGroup) ViewUtils.findView(this, R.id.cll_left_pop_layout);
        leftPopName = (StationViewA) ViewUtils.findView(this, R.id.cll_left_pop_name);
        rightPopLayout = (ViewGroup) ViewUtils.findView(this, R.id.cll_right_pop_layout);
        rightPopName = (StationViewA) ViewUtils.findView(this, R.id.cll_right_pop_name);
        noticeGrayView = (NoticeGrayView) ViewUtils.findView(this, R.id.cll_notice_gray);
        leavingMsgContribution = (LeavingMsgContributionForLineDetail) ViewUtils.findView(this, R.id.cll_ling_msg_contribution);
        noticeView = (LineDetailNoticeView) ViewUtils.findView(this, R.id.cll_notice);
        stationsTopAd = (AdContainer) ViewUtils.findView(this, R.id.cll_stations_top_ad_container);
        stationsBottomAd = (AdContainer) ViewUtils.findView(this, R.id.cll_stations_bottom_ad_container);
        busOnTimeView = (BusOnTimeView) ViewUtils.findView(this, R.id.cll_bus_on_time);
        // Each move report from the real-time view repositions the arrow and re-evaluates the edge
        // badges.
        realTimeView.setOnIndicatorMovedListener(x -> moveIndicator(x));

        operateContainer = (ViewGroup) ViewUtils.findView(this, R.id.cll_operate_container);
        operateView = (LineOperateView) ViewUtils.findView(this, R.id.cll_operate);

        morePredictionPop = (MorePredictionPop) ViewUtils.findView(this, R.id.cll_more_prediction_pop);
        morePredictionPop.setContentClickListener(v -> onMorePopContentClick(v));

        morePredictionPop.setCloseClickListener(v -> onMorePopClose(v));
        leftPopLayout.setOnClickListener(v -> onBackToStationClick(v));
        rightPopLayout.setOnClickListener(v -> onBackToStationClick(v));
        // The arrow drawable is picked once at construction, so a later night-mode change does not
        // swap it here.
        if (DimenUtils.isNightMode(context)) {
            posIndicator.setImageResource(R.drawable.cll_line_detail_gray_real_arrow_night);
        } else {
            posIndicator.setImageResource(R.drawable.cll_line_detail_gray_real_arrow);
        }
    }

    /**
     * Centres the arrow on posX; for example, posX 200 with a 40 px wide arrow gives x = 200 - 20
     * = 180, which is also the x value used for the badge check.
     */
    private void moveIndicator(float posX) {
        int width = posIndicator.getWidth();
        float x = posX - width / 2.0f;
        posIndicator.setX(x);
        updatePopVisibility(x, width);
    }

    /**
     * Hides the bubble and logs the click before forwarding the tap; if no more-bus listener has
     * been set, the tap only hides and logs.
     */
    private void onMorePopContentClick(View v) {
        morePopHidden = true;
        morePredictionPop.setVisibility(GONE);
        AdStatistics.onMorePredictionPopClick(getContext(),"更多车辆气泡");
        if (moreBusClickListener != null) {
            moreBusClickListener.onClick(v);
        }
    }

    /**
     * Closing only hides the bubble, with no statistics and no forwarding.
     */
    private void onMorePopClose(View v) {
        morePopHidden = true;
        morePredictionPop.setVisibility(GONE);
    }

    private void onBackToStationClick(View v) {
        // Scrolls to whatever order the real-time view reports as current, so this call relies on
        // that view's own state and not on currentStation.
        realTimeView.scrollToStation(realTimeView.getCurrentStationOrder());
        AdStatistics.onBackToStationClick(getContext(),"回到候车站");
    }

    public void setLineTipsListener(BusInfoViewA.LineTipsListener lineTipsListener) {
        busBoard.setLineTipsListener(lineTipsListener);
    }

    /**
     * posX is the arrow's left edge. The left badge shows only when the whole arrow lies left of
     * the real-time view (x + width < left), and the right badge shows when its left edge has
     * passed the view's right edge. For example, with left = 0, right = 1000 and width = 40, x =
     * -50 shows the left badge, x = -30 hides both badges and x = 1010 shows the right badge.
     */
    private void updatePopVisibility(float posX, int width) {
        int left = realTimeView.getLeft();
        int right = realTimeView.getRight();
        if (posX < left - width) {
            // The show event is logged only on the change from hidden to visible, not on every
            // move while the badge stays up.
            if (leftPopLayout.getVisibility() != VISIBLE) {
                AdStatistics.onStationPopShow(getContext());
            }
            // Refreshes the station each time, because currentStation can change between moves; at
            // most one badge is visible at a time.
            leftPopName.setStation(currentStation);
            leftPopName.setSelectType(1);
            leftPopLayout.setVisibility(VISIBLE);
            leftPopName.invalidate();
            rightPopLayout.setVisibility(GONE);
        } else if (posX > right) {
            leftPopLayout.setVisibility(GONE);
            if (rightPopLayout.getVisibility() != VISIBLE) {
                AdStatistics.onStationPopShow(getContext());

            }
            rightPopName.setStation(currentStation);
            rightPopName.setSelectType(1);
            rightPopLayout.setVisibility(VISIBLE);
            rightPopName.invalidate();
        } else {
            // Arrow inside the bounds: both badges are hidden.
            rightPopLayout.setVisibility(GONE);
            leftPopLayout.setVisibility(GONE);
        }
    }

    /**
     * This setter and the ones below it pass their listener straight to the bus board without
     * keeping a copy here.
     */
    public void setOnBusPositionClickListener(BusBoardViewA.OnBusPositionClickListener l) {
        busBoard.setOnBusPositionClickListener(l);
    }

    public void setPreArrivalTimeRateClickListener(BusBoardViewA.OnPreArrivalTimeRateClickListener onPreArrivalTimeRateClickListener) {
        busBoard.setPreArrivalTimeRateClickListener(onPreArrivalTimeRateClickListener);
    }

    public void setOnLeifengClickListener(BusInfoViewA.LeifengClickListener l) {
        this.busBoard.setOnLeifengClickListener(l);
    }

    public void setmOnBusBoardItemDescListener(BusBoardViewA.OnBusBoardItemDescListener l) {
        this.busBoard.setOnBusBoardItemDescListener(l);
    }

    /**
     * This setter and the ones below it pass their listener straight to the real-time view.
     */
    public void setOnStationClickListener(StationClickListener l) {
        realTimeView.setOnStationClickListener(l);
    }

    public void setOnBrandLogoShowListener(BrandLogoListener l) {
        realTimeView.setOnBrandLogoShowListener(l);
    }

    public void setOnBusClickListener(BusClickListener lis) {
        realTimeView.setOnBusClickListener(lis);
    }

    public void setOnSelectStationPicListener(SelectStationPicListener l) {
        realTimeView.setOnSelectStationPicListener(l);
    }


    public void setRealTimeListener(RealTimeListener l) {
        realTimeView.setRealTimeListener(l);
    }

    public void bindLineData(final LineEntity line, DepartInfo selectedDepartInfo,
                             List<StationEntity> stations, StationEntity currentStation, List<BusEntity> buses,
                             int distance, boolean curIsTravel) {
        // The lambda takes the bus board's more-pop callback and hands it to placeholder, so the
        // flag it reports never reaches the morePopHidden field.
        busBoard.setData(line, selectedDepartInfo, stations, currentStation, buses, distance, curIsTravel, morePopHidden -> placeholder(morePopHidden));
    }

    /**
     * Pushes the station list only when it changed or force is true, then binds the buses and
     * roads if buses are non-null. With buses null, currentStation keeps its old value and the
     * real-time view is not refreshed.
     */
    public void setData(List<StationEntity> stations, List<BusEntity> buses, List<List<Road>> freeWay, int distance,
                        boolean travel, int currentSelectOrder, int userState, OpPosEntity opPosEntity, boolean force, BusStatus busStatus, LineEntity line) {
        // isSameStations returns false when the stored list is null, so the first call always
        // pushes the stations.
        if (force || !isSameStations(this.stations, stations)) {
            realTimeView.setStations(stations);
            this.stations = stations;
        }
        if (buses != null) {
            realTimeView.setOpPos(opPosEntity);
            bindRealTime(buses, freeWay, distance, travel, currentSelectOrder, userState, ShowType.VERTICAL, busStatus, line);
            // distance is used here as a zero-based index into stations, while bindRealTime passes
            // distance + 1 as an order; distance 4 selects the fifth station and order 5.
            currentStation = stations.get(distance);
        }
    }

    /**
     * Lists match only if both are non-null, have the same size and, at each index, have equal
     * order, equal station name and equal type. A null on either side, or sizes such as 12 against
     * 13, count as different.
     */
    private boolean isSameStations(List<StationEntity> oldStations, List<StationEntity> newStations) {
        if (oldStations == null || newStations == null) {
            return false;
        }
        int oldSize = oldStations.size();
        int newSize = newStations.size();
        if (oldSize != newSize) {
            return false;
        }
        for (int i = 0; i < oldSize; i++) {
            StationEntity oldStation = oldStations.get(i);
            StationEntity newStation = newStations.get(i);
            if (oldStation.getOrder() != newStation.getOrder() ||
                    !oldStation.getStationName().equals(newStation.getStationName()) ||
                    oldStation.getType() != newStation.getType()) {
                return false;
            }
        }
        return true;
    }

    private void bindRealTime(List<BusEntity> buses, List<List<Road>> freeWay, int distance, boolean travel,
                              int currentSelectStation, int realTimeTotalCount,
                              ShowType showType, BusStatus busStatus, LineEntity line) {
        // Every property is set before refresh(), so the redraw sees the whole new state at once;
        // userState arrives here as realTimeTotalCount and goes straight to setUserState.
        realTimeView.setShowType(showType);
        realTimeView.setLine(line);
        realTimeView.setBusStatus(busStatus);
        realTimeView.setCurrentSelectStationOrder(distance + 1);
        realTimeView.setRoads(freeWay);
        realTimeView.setBuses(buses);
        realTimeView.setUserState(realTimeTotalCount);
        realTimeView.setSelectOrder(currentSelectStation);
        realTimeView.refresh();
        // The scroll is posted with a 150 ms delay instead of running right after refresh().
        postDelayed(() -> highlightStation(travel, distance), 150);
    }

    private void highlightStation(boolean curIsTravel, int distance) {
        // Only in travel mode does the strip scroll to the selected station, which has order
        // distance + 1.
        if (curIsTravel) {
            realTimeView.scrollToStation(distance + 1);
        }
    }

    //======== 方向 ==========

    public void bindDirection(LineEntity line, DepartInfo departInfo) {
        // departInfo is dereferenced below, so it must be non-null.
        directionView.setStartEndName(LineNameUtils.getStartEndName(getContext(), line));
        directionView.setStartEndInfo(line);
        directionView.setLineInfoIconVisibility(VISIBLE);
        directionView.setHaveTimeTable(departInfo.hasTimeTable());
    }

    public void setChangeDirectionListener(View.OnClickListener l) {
        directionView.setChangeDirectionClickListener(l);
    }


    //===== 更多车辆 =========

    public void setMoreBusClickListener(View.OnClickListener listener) {
        moreBusClickListener = listener;
        // The listener is both kept for the bubble and given to the bus board, so both entry
        // points share one handler.
        busBoard.setOnMoreBusClickListener(listener);
    }

    //======= 打车提醒

    public void setGrayRideClickListener(View.OnClickListener onClickListener) {
        this.busBoard.setGrayRideClickListener(onClickListener);
    }

    public void setOpenStartRemind(boolean show) {
        this.busBoard.setLineDetailGrayStartRemindState(show);
    }

    public void setOpPosClickListener(ItemClickListener<OpPosEntity> l) {
        realTimeView.setOpsClickListener(l);
    }

    public void setOpPosOnVisibleChangeListener(SpecialStationItem.VisibleChangeListener l) {
        realTimeView.setOpPosOnVisibleChangeListener(l);
    }


    //======= 引导运营

    public void setOperateData(OperateInfo operateInfo, Refer refer) {
        // The container is only ever made visible here, never hidden; the view still receives
        // refer and operateInfo even when operateInfo is null.
        if (operateInfo != null) {
            operateContainer.setVisibility(VISIBLE);
        }
        operateView.setRefer(refer);
        operateView.setData(operateInfo);
    }

    /** Shows a view (an ad) in the slot above the stations. */
    public void addTopView(ViewGroup view) {
        // Appends without clearing, unlike setStationsTopAd, which replaces the slot's contents.
        stationsTopAd.addView(view);
        stationsTopAd.setVisibility(VISIBLE);
    }

    public void removeTopView(ViewGroup view) {
        // Removes only the given view; the slot's visibility is left as it was.
        stationsTopAd.removeView(view);
    }

    public void setGrayOperateClickListener(View.OnClickListener onClickListener) {
        this.busBoard.setGrayOperateClickListener(onClickListener);
    }

    //======= 印象

    public void setPositiveImpressionListener(View.OnClickListener l) {
        impressionView.setPositiveListener(l);
    }

    public void setNegativeImpressionListener(View.OnClickListener l) {
        impressionView.setNegativeListener(l);
    }

    public void setLineImpressionCloseListener(View.OnClickListener l) {
        impressionView.setCloseImpressionListener(l);
    }

    public void setImpressionVisible(boolean visible) {
        impressionView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void dismissImpression() {
        impressionView.dismiss();
    }

    //===== 精度

    public void setAnalysisShowListener(AnalysisShowListener analysisShowListener) {
        this.busBoard.setAnalysisShowListener(analysisShowListener);
    }

    public void setPrecisionVisChangeListener(PrecisionVisChangeListener l) {
        this.busBoard.setPrecisionVisChangeListener(l);
    }

    //====title icon
    public void setLineInfoIconClickListener(View.OnClickListener l) {
        directionView.setLineInfoIconClickListener(l);
    }

    //====== 留言 ========

    public void bindNoticeMsg(LineMsgEntity lineMessages, ItemClickListener<LineMsgEntity> messageOpenLis, ItemClickListener<LineMsgEntity> messageCLoseLis) {
        noticeGrayView.showMsg(lineMessages, messageOpenLis, messageCLoseLis);
        // The arrow offset is recomputed after each bind from the line-info icon's current screen
        // position.
        noticeGrayView.setArrowOffset(getNoticeGrayArrowOffset());
    }

    public void bindNotice(LineNoticeEntity lineNotice, ItemClickListener<LineNoticeEntity> lineNoticeClickLis) {
        noticeGrayView.showNotice(lineNotice, lineNoticeClickLis);
        noticeGrayView.setArrowOffset(getNoticeGrayArrowOffset());
    }

    public void setNoticeGrayVisibility(int visibility) {
        // The non-animated path: the panel gets its full height at once.
        setNoticeGrayState(visibility, false);
    }

    /**
     * Sets the panel's height to 0 when animating or to its measured height otherwise, then
     * applies the visibility. When shown, it hides the other three panels. When it is shown with
     * animation, the panel then grows in width and height together.
     */
    public void setNoticeGrayState(int visibility, boolean animation) {
        // The target height comes from the panel's own measurement before any layout change.
        int oldHeight = noticeGrayView.getSelfHeight();
        ViewGroup.LayoutParams lp = noticeGrayView.getLayoutParams();
        lp.height = animation ? 0 : oldHeight;
        noticeGrayView.setLayoutParams(lp);
        noticeGrayView.setVisibility(visibility);
        // The gray notice panel is exclusive: showing it hides the impression, contribution and
        // plain notice views.
        if (visibility == VISIBLE) {
            impressionView.setVisibility(GONE);
            leavingMsgContribution.setVisibility(GONE);
            noticeView.setVisibility(GONE);
        }
        if (visibility == VISIBLE && animation) {
            try {
                AnimatorSet animatorSet = new AnimatorSet();
                // The pivot is the line-info icon's screen x, so the horizontal scale appears to
                // grow out from under that icon.
                noticeGrayView.setPivotX(getNoticeGrayArrowOffset());
                ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(noticeGrayView, "scaleX", 0.0f, 1.0f);
                // Drives the height from 0 up to the measured height; with oldHeight 120 the panel
                // passes through heights such as 0, 60 and 120 over the run.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, oldHeight);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        ViewGroup.LayoutParams layoutParams = noticeGrayView.getLayoutParams();
                        // The animated value is an Integer, converted to int through its string
                        // form.
                        layoutParams.height = Integer.valueOf(animation.getAnimatedValue() + "");
                        noticeGrayView.setLayoutParams(layoutParams);
                    }
                });
                valueAnimator.setTarget(noticeGrayView);
                // Both animators share the set's 300 ms linear timing because they are played
                // together.
                animatorSet.setDuration(300);
                animatorSet.setInterpolator(new LinearInterpolator());
                animatorSet.play(scaleAnim).with(valueAnimator);
                animatorSet.start();
            } catch (Exception e) {
                // Any exception while building the animation is printed and swallowed, and the
                // panel keeps the height set above.
                e.printStackTrace();
            }
        }
    }

    private int getNoticeGrayArrowOffset() {
        // Returns the line-info icon's x position on screen in pixels; it is 0 until that view has
        // been laid out.
        View view = directionView.getLineInfoView();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }

    public boolean isNoticeGrayShowing() {
        return noticeGrayView.getVisibility() == VISIBLE;
    }

    public boolean isNoticeGrayExpanded() {
        // A panel that is visible but holds only a message, with no notice, does not count as
        // expanded.
        return noticeGrayView.getVisibility() == VISIBLE && noticeGrayView.hasNotice();
    }

    public void clickNoticeGray() {
        // Runs the panel's own click listener as if the user had tapped it.
        noticeGrayView.performClick();
    }

    public void showContribution(List<LineMsgOwner> landingMsgContributionList) {
        // A null or empty list changes nothing. Otherwise the gray notice and plain notice are
        // hidden, while the impression view is left as it is.
        if (landingMsgContributionList != null && !landingMsgContributionList.isEmpty()) {
            noticeGrayView.setVisibility(GONE);
            noticeView.setVisibility(GONE);
            leavingMsgContribution.setVisibility(VISIBLE);
            leavingMsgContribution.setContributors(landingMsgContributionList);
        }
    }

    public void setContributionClick(View.OnClickListener lis) {
        leavingMsgContribution.setOnClickListener(lis);
    }

    public int getPrecisionRate() {
        return busBoard.getPrecisionRate();
    }

    public int[] getOpPosClickPoint() {
        return realTimeView.getOpPosClickPoint();
    }

    public void setLineNotice(LineNoticeEntity lineNotice) {
        noticeView.setData(lineNotice);
    }

    public void setLineNoticeClickListener(LineDetailNoticeView.LineNoticeClickListener lineNoticeClickListener) {
        noticeView.setClickListener(lineNoticeClickListener);
    }

    public void setLineNoticeState(int visibility) {
        // Showing the plain notice hides the impression, gray notice and contribution views.
        noticeView.setVisibility(visibility);
        if (visibility == VISIBLE) {
            impressionView.setVisibility(GONE);
            noticeGrayView.setVisibility(GONE);
            leavingMsgContribution.setVisibility(GONE);
        }
    }

    public void setStationsTopAd(ViewGroup adLayout) {
        // Replaces any previous ad in the slot but leaves the slot's visibility untouched.
        stationsTopAd.removeAllViews();
        stationsTopAd.addView(adLayout);
    }

    public void setStationsBottomAd(ViewGroup adLayout) {
        stationsBottomAd.removeAllViews();
        stationsBottomAd.addView(adLayout);
    }

    public void setBusStatus(BusStatus busStatus) {
        this.busStatus = busStatus;
        // The card is shown and updated only when shouldShowBusOnTime allows it; otherwise it is
        // hidden and keeps its old content.
        if (shouldShowBusOnTime()) {
            busOnTimeView.setVisibility(VISIBLE);
            busOnTimeView.update(this.busStatus);
        } else {
            busOnTimeView.setVisibility(GONE);
        }
    }

    /**
     * States 1 and 2 always show the card, and state 3 shows it only while not finished; any other
     * case falls back to isForceShow. For example, state 3 finished with force-show false hides
     * the card, and state 0 with force-show true shows it.
     */
    private boolean shouldShowBusOnTime() {
        if (busStatus == null) {
            return false;
        }
        int status = busStatus.getState();
        if (status == 1 ||
                status == 2) {
            return true;
        } else if (status == 3 && !busStatus.isFinished()) {
            return true;
        }
        return busStatus.isForceShow();
    }

    public void setBusOnTimeListener(BusOnTimeView.OnTimeActionListener listener) {
        busOnTimeView.setListener(listener);
    }

    public void setBusOnTimeVisibility(int visibility) {
        busOnTimeView.setVisibility(visibility);
    }

    // Callback handed to the bus board; intentionally does nothing.
    private static void placeholder(boolean morePopHidden) {
    }

}
