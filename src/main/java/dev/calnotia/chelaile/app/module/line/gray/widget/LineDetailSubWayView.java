/*
 * Wraps a subway line's detail screen in one FrameLayout: it inflates a fixed layout, keeps
 * references to the direction header, the transfer board, the scrolling real-time view and the
 * notice, operate and impression sections, and mostly forwards data and listeners to them.
 * bindStations is the main data path. It pushes stations, buses, roads and the selection into the
 * real-time view and then refreshes it. bindLineInfo fills the header and the line colour. The
 * real-time view reports indicator movement back here, which places the indicator image and shows
 * a left or right pop with the selected station once the indicator leaves the view's bounds.
 */
package dev.calnotia.chelaile.app.module.line.gray.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.analytics.event.AdStatistics;
import dev.calnotia.chelaile.app.core.account.AppCoreHolder;
import dev.calnotia.chelaile.app.util.LineNameUtils;
import dev.calnotia.chelaile.app.module.line.adapter.SelectStationPicListener;
import dev.calnotia.chelaile.app.module.line.adapter.StationClickListener;
import dev.calnotia.chelaile.app.module.line.realtime.RealTimeListener;
import dev.calnotia.chelaile.app.module.line.realtime.RealTimeView;
import dev.calnotia.chelaile.app.module.line.realtime.ShowType;
import dev.calnotia.chelaile.app.module.line.realtime.SpecialStationItem;
import dev.calnotia.chelaile.app.module.line.view.LineDetailDirectionView;
import dev.calnotia.chelaile.app.module.line.view.LineDetailImpressionView;
import dev.calnotia.chelaile.app.module.line.view.LineDetailNoticeView;
import dev.calnotia.chelaile.app.module.line.view.LineOperateView;
import dev.calnotia.chelaile.app.module.line.view.StationViewA;
import dev.calnotia.chelaile.app.module.transit.gray.listener.ItemClickListener;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.sdk.app.api.LineNoticeEntity;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.OpPosEntity;
import dev.calnotia.chelaile.sdk.query.api.OperateInfo;
import dev.calnotia.chelaile.sdk.query.api.Road;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;

import java.util.List;

public class LineDetailSubWayView extends FrameLayout {

    private LineDetailDirectionView directionView;
    private SubwayBoard subwayBoard;
    private View posIndicator;
    private RealTimeView realTimeView;
    private ViewGroup leftPopLayout;
    private StationViewA leftPopName;
    private ViewGroup rightPopLayout;
    private StationViewA rightPopName;
    private ImageView posIndicatorImage;
    /**
     * The selected station taken from the list in bindStations; updatePopLayouts reuses it for
     * both pops, so it is null until bindStations has run.
     */
    private StationEntity station;
    private LineDetailImpressionView impressionView;
    private ViewGroup operateContainer;
    private LineOperateView operateView;
    private LineDetailNoticeView noticeView;

    public LineDetailSubWayView(Context context) {
        this(context, null);
    }

    public LineDetailSubWayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineDetailSubWayView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundResource(R.color.ygkj_c6_1);

        // Inflated with attachToRoot true, so every findView below searches the inflated children
        // directly under this layout.
        LayoutInflater.from(context).inflate(R.layout.cll_inflate_line_detail_subway_layout, this, true);

        directionView = ViewUtils.findView(this, R.id.cll_subway_direction);
        subwayBoard = ViewUtils.findView(this, R.id.cll_subway_board);
        posIndicator = ViewUtils.findView(this, R.id.cll_pos_indicator);
        realTimeView = ViewUtils.findView(this, R.id.cll_real_time);
        leftPopLayout = ViewUtils.findView(this, R.id.cll_left_pop_layout);
        leftPopName = ViewUtils.findView(this, R.id.cll_left_pop_name);
        rightPopLayout = ViewUtils.findView(this, R.id.cll_right_pop_layout);
        rightPopName = ViewUtils.findView(this, R.id.cll_right_pop_name);
        posIndicatorImage = ViewUtils.findView(this, R.id.cll_pos_indicator);
        impressionView = ViewUtils.findView(this, R.id.cll_impression);
        noticeView = ViewUtils.findView(this, R.id.cll_notice);
        operateView = ViewUtils.findView(this, R.id.cll_operate);
        operateContainer = ViewUtils.findView(this, R.id.cll_operate_container);

