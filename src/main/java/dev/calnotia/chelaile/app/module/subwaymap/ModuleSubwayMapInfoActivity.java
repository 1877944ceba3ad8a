/*
 * Shows the subway map for the app's current city in a ModuleSubwayView, with a city name header,
 * a locate button and a pop-up list for picking a line. onCreate finds the views, registers the
 * city-change receiver, shows the current city name and adds the city-selection listener. The map
 * itself loads only when that listener reports a resolved city. A city change clears the map and
 * repeats the name display and the listener step. Picking a line in the list hides the list and
 * hands the line to the map view, and onDestroy undoes the registrations.
 */
package dev.calnotia.chelaile.app.module.subwaymap;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.core.BasePresenterActivity;
import dev.calnotia.chelaile.app.core.account.AppCoreHolder;
import dev.calnotia.chelaile.app.dialog.DialogBuilder;
import dev.calnotia.chelaile.app.location.LocationCallback;
import dev.calnotia.chelaile.app.location.LocationInfo;
import dev.calnotia.chelaile.app.location.LocationManager;
import dev.calnotia.chelaile.app.module.city.CityChangeCallback;
import dev.calnotia.chelaile.app.module.city.CityChangeReceiver;
import dev.calnotia.chelaile.app.module.city.CitySelectionHelper;
import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.app.module.subwaymap.view.moduleSubway.ModuleSubwayView;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.design.toast.Toaster;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.query.api.SubwayLine;
import dev.calnotia.chelaile.support.mvp.BasePresenter2;

import java.util.List;

/**
 * 公共交通地铁地图页面
 */
public class ModuleSubwayMapInfoActivity extends BasePresenterActivity implements SubwayMapContract.View {

    /**
     * List inside selectLineLayout; it gets a new adapter each time the picker is opened.
     */
    private RecyclerView selectLineList;
    /**
     * Overlay holding the line list; its visibility alone shows or hides the picker.
     */
    private ViewGroup selectLineLayout;
    /**
     * Map view shared by the location, line-picking and city callbacks; it is also a lifecycle
     * observer of this activity until onDestroy.
     */
    private ModuleSubwayView subwayView;
    /**
     * Fires when the app city changes. It clears the shown map and keeps the city-selection
     * listener added, so the new city's map loads only after that city resolves.
     */
    private final CityChangeReceiver cityChangeListener = new CityChangeReceiver() {
        @Override
        protected void onCityChanged(Context context) {
            subwayView.reset();
            showCityName(AppCoreHolder.getInstance(context).getCity());
            observeCityChange();
        }
    };
    /**
     * Header views filled by showCityName; the suffix view carries the part of the city name that
     * was inside brackets.
     */
    private ViewGroup cityLayout;
    private TextView cityNameText;
    private TextView cityNameSuffixText;

    @Override
    protected BasePresenter2 setupToolbar() {
        // The presenter comes from isCurrentPageTarget, which, being protected, a subclass may
        // override to supply another one.
        return isCurrentPageTarget();
    }

