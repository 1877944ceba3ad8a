/*
 * Shows one transit line: its title, terminals, service time, optional description and timetable
 * link, notices, a list of stops with metro transfer tags, and the route drawn on a map. The
 * activity is the view side of the line-info contract. It builds its presenter, binds views, hands
 * the intent to the presenter, and then receives results through the show and move methods. Route
 * loading waits until the map has loaded. Camera moves afterwards change how many station markers
 * are shown.
 */
package dev.calnotia.chelaile.app.module.line;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;

import dev.calnotia.androidkit.utils.ColorParser;
import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.map.layer.MarkerInfo;
import dev.calnotia.chelaile.app.map.layer.OnMarkerClickListener;
import dev.calnotia.chelaile.app.module.line.view.MetroLayout;
import dev.calnotia.chelaile.app.module.line.view.NoticeItemView;
import dev.calnotia.chelaile.app.module.line.view.NoticeView;
import dev.calnotia.chelaile.app.module.map.MapContract;
import dev.calnotia.chelaile.app.module.map.overlay.RouteLayer;
import dev.calnotia.chelaile.app.module.map.overlay.StationLayer;
import dev.calnotia.chelaile.app.module.web.WebLauncher;
import dev.calnotia.chelaile.app.util.LineNameUtils;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.v4.widget.ActionItem;
import dev.calnotia.chelaile.sdk.app.api.LineNoticeEntity;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;
import dev.calnotia.chelaile.sdk.query.subway.MetroEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Views and map layers are bound in onCreate; the contract methods below fill them in.
 */
public class LineInfoActivity extends BaseMapActivity implements LineContract.LineInfoView {

    private NoticeView noticeView;
    private TextView stationView;
    private TextView timeView;
    private TextView timeTableView;
    private LinearLayout descLayout;
    private TextView descView;
    private RecyclerView stationList;

    /**
     * Both layers are created in initMap, which runs at the end of onCreate, so they stay null
     * until then.
     */
    private RouteLayer routeLayer;
    private StationLayer stationLayer;


