/*
 * Draws a line's stations as a horizontally scrolling strip, with bus icons laid over it in a
 * separate container. Callers set stations, buses, roads, the optional opPos entry, the show type
 * and listeners, then call refresh(). refresh() sizes each slot, sets the placeholder width,
 * rebuilds the bus icons and hands everything to stationsView. An opPos adds one extra slot after
 * station opPosIndex, so every later order moves one slot to the right; the indicator, scrolling
 * and icon placement all apply this shift. Each scroll recomputes where the selected station sits
 * on screen and reports it through indicatorMovedListener.
 */
package dev.calnotia.chelaile.app.module.line.realtime;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import dev.calnotia.androidkit.utils.ColorParser;
import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.chelaile.app.module.line.adapter.BrandLogoListener;
import dev.calnotia.chelaile.app.module.line.adapter.BusClickListener;
import dev.calnotia.chelaile.app.module.line.adapter.SelectStationPicListener;
import dev.calnotia.chelaile.app.module.line.adapter.StationClickListener;
import dev.calnotia.chelaile.app.module.line.view.BusIconConfig;
import dev.calnotia.chelaile.app.module.line.view.BusIconViewA;
import dev.calnotia.chelaile.app.module.line.view.IconSpacing;
import dev.calnotia.chelaile.app.module.line.view.IconStyle;
import dev.calnotia.chelaile.app.module.transit.gray.listener.ItemClickListener;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.BusGroup;
import dev.calnotia.chelaile.sdk.query.api.BusStates;
import dev.calnotia.chelaile.sdk.query.api.BusStatus;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.OpPosEntity;
import dev.calnotia.chelaile.sdk.query.api.Road;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.helper.EntityQueries;
import dev.calnotia.chelaile.sdk.query.subway.MetroEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RealTimeView extends HorizontalScrollView {

    private List<StationEntity> stations = new ArrayList<>();
    private Context context;
    /**
     * Width in pixels of one station slot. computeItemWidth sets it during refresh(), so it is 0
     * until the first refresh.
     */
    private int itemWidth;
    private int startOffset;
    private int endOffset;
    private final RealTimeStationsView stationsView;
    /**
     * Visible width that slot sizes and the scroll clamp are based on. It defaults to the screen
     * width minus 28dp, and setParentWidth overrides it.
     */
    private int parentWidth;
    private List<BusEntity> buses = new ArrayList<>();
    private List<List<Road>> roadGroups = new ArrayList<>();

    private ScrollListener scrollListener;

    /**
     * Buses keyed by station order, split into buses at the station and buses on the road leading
     * to it. Rebuilt by setBuses and again on every rebuild of the icons.
     */
    private SparseArray<BusGroup> busGroups = new SparseArray<>();

    private View placeholder;
    private RelativeLayout carContainer;
    /**
     * Selected station order, 1-based: order 1 occupies the first slot.
     */
    private int currentOrder = 0;
    private int iconHeight;
    private IconSpacing iconSpacing;
    private int largeIconWidth;
    private int smallIconWidth;

    private IconStyle iconStyle = IconStyle.DEFAULT;

    private ShowType showType = ShowType.VERTICAL;

    private BrandLogoListener brandLogoListener;
    private BusClickListener busClickListener;
    private StationClickListener stationClickListener;
    private SelectStationPicListener selectStationPicListener;

    private int roadOffset;
    private int roadPadding;
    private BusEntity focusBus;
    private LineEntity line;
    private BusStatus busStatus;
    private String tagText;
    private boolean showTag;
    private BusIconConfig busIconConfig;
    private boolean compact;
    /**
     * Cached stations.size(). Slot maths uses it instead of the list.
     */
    private int stationCount;
    private IndicatorMovedListener indicatorMovedListener;

    private OpPosEntity opPos;
    private ItemClickListener<OpPosEntity> opsClickListener;
    private SpecialStationItem.VisibleChangeListener visibleChangeListener;
    /**
     * Station order after which the opPos slot is inserted. clampOpPos keeps it within 1 to size -
     * 1, and it is 0 when the horizontal show type drops opPos.
     */
    private int opPosIndex;
    /**
     * Set by setStations and cleared after one refresh, so stationsView is told about a new list
     * exactly once.
     */
    private boolean stationsChanged;

    public RealTimeView(Context context) {
        this(context, null);
    }

    public RealTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.cll_inflate_line_detail_real_time, this, true);
        stationsView = (RealTimeStationsView) findViewById(R.id.cll_stations);
        placeholder = findViewById(R.id.cll_placeholder);
        carContainer = (RelativeLayout) findViewById(R.id.cll_car_container);
        iconSpacing = new IconSpacing();
        // stationCount is still 0 here, so the spacing has no slots until setStations runs. Each
        // station owns two slots: an even one for its road segment and an odd one for the station
        // itself.
        iconSpacing.setSlotCount(stationCount * 2);
        parentWidth = DimenUtils.getScreenWidth(context);
        parentWidth -= DimenUtils.dp2px(context, 28);
        largeIconWidth = DimenUtils.dp2px(context, 32);
        smallIconWidth = DimenUtils.dp2px(context, 28);
        iconHeight = DimenUtils.dp2px(context, 28);
        stationsView.setItemClickListener(new RealTimeStationsView.ItemClickListener() {
            @Override
            public void onItemClick(StationEntity item) {
                dispatchStationClick(item);
            }
        });

        stationsView.setOpPosClickListener(new ItemClickListener<OpPosEntity>() {
            @Override
            public void onClick(OpPosEntity item) {
                dispatchOpPosClick(item);
            }
        });

        stationsView.setOpPosOnVisibleChangeListener(new SpecialStationItem.VisibleChangeListener() {
            @Override
            public void onChange(OpPosEntity item, boolean visible) {
                dispatchOpPosVisible(item, visible);
            }
        });

    }

    private void dispatchStationClick(StationEntity item) {
        if (stationClickListener != null) {
            stationClickListener.onStationClick(item);
        }
    }

    private void dispatchOpPosClick(OpPosEntity item) {
        if (opsClickListener != null) {
            opsClickListener.onClick(item);
        }
    }


    private void dispatchOpPosVisible(OpPosEntity item, boolean visible) {
        if (visibleChangeListener != null) {
            visibleChangeListener.onChange(item, visible);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs on every scroll step, keeping the indicator in line with the selected station while
        // a smooth scroll is in progress.
        updateIndicator(l);
        if (scrollListener != null) {
            scrollListener.onScrolled();
        }
    }

    public void setParentWidth(int parentWidth) {
        this.parentWidth = parentWidth;
    }

    private void updateFocusBus() {
        // Must run again whenever the bus list or the selected order changes, because
        // rebuildBusIcons, getDistance and getFirstBusId all read focusBus.
        focusBus = EntityQueries.findFocusBus(buses, getCurrentStationOrder());
    }

    public void setCurrentSelectStationOrder(int order) {
        this.currentOrder = order;
        updateFocusBus();
    }

    public int getCurrentStationOrder() {
        return currentOrder;
    }

    /**
     * Only stores the list; nothing is drawn until refresh(). The list must not be null, since
     * size() is called on it.
     */
    public void setStations(List<StationEntity> stations) {
        this.stations = stations;
        stationCount = stations.size();
        iconSpacing.setSlotCount(stationCount * 2);
        // Re-clamps an opPos set earlier, whose index may lie outside the new list.
        clampOpPos();
        stationsChanged = true;
    }

    /**
     * Changes the index stored in the opPos entity itself. With 10 stations, index 0 becomes 1 and
     * index 12 becomes 9, so the extra slot always sits between two stations. With no stations,
     * opPosIndex is left until setStations runs.
     */
    private void clampOpPos() {
        if (opPos != null && stations != null && stations.size() > 0) {
            int opPosOrder = opPos.getIndex();
            if (opPosOrder < 1) {
                opPos.setIndex(1);
            } else if (opPosOrder >= stations.size()) {
                opPos.setIndex(stations.size() - 1);
            }
            opPosIndex = opPos.getIndex();
        }
    }

    /**
     * The focus bus is recomputed against the current order before the buses are grouped.
     */
    public void setBuses(List<BusEntity> buses) {
        this.buses = buses;
        updateFocusBus();   //更新焦点车辆的值
        busGroups = EntityQueries.groupByStation(buses);
    }

    /**
     * Counts the stations between the focus bus and the selected station: the selected order 8
     * with the bus at order 5 gives 3. It returns -1 when there is no focus bus or its id is
     * empty.
     */
    public int getDistance() {
        if (focusBus == null || TextUtils.isEmpty(focusBus.getBusId())) {
            return -1;
        }
        return currentOrder - focusBus.getStationOrder();
    }

    /**
     * Looks up the focus bus icon by its tag, which rebuildBusIcons sets to the focus bus id on
     * the large icon. Screen x and y are filled only when that icon is large; otherwise they stay
     * 0. Width and height are always those of the large icon.
     */
    public int[] getBusIconPositionAndSize() {
        int[] positions = new int[2];
        BusIconViewA img = (BusIconViewA) carContainer.findViewWithTag(getFirstBusId());
        if (img != null && img.isLargeIcon()) {
            img.getLocationOnScreen(positions);
        }
        return new int[]{positions[0], positions[1], largeIconWidth, iconHeight};
    }

    public void setRoads(List<List<Road>> roadGroups) {
        this.roadGroups = roadGroups;
    }

    public String getFirstBusId() {
        return focusBus == null ? null : focusBus.getBusId();
    }

    /**
     * Needs a non-empty station list, because the last station is read. It reports the centre of
     * the selected slot relative to the visible left edge.
     */
    public void updateIndicator(int scrollX) {
        scrollX = scrollX < 0 ? 0 : scrollX;
        List<MetroEntity> metros = stations.get(stations.size() - 1).getMetros();
        int offset = 0;
        // When the last station has metro entries, 8dp is added to the clamped scroll position.
        if (metros != null && !metros.isEmpty()) {
            int paddingLeft = DimenUtils.dp2px(getContext(), 8);
            offset = offset + paddingLeft;
        }
        // Total content width is the slot count (one more when opPos exists) times itemWidth plus
        // endOffset. A scroll past the point where the viewport would run beyond that end is
        // pulled back to the end.
        if (scrollX + parentWidth > (opPos == null ? stationCount : stationCount + 1) * itemWidth + endOffset) {
            scrollX = (opPos == null ? stationCount : stationCount + 1) * itemWidth + endOffset - parentWidth + offset;
        }
        int currentOrder = opPos == null || this.currentOrder <= opPosIndex ? this.currentOrder : this.currentOrder + 1;
        // Slot centre: with itemWidth 100 and no opPos, order 3 gives 250; at scrollX 100 the
        // listener receives 150. With opPosIndex 2, order 3 uses slot 4 and gives 350.
        currentOrder = startOffset + currentOrder * itemWidth - itemWidth / 2;
        if (indicatorMovedListener != null) {
            indicatorMovedListener.onMoved(currentOrder - scrollX);
        }
    }

    /**
     * When every station fits on one screen the target station is placed two slots from the left,
     * otherwise three. Order 7 with itemWidth 100 scrolls to 500 or 400. Posting waits for the
     * pending layout, so itemWidth is current.
     */
    public void scrollToStation(int order) {
        if (stationCount < getOneScreenItemCount()) {
            final int position = (opPos == null || order <= opPosIndex) ? order : order + 1;
            final int x = (position - 2) * itemWidth;
            post(new Runnable() {
                @Override
                public void run() {
                    scrollAndIndicate(x);
                }
            });
        } else {
            final int position = (opPos == null || order <= opPosIndex) ? order : order + 1;
            final int x = (position - 3) * itemWidth;
            post(new Runnable() {
                @Override
                public void run() {
                    jumpAndIndicate(x);
                }
            });
        }
    }

    private void scrollAndIndicate(int x) {
        smoothScrollTo(x, 0);
        // Moves the indicator to the target at once; onScrollChanged then keeps it updated while
        // the smooth scroll runs.
        updateIndicator(x);
    }

    private void jumpAndIndicate(int x) {
        smoothScrollTo(x, 0);
        updateIndicator(x);
    }

    public void setDefaultRoadColorId(int colorId) {
        stationsView.setDefaultRoadColor(ContextCompat.getColor(context, colorId));
    }

    /**
     * The same colour string sets the subway colour and the default road colour.
     */
    public void setSubwayColor(String subwayColor) {
        stationsView.setSubwayColor(subwayColor);
        int color = ColorParser.parseColor(subwayColor);
        stationsView.setDefaultRoadColor(color);
    }

    public void setSubwaySelectedUrl(String subwaySelectedUrl) {
        stationsView.setSelectDrawable(subwaySelectedUrl);
    }

    public void setOnStationClickListener(StationClickListener stationClickListener) {
        this.stationClickListener = stationClickListener;
    }

    public void setOnBusClickListener(BusClickListener busClickListener) {
        this.busClickListener = busClickListener;
    }

    public void setOnBrandLogoShowListener(BrandLogoListener brandLogoListener) {
        this.brandLogoListener = brandLogoListener;
    }

    public void setOnSelectStationPicListener(SelectStationPicListener selectStationPicListener) {
        this.selectStationPicListener = selectStationPicListener;
    }


    public void setOnIndicatorMovedListener(IndicatorMovedListener indicatorMovedListener) {
        this.indicatorMovedListener = indicatorMovedListener;
    }

    public void setSelectOrder(int roadOffset) {
        this.roadOffset = roadOffset;
    }

    public void setBusStatus(BusStatus busStatus) {
        this.busStatus = busStatus;
    }

    public void setLine(LineEntity line) {
        this.line = line;
    }

    public void setUserState(int padding) {
        this.roadPadding = padding;
    }

    /**
     * Does nothing with fewer than two stations. computeItemWidth must run first, because the
     * placeholder and icon positions both use itemWidth.
     */
    public void refresh() {
        if (!hasValidData()) {
            return;
        }
        computeItemWidth();
        updatePlaceholder();
        rebuildBusIcons();
        stationsView.setShowType(showType);
        stationsView.updateStations(stations, roadGroups, currentOrder, itemWidth,
                roadOffset, roadPadding, opPos, stationsChanged, busStatus, line);
        stationsChanged = false;
    }

    /**
     * Removes every icon and rebuilds them from buses. For each order, the station buses get an
     * icon centred in that order's slot. The road buses get an icon centred on the boundary before
     * it. With itemWidth 100, order 3 and a 28px icon, the station icon margin is 200 + 36 = 236
     * and the road icon margin is 200 - 14 = 186.
     */
    private void rebuildBusIcons() {
        carContainer.removeAllViews();
        busGroups = EntityQueries.groupByStation(buses);
        Set<Integer> drawnOrders = new HashSet<>();
        for (BusEntity bus : buses) {
            int order = bus.getDisplayOrder();
            // Orders below 1 have no slot and are not drawn.
            if (order < 1) {
                continue;
            }
            // Buses sharing an order share the icons built for the first of them.
            if (!drawnOrders.add(order)) {
                continue;
            }
            int isCurrent = order == currentOrder ? 1 : 0;
            // Only the order holding the focus bus gets a large icon. downBgType marks the station
            // icon as large when the focus bus is at the station; upBgType marks the road icon as
            // large when it is on the road. The widths are chosen to match.
            boolean isLargeIcon = focusBus != null && focusBus.getDisplayOrder() == order;
            int upBgType = (isLargeIcon && !BusStates.isAtStation(focusBus)) ? 1 : 0;
            int downBgType = (isLargeIcon && BusStates.isAtStation(focusBus)) ? 1 : 0;
            int upIconWidth = downBgType == 1 ? largeIconWidth : smallIconWidth;
            int downIconWidth = upBgType == 1 ? largeIconWidth : smallIconWidth;
            BusGroup brothersGroup = busGroups.get(order);
            List<BusEntity> upGroup = brothersGroup == null ? null : brothersGroup.getStationBuses();
            List<BusEntity> downGroup = brothersGroup == null ? null : brothersGroup.getRoadBuses();

            if (upGroup != null && upGroup.size() > 0) {
                BusIconViewA iconView = new BusIconViewA(context);
                if (compact) {
                    iconView.refresh();
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(upIconWidth, iconHeight);
                iconView.setRegionData(iconSpacing, 2 * (order - 1) + 1);
                iconView.setOnBusClickListener(busClickListener);
                iconView.setOnBrandLogoShowListener(brandLogoListener);
                iconView.setOnSelectStationPicListener(selectStationPicListener);
                iconView.setStyle(busIconConfig, iconStyle);
                iconView.updateBuses(isCurrent, downBgType, upGroup, tagText, showTag, getCurrentStationOrder());

                int offsetOrder = opPos == null || order <= opPosIndex ? order : order + 1;
                layoutParams.leftMargin = (offsetOrder - 1) * itemWidth + (itemWidth - upIconWidth) / 2;
                iconView.setLayoutParams(layoutParams);
                // The large icon is tagged with the focus bus id so getBusIconPositionAndSize can
                // find it; any other icon takes the id of its group's first bus.
                iconView.setTag(downBgType == 1 ? focusBus.getBusId() : upGroup.get(0).getBusId());
                iconView.setIconSizeType(downBgType);
                carContainer.addView(iconView);
            }

            if (downGroup != null && downGroup.size() > 0) {
                BusIconViewA iconView = new BusIconViewA(context);
                if (compact) {
                    iconView.refresh();
                }
                iconView.setRegionData(iconSpacing, 2 * (order - 1));
                iconView.setOnBusClickListener(busClickListener);
                iconView.setOnBrandLogoShowListener(brandLogoListener);
                iconView.setOnSelectStationPicListener(selectStationPicListener);
                iconView.setStyle(busIconConfig, iconStyle);

                iconView.updateBuses(isCurrent, upBgType, downGroup, tagText, showTag, getCurrentStationOrder());

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(downIconWidth, iconHeight);

                // Road buses of the station right after opPos are centred in the opPos slot
                // itself. With opPosIndex 4, order 5 and itemWidth 100, the margin is 400 + 36 =
                // 436, which falls in slot 5, the opPos slot.
                if (opPos != null && order == opPosIndex + 1) {
                    layoutParams.leftMargin = (order - 1) * itemWidth + (itemWidth - downIconWidth) / 2;
                } else {
                    int offsetOrder = opPos == null || order <= opPosIndex ? order : order + 1;
                    layoutParams.leftMargin = (offsetOrder - 1) * itemWidth - (downIconWidth / 2);
                }
                iconView.setLayoutParams(layoutParams);
                iconView.setTag(upBgType == 1 ? focusBus.getBusId() : downGroup.get(0).getBusId());
                iconView.setIconSizeType(upBgType);
                carContainer.addView(iconView);
            }
        }
    }

    private int getOneScreenItemCount() {
        return showType == ShowType.VERTICAL ? 6 : 5;
    }

    /**
     * hasValidData guarantees stationCount > 1, so the division is safe. With parentWidth 1000 and
     * 20 stations in the vertical show type, each slot is 166px plus 10dp. With 4 stations, each
     * slot is 250px plus 4dp.
     */
    private void computeItemWidth() {
        int oneScreenItemCount = getOneScreenItemCount();
        if (stationCount >= oneScreenItemCount) {
            itemWidth = (parentWidth / oneScreenItemCount) + DimenUtils.dp2px(getContext(), 10);
        } else {
            itemWidth = (parentWidth / stationCount) + DimenUtils.dp2px(getContext(), 4);
        }
    }

    /**
     * The margins add up to stationCount slots, plus one when opPos is shown. This sets how far
     * the strip can scroll.
     */
    private void updatePlaceholder() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) placeholder.getLayoutParams();

        int opsWith = opPos == null ? 0 : itemWidth;
        lp.leftMargin = itemWidth + opsWith;
        lp.rightMargin = (stationCount - 1) * itemWidth;
        placeholder.setLayoutParams(lp);
    }

    private boolean hasValidData() {
        return stations != null && stationCount > 1;
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {

        void onScrolled();

    }

    public void setRealTimeListener(RealTimeListener listener) {
        stationsView.setRealTimeListener(listener);
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    /**
     * The horizontal show type never shows opPos, so setShowType has to be called before this for
     * that choice to take effect.
     */
    public void setOpPos(OpPosEntity opPos) {
        if (showType == ShowType.HORIZONTAL) {
            this.opPos = null;
            this.opPosIndex = 0;
        } else {
            this.opPos = opPos;
            clampOpPos();
        }
    }


    public void setOpsClickListener(ItemClickListener<OpPosEntity> opsClickListener) {
        this.opsClickListener = opsClickListener;
    }

    public void setOpPosOnVisibleChangeListener(SpecialStationItem.VisibleChangeListener listener) {
        this.visibleChangeListener = listener;
    }


    public int[] getOpPosClickPoint() {
        return stationsView.getOpPosClickPoint();
    }
}