        // The real-time view reports the indicator's x as it scrolls; onIndicatorMoved turns that
        // into the indicator image position and pop visibility.
        realTimeView.setOnIndicatorMovedListener(offset -> onIndicatorMoved(offset));

        // Both pops share one handler: whichever side is showing, a tap scrolls back to the same
        // current station.
        leftPopLayout.setOnClickListener(v -> onBackToStationClick(v));
        rightPopLayout.setOnClickListener(v -> onBackToStationClick(v));
    }

    /**
     * Centres the indicator image on x: with x = 200 and a 40px-wide image, left becomes 180. The
     * width is read at call time, so before layout it is 0 and left equals x.
     */
    private void onIndicatorMoved(float x) {
        int indicatorWidth = posIndicatorImage.getWidth();
        float left = x - indicatorWidth / 2f;
        posIndicatorImage.setX(left);
        updatePopLayouts(left, indicatorWidth);
    }

    private void onBackToStationClick(View v) {
        // Scrolls to the order the real-time view itself holds as current, then records an
        // analytics event for the tap.
        realTimeView.scrollToStation(realTimeView.getCurrentStationOrder());
        AdStatistics.onLineDetailEvent(getContext(), "回到候车站");

    }

    // Shows the pop on the side where the indicator has moved out of the real-time view
    private void updatePopLayouts(float left, int indicatorWidth) {

        int leftBound = realTimeView.getLeft();
        int rightBound = realTimeView.getRight();

        // The left pop needs the indicator a full width past the left edge, the right one only its
        // left edge past the right edge: with bounds 0 and 1000 and width 40, left -50 shows the
        // left pop, 1010 shows the right pop, and -30 or 990 hide both.
        if (left < leftBound - indicatorWidth) {
            // The show event is logged only on the change to VISIBLE, not on every indicator move
            // while the pop stays up.
            if (leftPopLayout.getVisibility() != VISIBLE) {
                AdStatistics.onStationPopShow(getContext());
            }

            // The pop is rebound and invalidated on each move, so it shows the station from the
            // latest bindStations call.
            leftPopName.setStation(station);
            leftPopName.setSelectType(1);
            leftPopLayout.setVisibility(VISIBLE);
            leftPopName.invalidate();
            rightPopLayout.setVisibility(GONE);
        } else if (left > rightBound) {
            leftPopLayout.setVisibility(GONE);
            if (rightPopLayout.getVisibility() != VISIBLE) {
                AdStatistics.onStationPopShow(getContext());
            }

            rightPopName.setStation(station);
            rightPopName.setSelectType(1);
            rightPopLayout.setVisibility(VISIBLE);
            rightPopName.invalidate();

        } else {
            rightPopLayout.setVisibility(GONE);
            leftPopLayout.setVisibility(GONE);
        }
    }

    /**
     * These listener setters pass straight through to the real-time view, which owns station taps,
     * photo selection and real-time callbacks.
     */
    public void setOnStationClickListener(StationClickListener listener) {
        realTimeView.setOnStationClickListener(listener);
    }

    public void setOnSelectStationPicListener(SelectStationPicListener listener) {
        realTimeView.setOnSelectStationPicListener(listener);
    }

    public void setRealTimeListener(RealTimeListener listener) {
        realTimeView.setRealTimeListener(listener);
    }

    public void bindStations(List<StationEntity> stations, List<BusEntity> buses, List<List<Road>> roads, final int currentStationOrder,
            final boolean autoScroll, int loopWarTips, int loopTotalNum, OpPosEntity opPosEntity, boolean isStationsUpdate, SubwayItem.UpdateListener listener) {
        // Stations are replaced only when isStationsUpdate is true; otherwise the real-time view
        // keeps its previous list. The current station below is still read from the list passed
        // in, so that list must be non-null and cover currentStationOrder.
        if (isStationsUpdate) {
            realTimeView.setStations(stations);
        }
        realTimeView.setOpPos(opPosEntity);
        // currentStationOrder indexes the list from 0, while the real-time view gets it plus 1:
        // passing 0 picks the first list entry and selects order 1 there. An index outside the
        // list throws.
        station = stations.get(currentStationOrder);
        subwayBoard.update(station, station.getTransferInfo(), listener);
        leftPopName.setStation(station);
        rightPopName.setStation(station);
        realTimeView.setShowType(ShowType.VERTICAL);
        realTimeView.setCurrentSelectStationOrder(currentStationOrder + 1);
        realTimeView.setRoads(roads);
        // A null bus list leaves the real-time view's buses from the previous bind in place.
        if (buses != null) {
            realTimeView.setBuses(buses);
        }
        realTimeView.setUserState(loopTotalNum);
        realTimeView.setSelectOrder(loopWarTips);
        // refresh runs after every setter above, so it sees the whole new state.
        realTimeView.refresh();


        // The scroll is posted 150 ms after refresh rather than done inline. With autoScroll false
        // the callback does nothing. The target is the same plus-one order passed to
        // setCurrentSelectStationOrder.
        postDelayed(() -> scrollToStationIfNeeded(autoScroll, currentStationOrder), 150);
    }

    private void scrollToStationIfNeeded(boolean autoScroll, int currentStationOrder) {
        if (autoScroll) {
            realTimeView.scrollToStation(currentStationOrder + 1);
        }
    }

    public void bindLineInfo(LineEntity lineInfo) {
        // The start and end names are overwritten with the subway names on the caller's entity
        // before LineNameUtils builds the label, so the label uses the subway names; running these
        // after the label call would show the previous names.
        lineInfo.setStartStationName(lineInfo.getSubwayStartName());
        lineInfo.setEndStationName(lineInfo.getSubwayEndName());
        directionView.setStartEndName(LineNameUtils.getStartEndName(getContext(), lineInfo));
        directionView.setSubwayStartEndInfo(lineInfo);
        realTimeView.setSubwayColor(lineInfo.getSubwayColor());
        // The selected-station icon URL comes from the app-wide config, not from the line.
        String selectedIconLight = AppCoreHolder.getInstance(getContext()).getConfig().getSubwaySelectedIconUrl();
        realTimeView.setSubwaySelectedUrl(selectedIconLight);
    }

    public void setChangeDirectionListener(OnClickListener changeDirectionClickListener) {
        directionView.setChangeDirectionClickListener(changeDirectionClickListener);
    }

    public void bindNotice(LineNoticeEntity notice) {
        noticeView.setData(notice);
    }

    public void setLineNoticeClickListener(LineDetailNoticeView.LineNoticeClickListener listener) {
        noticeView.setClickListener(listener);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setLineNoticeState(int visible) {
        noticeView.setVisibility(visible);
    }

    public void setOpPosClickListener(ItemClickListener<OpPosEntity> opPosClickListener) {
        realTimeView.setOpsClickListener(opPosClickListener);
    }

    public void setOpPosOnVisibleChangeListener(SpecialStationItem.VisibleChangeListener visibleChangeListener) {
        realTimeView.setOpPosOnVisibleChangeListener(visibleChangeListener);
    }

    public void bindOperate(OperateInfo operateInfo, Refer refer) {
        // Only a non-null operateInfo makes the container visible; null leaves its current
        // visibility unchanged, while the refer and data are still passed to the operate view.
        if (operateInfo != null) {
            operateContainer.setVisibility(VISIBLE);
        }
        operateView.setRefer(refer);
        operateView.setData(operateInfo);
    }

    public void setPositiveImpressionListener(OnClickListener positiveListener) {
        impressionView.setPositiveListener(positiveListener);
    }

    public void setNegativeImpressionListener(OnClickListener negativeListener) {
        impressionView.setNegativeListener(negativeListener);
    }

    public void setLineImpressionCloseListener(OnClickListener listener) {
        impressionView.setCloseImpressionListener(listener);
    }

    public void setImpressionVisible(boolean hasImpression) {
        impressionView.setVisibility(hasImpression ? VISIBLE : GONE);
    }

    public void resetImpression() {
        impressionView.reset();
    }

    public int[] getOpPosClickPoint() {
        return realTimeView.getOpPosClickPoint();
    }
}