    protected SubwayMapContract.Presenter isCurrentPageTarget() {
        return new SubwayMapPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_subway_cll_act_subway_map);
        initViews();
        // The receiver stays registered for the whole life of the activity and is unregistered in
        // onDestroy.
        cityChangeListener.register(this);
        // Shows the name at once, before any map loads; a null city falls back to the default
        // label.
        showCityName(AppCoreHolder.getInstance(this).getCity());
        observeCityChange();
    }

    /**
     * Offers to open location settings: confirm dismisses the dialog and routes there with request
     * code 10000, cancel only dismisses.
     */
    private void isRideActivityTarget() {
        new DialogBuilder.Builder(this)
                .setMessage(getString(R.string.cll_aboard_open_location))
                .setIcon(R.drawable.ic_locate_pop)
                .setPositiveButton(getString(R.string.cll_panel_location_permission_close_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CllRouter.routeToLocationSetting(ModuleSubwayMapInfoActivity.this, 10000);
                    }
                })
                .setNegativeButton(R.string.cll_panel_location_permission_close_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();

    }

    private void initViews() {
        cityNameText = ViewUtils.findView(this, R.id.cll_home_city_name);
        cityNameSuffixText = ViewUtils.findView(this, R.id.cll_home_city_name_suffix);
        cityLayout = ViewUtils.findView(this, R.id.cll_city_layout);
        subwayView = ViewUtils.findView(this, R.id.cll_subway_map);
        // The station id from the launching intent is handed to the map view before any map has
        // loaded.
        subwayView.setFocusStationId(LineIntentHelper.getSubwayStationId(getIntent()));
        selectLineLayout = ViewUtils.findView(this, R.id.cll_select_line_layout);
        // Both the overlay background and the close button only hide the list; the map's selected
        // line is left unchanged.
        selectLineLayout.setOnClickListener(this::hideLineListOnLayoutClick);
        ViewUtils.findView(this, R.id.cll_select_line_close).setOnClickListener(this::hideLineListOnCloseClick);
        selectLineList = ViewUtils.findView(this, R.id.cll_select_line);
        selectLineList.setLayoutManager(new LinearLayoutManager(this));
        // Registers the map view for this activity's lifecycle events; onDestroy removes it with
        // the same instance.
        getLifecycle().addObserver(subwayView);
        ViewUtils.findView(this, R.id.cll_location).setOnClickListener(this::onLocationClick);
        ViewUtils.findView(this, R.id.cll_more_lines).setOnClickListener(this::showLineList);

        cityLayout.setOnClickListener(this::onChooseCityClick);
    }

    private void hideLineListOnLayoutClick(View view) {
        selectLineLayout.setVisibility(View.GONE);
    }

    private void hideLineListOnCloseClick(View view) {
        selectLineLayout.setVisibility(View.GONE);
    }


    /**
     * Uses the last known location: if the app's city was located, the map is asked to locate that
     * point; otherwise a tip toast is shown and the map is untouched.
     */
    private void onLocationClick(View view) {
        LocationManager.deliverLastLocation(new LocationCallback() {
            @Override
            protected void onLocationSuccess(LocationInfo location) {
                boolean cityLocated = AppCoreHolder.getInstance(getApplicationContext()).isCityLocated();
                if (cityLocated) {
                    subwayView.locate(location.getGeoPoint(), null, true);
                } else {
                    Toaster.show(ModuleSubwayMapInfoActivity.this, getString(R.string.cll_select_geo_from_map_tip_4));
                }
            }

            @Override
            protected void onError(int code, String msg) {
                super.onFinish();
                // Only error code 12 leads to the location-settings dialog; any other error ends
                // without a message.
                if (code == 12) {
                    isRideActivityTarget();
                }
            }
        });
    }

    /**
     * Builds a fresh adapter on every opening, so the list reflects whatever lines the map view
     * holds at that moment.
     */
    private void showLineList(View view) {
        SubwayLineAdapter adapter = new SubwayLineAdapter(subwayView.getSubwayLines(), this::onLineSelected);
        selectLineList.setAdapter(adapter);
        selectLineLayout.setVisibility(View.VISIBLE);
        List<SubwayLine> subwayLines = subwayView.getSubwayLines();
        ViewGroup.LayoutParams layoutParams = selectLineList.getLayoutParams();
        // With 7 or more lines the list is capped at 300dp and scrolls, e.g. 10 lines give 300dp;
        // with 6 or fewer it wraps to its rows.
        layoutParams.height = subwayLines.size() >= 7 ? DimenUtils.dp2px(this, 300) : ViewGroup.LayoutParams.WRAP_CONTENT;
        selectLineList.setLayoutParams(layoutParams);

        // A new paint is made on every call, but only the paint from the first call is captured by
        // the divider.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(this, R.color.ygkj_c_e6e6e6));
        // the divider is added only once, otherwise every opening of the list widens the gaps
        if (selectLineList.getItemDecorationCount() == 0) {
            selectLineList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.onDraw(c, parent, state);
                    // For count visible children, count minus 1 dividers are drawn, e.g. 5
                    // children give 4 lines, so none is drawn under the last visible row.
                    int count = parent.getChildCount();
                    int width = parent.getWidth();
                    for (int i = 0; i < count - 1; i++) {
                        View view = parent.getChildAt(i);
                        // Each divider is a 1dp strip across the full width starting at the
                        // child's bottom, filling the gap that getItemOffsets reserves.
                        c.drawRect(0, view.getBottom(), width, view.getBottom() + DimenUtils.dp2px(ModuleSubwayMapInfoActivity.this, 1), paint);
                    }
                }

                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Every item, the last included, gets 1dp of space below it.
                    outRect.bottom = DimenUtils.dp2px(ModuleSubwayMapInfoActivity.this, 1);
                }
            });
        }
    }

    /**
     * Hides the picker before passing the chosen line to the map view.
     */
    private void onLineSelected(SubwayLine subwayLine) {
        selectLineLayout.setVisibility(View.GONE);
        subwayView.setSelectedLine(subwayLine);
    }


    private void onChooseCityClick(View view) {
        CllRouter.routeToChooseCity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the observer, receiver and city listener registrations made in initViews and onCreate.
        getLifecycle().removeObserver(subwayView);
        cityChangeListener.unregister(this);
        CitySelectionHelper.getInstance().removeListener(cityCallback);
    }

    /**
     * Splits a bracketed suffix off the city name: the text before the first bracket becomes the
     * name and the text inside becomes the suffix. ASCII brackets are checked first, then
     * full-width ones. For example "Name(AB)" gives name "Name" and suffix "AB".
     */
    public void showCityName(City city) {
        String cityName = null;

        if (city == null) {
            cityName = getString(R.string.cll_home_city_default);
        } else {
            cityName = city.getCityName();
        }

        String cityNameSuffix = null;

        if (cityName.contains("(")) {
            cityNameSuffix = cityName.substring(cityName.indexOf("(") + 1, cityName.indexOf(")"));
            cityName = cityName.substring(0, cityName.indexOf("("));
        }

        if (cityName.contains("（")) {
            cityNameSuffix = cityName.substring(cityName.indexOf("（") + 1, cityName.indexOf("）"));
            cityName = cityName.substring(0, cityName.indexOf("（"));
        }

        cityNameText.getPaint().setFakeBoldText(true);
        cityNameText.setText(cityName);
        // Only a two-character suffix is spaced out, e.g. "AB" becomes "A   B" with three spaces;
        // other lengths are shown as they are.
        if (!TextUtils.isEmpty(cityNameSuffix) && cityNameSuffix.length() == 2) {
            char[] suffix = cityNameSuffix.toCharArray();
            cityNameSuffix = suffix[0] + "   " + suffix[1];
        }
        cityNameSuffixText.setText(cityNameSuffix);
        // The accessibility description uses the name without its suffix.
        cityNameText.setContentDescription(String.format(getString(R.string.cll_home_city_descrip), cityName));

        ViewGroup.LayoutParams layoutParams = cityNameText.getLayoutParams();
        // Without a suffix the name fills the header height; with one it shrinks to wrap its text.
        layoutParams.height = TextUtils.isEmpty(cityNameSuffix) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        cityNameText.setLayoutParams(layoutParams);
    }

    private void observeCityChange() {
        // Only a resolved city loads the map; loaded and error events are ignored. The one listener
        // is added once however often this runs; onDestroy removes it.
        CitySelectionHelper.getInstance().addListener(cityCallback);
    }

    /**
     * Used by onCreate, the city-change receiver and onDestroy; the same instance must be passed
     * when adding and removing it.
     */
    private final CityChangeCallback cityCallback = new CityChangeCallback() {
        @Override
        public void onCityLoaded(GeoPoint geoPoint, City city) {

        }

        @Override
        public void onCityResolved(GeoPoint geoPoint, City city, boolean needUpdateByUser) {
            // A resolved city starts a map load in the view, whether or not the user needs to
            // confirm the city.
            subwayView.loadMap();
        }

        @Override
        public void onCityError(GeoPoint geoPoint, int reason) {

        }
    };
}
