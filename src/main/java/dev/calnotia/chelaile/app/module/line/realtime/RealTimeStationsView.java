/*
 * Draws a bus line as a horizontal row of station items, each showing the traffic-colored road on
 * its left and right and a marker chosen from traffic, the current station or a live query.
 * updateStations stores the line state and splits the road group under an optional special station
 * into two halves via splitRoads. It then either rebuilds every child or rebinds the existing
 * ones. bindStationItem fills one RealTimeStationItem and also resets this view's height, while a
 * SpecialStationItem, when present, sits at child index specialIndex and receives the two road
 * halves. Station orders are 1-based; child and road-group indices are 0-based.
 */
package dev.calnotia.chelaile.app.module.line.realtime;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import dev.calnotia.androidkit.utils.ColorParser;
import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.chelaile.app.module.line.view.StationViewA;
import dev.calnotia.chelaile.app.util.StationNameFormatter;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.BusStatus;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.OpPosEntity;
import dev.calnotia.chelaile.sdk.query.api.Road;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.subway.MetroEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * {站点展示自定义View}
 *
 */
public class RealTimeStationsView extends LinearLayout {

    /**
     * Stations in display order; order values are expected to run from 1 to the list size, since
     * first and last are detected by order 1 and by order equal to the size.
     */
    private List<StationEntity> stations;
    private int currentOrder;
    private LineEntity line;
    private BusStatus lineQuery;
    private int defaultRoadColor;
    private int itemWidth;
    private int selectedOrder;
    private int focusOrder;
    private ItemClickListener itemClickListener;

    /**
     * Road groups as returned by splitRoads, so with a special station there is one more group
     * than was passed in; before the split, group k lies between the stations of order k+1 and
     * k+2.
     */
    private List<List<Road>> roadGroups;
    private RealTimeListener realTimeListener;

    private OpPosEntity specialStation;
    /**
     * Child index of the special item, which is also the 1-based order of the station to its left;
     * it is only updated when a special station is given, so every use checks specialStation
     * first.
     */
    private int specialIndex;
    /**
     * The two halves of the split group, handed to the special item; both are null when the split
     * index was out of range.
     */
    private List<Road> firstSegmentRoads;
    private List<Road> secondSegmentRoads;


    private ShowType showType = ShowType.VERTICAL;
    /**
     * Current special child, kept so refreshViews can add, move or remove it and
     * getOpPosClickPoint can read from it.
     */
    private SpecialStationItem specialItem;
    private dev.calnotia.chelaile.app.module.transit.gray.listener.ItemClickListener<OpPosEntity> opPosClickListener;
    private SpecialStationItem.VisibleChangeListener opPosVisibleListener;
    /**
     * Optional drawable name for the current station's marker; when it is empty the built-in wait
     * icons are used.
     */
    private String selectDrawable;
    private Context context;
    private String subwayColor;

    public RealTimeStationsView(Context context) {
        this(context, null);
    }