    @Override
    protected LineContract.LineInfoPresenter createPresenter() {
        // The presenter gets this activity as its view and reports back through the LineInfoView
        // methods.
        return new LineInfoPresenterImpl(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cll_act_line_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noticeView = (NoticeView) ViewUtils.findView(this, R.id.cll_line_info_notice_view);
        stationView = (TextView) ViewUtils.findView(this, R.id.cll_line_info_station);
        timeView = (TextView) ViewUtils.findView(this, R.id.cll_line_info_time);
        timeTableView = (TextView) ViewUtils.findView(this, R.id.cll_line_info_time_table);
        descLayout = (LinearLayout) ViewUtils.findView(this, R.id.cll_line_info_desc_layout);
        descView = (TextView) ViewUtils.findView(this, R.id.cll_line_info_desc);

        stationList = (RecyclerView) ViewUtils.findView(this, R.id.cll_stations);
        stationList.setLayoutManager(new LinearLayoutManager(this));
        stationList.setHasFixedSize(true);

        ViewGroup.LayoutParams lp = stationList.getLayoutParams();
        // The list height depends on screen density: below 2 (for example 1.5) it is 109dp, at 2
        // or more (for example 3) it is 205dp.
        lp.height = DimenUtils.dp2px(this, DimenUtils.getDensity(this) < 2 ? 109 : 205);

        // Views are bound above, before the presenter sees the intent, so any results it delivers
        // to the view methods find them set.
        presenter.parseIntent(getIntent());

        initMap();
    }

    @Override
    public ActionItem[] createHintViews() {
        // One hint action with an empty title; its click is passed to the presenter.
        ActionItem item = new ActionItem("").icon(R.drawable.card_hint_ic).listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onHintClick();
            }
        });
        return new ActionItem[]{item};
    }

    @Override
    public void showNotices(List<LineNoticeEntity> notices) {
        // A null or empty list returns early, so the notice view keeps whatever visibility the
        // layout gives it.
        if (notices == null || notices.isEmpty()) return;
        noticeView.setVisibility(View.VISIBLE);
        noticeView.setNotices(notices, new NoticeItemView.OnNoticeClickListener() {
            @Override
            public void onNoticeClick(LineNoticeEntity notice) {
                // Each notice opens its own link through the web launcher.
                new WebLauncher().url(notice.getLink()).openMode(0).start(LineInfoActivity.this);
            }
        });
    }

    @Override
    public void showLineInfo(LineEntity line, List<StationEntity> stations, boolean hasTimeTable) {
        setSelfTitle(LineNameUtils.formatLineName(this, line.getName()));
        stationView.setText(LineNameUtils.formatTerminals(this, line));
        timeView.setText(LineNameUtils.formatServiceTime(this, line));
        String desc = line.getDesc();
        if (TextUtils.isEmpty(desc)) {
            descLayout.setVisibility(View.GONE);
        } else {
            descLayout.setVisibility(View.VISIBLE);
            // The description gets a fixed "说明：" prefix; an empty description hides the whole row.
            descView.setText("说明：" + desc);
        }
        if (hasTimeTable) {
            timeTableView.setVisibility(View.VISIBLE);
            // The listener is set only when a timetable exists; otherwise the view is hidden.
            timeTableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onTimeTableClick();
                }
            });
        } else {
            timeTableView.setVisibility(View.GONE);
        }

        // Each call installs a new adapter, replacing any earlier list; virtual stations are
        // dropped inside the adapter.
        stationList.setAdapter(new StationAdapter(this, stations));
    }

    private void initMap() {
        // The location control is hidden. Route and station layers are attached, and only the
        // station layer is also passed to addLayer.
        locationView.setLocationVisibility(View.GONE);

        routeLayer = new RouteLayer(aMap, 100);
        routeLayer.attach();

        stationLayer = new StationLayer(this, aMap, 200);
        stationLayer.attach();
        stationLayer.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(MarkerInfo markerInfo, int position, Marker marker) {
                // Tapping a station marker selects that marker's position in the station layer.
                stationLayer.selectStation(position);
            }
        });
        addLayer(stationLayer);
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        // The map listener is cleared first, and the route is asked for only once the map has
        // loaded, so the layers and camera have a ready map.
        setMapListener((MapContract.MapListener) null);
        presenter.loadRoute();
    }

    @Override
    public void showRoute(List<StationEntity> allStations, StationEntity nearest, List<GeoPoint> trueLatLngs) {
        // The nearest station's order minus one is used as the selected index; for example, order
        // 5 selects index 4. nearest must not be null.
        stationLayer.setStations(allStations, nearest.getOrder() - 1);
        routeLayer.setRoute(trueLatLngs, allStations, null, false);
    }

    @Override
    public void moveCameraToBounds(LatLngBounds bounds) {
        // The camera fits the bounds with a 30dp margin on every side.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, DimenUtils.dp2px(this, 30)));
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        float zoom = cameraPosition.zoom;
        // The zoom picks the display level: 10 or less gives 2, above 10 up to 13 gives 1, and
        // above 13 gives 0. For example, zoom 12.5 gives level 1.
        if (zoom <= 10) {
            stationLayer.setDisplayLevel(2);
        } else if (zoom <= 13) {
            stationLayer.setDisplayLevel(1);
        } else {
            stationLayer.setDisplayLevel(0);
        }
    }

    /**
     * Lists the line's non-virtual stations, each with a name and colored metro transfer tags.
     */
    private class StationAdapter extends RecyclerView.Adapter {

        private Context context;
        private List<StationEntity> stations;

        StationAdapter(Context context, List<StationEntity> stations) {
            this.context = context;
            this.stations = new ArrayList<>();
            // Only non-virtual stations are copied into the adapter's own list, so list positions
            // can differ from station orders. A null or empty input gives an empty list.
            if (stations != null && !stations.isEmpty()) {
                for (StationEntity station : stations) {
                    if (station.isVirtual()) continue;
                    this.stations.add(station);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cll_item_line_info_station, parent, false);
            return new StationViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            StationViewHolder h = (StationViewHolder) holder;
            // The connector lines are hidden at the ends: the first row has no top line and the
            // last has no bottom line. A one-station list hides both.
            if (position == 0) {
                h.topLine.setVisibility(View.GONE);
            } else {
                h.topLine.setVisibility(View.VISIBLE);
            }
            if (position == stations.size() - 1) {
                h.bottomLine.setVisibility(View.GONE);
            } else {
                h.bottomLine.setVisibility(View.VISIBLE);
            }
            h.stationName.setText(stations.get(position).getName());
            List<MetroEntity> metros = stations.get(position).getMetros();
            // Holders are recycled, so old tags are cleared before new ones are added. Null metros
            // leave the row with no tags.
            h.metrosLayout.removeAllViews();
            if (metros == null) return;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = DimenUtils.dp2px(context, 4);
            for (MetroEntity metro : metros) {
                String metroName = metro.getName();
                // Metros without a name get no tag; the color may still be empty and is handled in
                // createMetroTag.
                if (TextUtils.isEmpty(metroName)) continue;
                String metroColor = metro.getColor();
                h.metrosLayout.addView(createMetroTag(metroName, metroColor), lp);
            }
        }

        private TextView createMetroTag(String metroName, String metroColor) {
            // An empty color falls back to black as "0,0,0".
            if (TextUtils.isEmpty(metroColor)) {
                metroColor = "0,0,0";
            }
            // an "r,g,b,a" color loses its alpha part; the alpha is set per use below
            if (metroColor.split(",").length == 4) {
                metroColor = metroColor.substring(0, metroColor.lastIndexOf(","));
            }
            // The alpha parts are appended to the same RGB. For example, "255,0,0,1" becomes
            // "255,0,0" for the text, "255,0,0,0.24" for the border, and "255,0,0,0.08" for the
            // background.
            String border = metroColor + ",0.24";
            String bg = metroColor + ",0.08";
            TextView metroTagView = new TextView(context);
            int padding = DimenUtils.dp2px(context, 4);
            int vPadding = DimenUtils.dp2px(context, 2);
            metroTagView.setPadding(padding, vPadding, padding, vPadding);
            metroTagView.setText(metroName);
            metroTagView.setMaxLines(1);
            metroTagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            metroTagView.setTextColor(ColorParser.parseColor(metroColor));
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setColor(ColorParser.parseColor(bg));
            bgDrawable.setCornerRadius(DimenUtils.dp2px(context, 4));
            bgDrawable.setStroke(DimenUtils.dp2px(context, 1), ColorParser.parseColor(border));
            // The background is a rounded rectangle with a 4dp corner radius and a 1dp stroke in
            // the border color.
            metroTagView.setBackground(bgDrawable);
            return metroTagView;
        }

        @Override
        public int getItemCount() {
            // The list is always set in the constructor, so this returns the number of non-virtual
            // stations.
            return stations == null ? 0 : stations.size();
        }
    }

    /**
     * Caches the row's connector lines, name and tag container so that binding does no view
     * lookups.
     */
    private class StationViewHolder extends RecyclerView.ViewHolder {

        View topLine;
        View bottomLine;
        public TextView stationName;
        MetroLayout metrosLayout;

        StationViewHolder(View itemView) {
            super(itemView);
            topLine = ViewUtils.findView(itemView, R.id.cll_top);
            bottomLine = ViewUtils.findView(itemView, R.id.cll_bottom);
            stationName = (TextView) ViewUtils.findView(itemView, R.id.cll_station_name);
            metrosLayout = (MetroLayout) ViewUtils.findView(itemView, R.id.cll_metros);
        }
    }
}