    public RealTimeStationsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealTimeStationsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(HORIZONTAL);
        this.context = context;
        defaultRoadColor = ContextCompat.getColor(context, R.color.ygkj_c_ff006ee8);
    }

    /**
     * At least two stations are needed, so that the first and last roles fall on different
     * stations.
     */
    private boolean isStationListValid(List<StationEntity> stations) {
        return stations != null && stations.size() >= 2;
    }

    /**
     * 设置线路实时数据
     */
    public void updateStations(List<StationEntity> stations, List<List<Road>> roadGroups, int currentOrder, int itemWidth, int selectedOrder, int focusOrder, OpPosEntity specialStation, boolean isCanDirectDataSet, BusStatus lineQuery, LineEntity line) {
        // Lists with fewer than two stations are ignored, leaving the previous state and children
        // untouched.
        if (!isStationListValid(stations)) {
            return;
        }

        // True when either special station is null or both indices match; only a special station
        // moving to a new index gives false, which makes refreshViews re-insert the item at the
        // new index.
        boolean isOpPosChanged = specialStation == null || this.specialStation == null
                || specialStation.getIndex() == this.specialStation.getIndex();
        this.specialStation = specialStation;
        if (specialStation != null) {
            specialIndex = this.specialStation.getIndex();
        }

        this.itemWidth = itemWidth;
        this.line = line;
        this.lineQuery = lineQuery;
        // Must run after specialIndex is set, because splitRoads reads specialStation and
        // specialIndex.
        this.roadGroups = splitRoads(roadGroups);
        this.currentOrder = currentOrder;
        this.selectedOrder = selectedOrder;
        this.focusOrder = focusOrder;
        // The first call always builds children; later calls rebind the existing children unless
        // isCanDirectDataSet asks for a full rebuild. Rebinding assumes the station count is
        // unchanged, because refreshViews only reuses the children already present.
        if (this.stations == null) {
            this.stations = stations;
            rebuildViews();
        } else if (!isCanDirectDataSet) {
            this.stations = stations;
            refreshViews(isOpPosChanged);
        } else {
            this.stations = stations;
            rebuildViews();
        }
        // Adds right padding when the last station has metros; the padding is not reset when a
        // later last station has none.
        final List<MetroEntity> metro = this.stations.get(this.stations.size() - 1).getMetros();
        if (metro != null && !metro.isEmpty()) {
            this.setPadding(0, 0, DimenUtils.dp2px(getContext(), 8), 0);
        }
    }

    /**
     * Splits group specialIndex-1 into two halves for the special item and returns a new outer
     * list. The Road objects in that group have their ratio doubled in place, so the caller's
     * roads change too.
     */
    private List<List<Road>> splitRoads(List<List<Road>> roadGroups) {
        if (specialStation == null || roadGroups == null || roadGroups.isEmpty()) {
            return roadGroups;
        } else {
            List<List<Road>> result = new ArrayList<>();
            result.addAll(roadGroups);

            final List<Road> firstSegmentRoads = new ArrayList<>();
            final List<Road> secondSegmentRoads = new ArrayList<>();

            // A size of at least specialIndex guarantees group specialIndex-1 exists; otherwise
            // nothing is split and both halves are cleared.
            if (result.size() >= specialIndex) {
                final List<Road> roadsG = result.get(specialIndex - 1); //两站之间的路段

                if (roadsG != null) {
                    // Doubling makes each half, which is drawn across a full item width, carry
                    // ratios summing to 1 when the whole group summed to 1.
                    for (Road r : roadsG) {
                        r.setRatio(r.getRatio() * 2);
                    }

                    // Example: doubled ratios 0.6, 0.8, 0.6 give running sums 0.6, 1.4, 2.0. The
                    // first road goes to the first half, the second crosses 1 and is cut into 0.4
                    // and 0.4, and the third goes to the second half, leaving 0.6+0.4 and 0.4+0.6.
                    double ratio = 0;
                    for (Road road : roadsG) {
                        double previousRatio = ratio;
                        double cratio = road.getRatio();
                        ratio += cratio;

                        if (ratio <= 1) {
                            //第一段
                            firstSegmentRoads.add(road);
                        } else {
                            // A road whose running sum passes 1 but started below 1 straddles the
                            // split; a road that starts exactly at 1 belongs wholly to the second
                            // half.
                            if (previousRatio < 1) {
                                // this road crosses the split point, divide it into two parts
                                Road fsr = new Road();
                                Road ssr = new Road();

                                fsr.setTrafficState(road.getTrafficState());
                                ssr.setTrafficState(road.getTrafficState());

                                // fr is the part up to the running sum of 1 and ssrr the part past
                                // it; both pieces copy the original traffic state.
                                double fr = cratio - (ratio - 1);
                                double ssrr = ratio - 1;

                                fsr.setRatio(fr);
                                ssr.setRatio(ssrr);

                                firstSegmentRoads.add(fsr);
                                secondSegmentRoads.add(ssr);
                            } else {
                                //第二段
                                secondSegmentRoads.add(road);
                            }
                        }
                    }
                }

                // Replaces the one group with its two halves, so every later group moves up by one
                // index, which bindStationItem offsets for stations after specialIndex. If the
                // group was null, two empty lists are inserted.
                result.remove(specialIndex - 1);
                result.add(specialIndex - 1, firstSegmentRoads);
                result.add(specialIndex, secondSegmentRoads);

                this.firstSegmentRoads = firstSegmentRoads;
                this.secondSegmentRoads = secondSegmentRoads;
            } else {
                this.firstSegmentRoads = null;
                this.secondSegmentRoads = null;
            }
            return result;
        }
    }

    /**
     * Only read when items are built or refreshed, so it must be set before updateStations to take
     * effect.
     */
    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    private void bindStationItem(RealTimeStationItem stationItemView, final StationEntity stationEntity, List<List<Road>> roadGroups, int size, int currentOrder, int selectedOrder, int focusOrder) {
        // Reads this view's own layout params, so the view must already have them, normally from
        // being added to a parent.
        ViewGroup.LayoutParams lp = getLayoutParams();

        // Height is the measured station-name height plus 20dp, at least 167dp, plus 9dp; at
        // density 1 with a measured 180px it is max(200, 167) + 9 = 209px.
        int svH = Math.max(StationViewA.measureHeight(context, this.stations) + DimenUtils.dp2px(getContext(), 20), DimenUtils.dp2px(getContext(), 167)) + DimenUtils.dp2px(getContext(), 9);

        if (specialStation != null) {
            if (!TextUtils.isEmpty(specialStation.getName())) {
                TextView textView = new TextView(context);
                if (!TextUtils.isEmpty(specialStation.getName())) {
                    textView.setText(StationNameFormatter.format(specialStation.getName()));
                }
                // measure(0, 0) passes UNSPECIFIED specs, giving the text's natural height; the
                // special station needs 70dp plus that height plus 20dp when this is taller.
                textView.measure(0, 0);
                int heightSt = DimenUtils.dp2px(context, 70) + textView.getMeasuredHeight() + DimenUtils.dp2px(context, 20);
                svH = Math.max(heightSt, svH);
            }
        }
        if (lp.height != svH) {
            lp.height = svH;
        }
        // Reassigning the params requests the new height; this runs on every station bind with the
        // same value.
        setLayoutParams(lp);

        final int order = stationEntity.getOrder();
        boolean isFirst = (order - 1) == 0;
        boolean isLast = order == size;
        boolean isCurrent = currentOrder == order;

        final String stationName = stationEntity.getStationName();
        String name = stationName;
        // Names over 16 characters keep the first 15 plus "...", so a 20-character name shows 18
        // characters.
        if (!TextUtils.isEmpty(stationName) && stationName.length() > 16) {
            name = stationName.substring(0, 15) + "...";
        }

        stationItemView.setDefaultRoadColor(defaultRoadColor);
        stationItemView.setSubwayStationTextColor(subwayColor);
        // Position type is 0 for the first station, 2 for the last and 1 for the rest; the first
        // station has no incoming road, so its arrow is hidden.
        if (isFirst) {
            stationItemView.setRodePosType(0);
            stationItemView.setRoadArrowVisibility(View.GONE);
        } else if (isLast) {
            stationItemView.setRodePosType(2);
            stationItemView.setRoadArrowVisibility(View.VISIBLE);
        } else {
            stationItemView.setRodePosType(1);
            stationItemView.setRoadArrowVisibility(View.VISIBLE);
        }

        final List<Road> road;
        if (roadGroups != null) {
            int realTimeDataSize = roadGroups.size();

            // Example with specialIndex 3: the groups become g0, g1, g2a, g2b, g3 and so on. Order
            // 3 keeps selectIndex 2 and takes g1 and g2a, while order 4 gets selectIndex 4 and
            // takes g2b and g3.
            int selectIndex = order - 1;
            if (this.specialStation != null && order > specialIndex) {
                // the special item split one road group, so later groups are shifted by one
                selectIndex = order;
            }

            if (realTimeDataSize <= 0 || selectIndex > realTimeDataSize) {
                road = null;
                stationItemView.setRoads(null, null);
            } else {
                // The first station has no road before it, so a single full-width road with the
                // traffic state of the first road of group 0 stands in for its left side and also
                // drives its marker color.
                if (isFirst) {
                    final List<Road> roadsG = roadGroups.get(0);
                    final List<Road> roadList;
                    if (roadsG != null && !roadsG.isEmpty()) {
                        Road pre = new Road();
                        pre.setRatio(1.0);
                        pre.setTrafficState(roadsG.get(0).getTrafficState());
                        roadList = new ArrayList<>();
                        roadList.add(pre);
                        road = roadList;
                    } else {
                        road = null;
                    }
                    stationItemView.setRoads(road, roadsG);
                } else if (isLast) {
                    final List<Road> roadsG = roadGroups.get(realTimeDataSize - 1);
                    final List<Road> roadList;
                    if (roadsG != null && !roadsG.isEmpty()) {
                        Road next = new Road();
                        next.setRatio(1.0);
                        next.setTrafficState(roadsG.get(roadsG.size() - 1).getTrafficState());
                        roadList = new ArrayList<>();
                        roadList.add(next);
                    } else {
                        roadList = null;
                    }
                    stationItemView.setRoads(roadsG, roadList);
                    road = roadsG;
                } else {

                    // The left group is selectIndex-1 and the right one selectIndex; when
                    // selectIndex equals the group count there is no right group.
                    if (selectIndex < realTimeDataSize) {
                        stationItemView.setRoads(roadGroups.get(selectIndex - 1), roadGroups.get(selectIndex));
                        road = roadGroups.get(selectIndex - 1);
                    } else if (selectIndex == realTimeDataSize) {
                        stationItemView.setRoads(roadGroups.get(selectIndex - 1), null);
                        road = roadGroups.get(selectIndex - 1);

                    } else {
                        road = null;
                        stationItemView.setRoads(null, null);
                    }
                }
            }
        } else {
            road = null;
        }

        // The lambda captures this station, so each rebind replaces the listener with the newly
        // bound entity.
        stationItemView.setOnClickListener(v -> dispatchItemClick(stationEntity, v));


        boolean isStartEnd = isFirst || isLast;
        boolean isSpecitalStation = stationEntity.isSpecial();
        // Marker priority is the current station, then a special station, then the traffic state
        // of the last road on the left side, then subway-colored defaults; start and end stations
        // get solid circles and the others hollow ones.
        if (isCurrent) {
            if (TextUtils.isEmpty(selectDrawable)) {
                stationItemView.setArrow(isSpecitalStation ? R.drawable.cll_line_detail_wait_disable : R.drawable.cll_line_detail_wait_station);
            } else {
                stationItemView.setArrow(selectDrawable);
            }
        } else {
            if (isSpecitalStation) {
                stationItemView.setArrow(R.drawable.circle_line_detail_specital_station_small);
            } else {
                if (road != null && !road.isEmpty()) {
                    // Traffic states 1 to 4 and -99 each map to their own circle pair; any other
                    // value uses the default pair.
                    switch (road.get(road.size() - 1).getTrafficState()) {
                        case 1:
                            if (isStartEnd) {
                                stationItemView.setArrow(R.drawable.circle_solid_ff00ae77);
                            } else {
                                stationItemView.setArrow(R.drawable.circle_hollow_ff00ae77);
                            }
                            break;
                        case 2:
                            if (isStartEnd) {
                                stationItemView.setArrow(R.drawable.circle_solid_ffffaa53);
                            } else {
                                stationItemView.setArrow(R.drawable.circle_hollow_ffffaa53);
                            }
                            break;
                        case 3:
                            if (isStartEnd) {
                                stationItemView.setArrow(R.drawable.circle_solid_ffae605d);
                            } else {
                                stationItemView.setArrow(R.drawable.circle_hollow_ffae605d);
                            }
                            break;
                        case 4:
                            if (isStartEnd) {
                                stationItemView.setArrow(R.drawable.circle_solid_ff9a2d21);

                            } else {
                                stationItemView.setArrow(R.drawable.circle_hollow_ff9a2d21);
                            }
                            break;
                        case -99:
                            if (isStartEnd) {
                                stationItemView.setArrow(R.drawable.circle_solid_cccccc);

                            } else {
                                stationItemView.setArrow(R.drawable.circle_hollow_ccccc);
                            }
                            break;
                        default:
                            if (isStartEnd) {
                                stationItemView.setArrow(R.drawable.circle_solid_ff006de7);
                            } else {
                                stationItemView.setArrow(R.drawable.circle_hollow_ff006de7);
                            }
                            break;
                    }
                } else {
                    // Without road data the markers are built from subwayColor rather than from
                    // traffic.
                    if (isFirst || isLast) {
                        stationItemView.setArrow(getStartEndArrow());
                    } else {
                        stationItemView.setArrow(getMiddleArrow());
                    }
                }
            }
        }

        // Overrides any marker chosen above when the live query's line matches this line and its
        // station id is this station's id; such a station is passed selectedOrder 0.
        boolean isCurrentDirection = isCurrentDirection(stationEntity.getStationId());
        if (isCurrentDirection) {
            stationItemView.setArrow(isCurrent ? R.drawable.bus_on_time_station_icon_big : R.drawable.bus_on_time_station_icon_small);
        }

        stationItemView.setRealTimeListener(realTimeListener);

        stationItemView.setStation(stationEntity, isCurrentDirection ? 0 : selectedOrder, isCurrent, name, focusOrder, isCurrentDirection);

    }

    private void dispatchItemClick(StationEntity stationEntity, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(stationEntity);
        }
    }

    /**
     * The parameter is compared with the query's station id; the result is false whenever the
     * query or line is missing or either id is empty.
     */
    private boolean isCurrentDirection(String destination) {
        return lineQuery != null && line != null && !TextUtils.isEmpty(lineQuery.getLineId())
                && lineQuery.getLineId().equals(line.getLineId()) && !TextUtils.isEmpty(lineQuery.getStationId())
                && lineQuery.getStationId().equals(destination);
    }

    /**
     * Discards all children and builds one item per station, binding each before it is attached.
     * The special item is inserted at specialIndex, between the stations of order specialIndex and
     * specialIndex+1, so specialIndex must lie within 0 to stations.size().
     */
    private void rebuildViews() {
        this.removeAllViews();
        List<View> stationViews = new ArrayList<>();
        for (StationEntity station : stations) {
            RealTimeStationItem stationView = new RealTimeStationItem(context);
            stationView.setShowType(showType);
            bindStationItem(stationView, station, roadGroups, stations.size(), currentOrder, selectedOrder, focusOrder);
            stationViews.add(stationView);
        }

        if (specialStation != null) {
            specialItem = new SpecialStationItem(context);
            specialItem.setOpPosClickListener(opPosClickListener);
            specialItem.setOnVisibleChangeListener(opPosVisibleListener);
            specialItem.bind(firstSegmentRoads, secondSegmentRoads, 1, defaultRoadColor, specialStation);
            stationViews.add(specialIndex, specialItem);
        } else {
            specialItem = null;
        }

        for (View sv : stationViews) {
            // Every child, the special item included, gets the same fixed width and wraps its
            // height.
            LayoutParams layoutParams = new LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            sv.setLayoutParams(layoutParams);
            addView(sv);
        }
    }

    /**
     * Keeps the existing children and only adds, removes or moves the special item, then rebinds
     * each child in place.
     */
    private void refreshViews(boolean isOpPosChanged) {
        // A newly added special item is not bound here; the loop below binds it because it is now
        // a child.
        if (this.specialStation != null && specialItem == null) {
            specialItem = new SpecialStationItem(context);
            specialItem.setOpPosClickListener(opPosClickListener);
            specialItem.setOnVisibleChangeListener(opPosVisibleListener);
            specialItem.setLayoutParams(new LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(specialItem, specialIndex);
        } else if (this.specialStation == null && specialItem != null) {
            removeView(specialItem);
            specialItem = null;
        } else if (this.specialStation != null && specialItem != null && !isOpPosChanged) {
            removeView(specialItem);
            addView(specialItem, specialIndex);
        }

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View cv = getChildAt(i);

            if (cv instanceof RealTimeStationItem) {
                int index;
                // Station children after the special item sit one position further than their
                // station index, so i-1 maps them back.
                if (this.specialStation != null && i > specialIndex) {
                    index = i - 1;
                } else {
                    index = i;
                }

                StationEntity station = stations.get(index);
                RealTimeStationItem stationItemView = (RealTimeStationItem) cv;
                stationItemView.setShowType(showType);
                bindStationItem(stationItemView, station, roadGroups, stations.size(), currentOrder, selectedOrder, focusOrder);
            } else if (cv instanceof SpecialStationItem) {
                if (specialStation != null) {
                    specialItem.bind(firstSegmentRoads, secondSegmentRoads, 1, defaultRoadColor, specialStation);
                }
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Takes effect on the next bind; the constructor sets the default from a color resource.
     */
    public void setDefaultRoadColor(int color) {
        this.defaultRoadColor = color;
    }

    public void setRealTimeListener(RealTimeListener realTimeListener) {
        this.realTimeListener = realTimeListener;
    }

    public void setOpPosClickListener(dev.calnotia.chelaile.app.module.transit.gray.listener.ItemClickListener<OpPosEntity> opPosClickListener) {
        this.opPosClickListener = opPosClickListener;
    }

    public void setOpPosOnVisibleChangeListener(SpecialStationItem.VisibleChangeListener opPosVisibleListener) {
        this.opPosVisibleListener = opPosVisibleListener;
    }

    public void setSelectDrawable(String selectDrawable) {
        this.selectDrawable = selectDrawable;
    }

    public void setSubwayColor(String color) {
        subwayColor = color;
    }

    private Drawable getMiddleArrow() {
        // mutate() gives this drawable its own state, so changing the stroke does not alter other
        // uses of the same resource; subwayColor is parsed with the resource color as the fallback
        // argument.
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.circle_hollow_ff006de7).mutate();
        if (!TextUtils.isEmpty(subwayColor)) {
            drawable.setStroke(DimenUtils.dp2px(context, 2), ColorParser.parseColor(subwayColor, ContextCompat.getColor(context, R.color.ygkj_c_ff006de7)));
        } else {
            drawable.setStroke(DimenUtils.dp2px(context, 2), ContextCompat.getColor(context, R.color.ygkj_c_ff006de7));
        }
        return drawable;
    }

    private Drawable getStartEndArrow() {
        // Mirrors getMiddleArrow but fills a solid circle with the color instead of stroking a
        // hollow one.
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.circle_solid_ff006de7).mutate();
        if (!TextUtils.isEmpty(subwayColor)) {
            drawable.setColor(ColorParser.parseColor(subwayColor, ContextCompat.getColor(context, R.color.ygkj_c_ff006de7)));
        } else {
            drawable.setColor(ContextCompat.getColor(context, R.color.ygkj_c_ff006de7));
        }
        return drawable;
    }

    /**
     * item的点击事件
     */
    public interface ItemClickListener {
        void onItemClick(StationEntity stationEntity);
    }

    /**
     * Returns null when there is no special item, otherwise whatever the item reports.
     */
    public int[] getOpPosClickPoint() {
        if (specialItem != null) {
            return specialItem.getOpPosClickPoint();
        } else {
            return null;
        }
    }

}
