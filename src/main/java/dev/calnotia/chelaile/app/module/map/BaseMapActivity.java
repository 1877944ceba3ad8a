/*
 * Base for screens built around one AMap texture map view. onCreate inflates the subclass layout,
 * finds the map and location views and wraps the map in a MapHelper. It also routes load and
 * camera events to the current MapListener, which starts as the screen itself with empty handlers.
 * Marker taps go to the added layers in the order they were added, until one claims the marker.
 * Lifecycle calls are passed on to the map view, and toolbar actions from createHintViews become
 * always-shown menu items.
 */
package dev.calnotia.chelaile.app.module.map;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;

import dev.calnotia.chelaile.app.core.BaseActivity;
import dev.calnotia.chelaile.app.module.map.overlay.MapLayer;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.v4.widget.ActionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen around one map: inflates getLayoutId() (which holds cll_mapview and cll_location),
 * drives the map with the screen's lifecycle, hands map events to the map listener (the screen
 * itself until it sets another) and marker taps to the layers added with addLayer.
 */
public abstract class BaseMapActivity extends BaseActivity implements MapContract.MapListener {

    /**
     * Set in onCreate, like the fields below, so subclasses should use them only after
     * super.onCreate.
     */
    protected TextureMapView mapView;
    protected AMap aMap;
    protected MapHelper mapHelper;
    protected LocationView locationView;
    /**
     * Starts as this screen and setMapListener replaces it. Each relay checks for null, so setting
     * a null listener silences the map events.
     */
    private MapContract.MapListener mapListener = this;
    /**
     * Checked in insertion order on marker taps, so an earlier layer wins when two layers hold the
     * same marker.
     */
    private final List<MapLayer> layers = new ArrayList<>();

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below can find cll_mapview and cll_location.
        setContentView(getLayoutId());
        mapView = (TextureMapView) findViewById(R.id.cll_mapview);
        // The map view needs its own onCreate with the saved state before its map is read.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        mapHelper = new MapHelper(aMap);
        locationView = (LocationView) findViewById(R.id.cll_location);
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                if (mapListener != null) {
                    mapListener.onMapLoaded();
                }
            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                if (mapListener != null) {
                    mapListener.onCameraChange(position);
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                if (mapListener != null) {
                    mapListener.onCameraChangeFinish(position);
                }
            }
        });
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                for (MapLayer layer : layers) {
                    if (layer.onMarkerClick(marker)) {
                        // Returning true stops the search and marks the tap as handled. When no
                        // layer owns the marker, false lets the map apply its default marker
                        // handling.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** The screen's toolbar actions; none by default. */
    public ActionItem[] createHintViews() {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The base result is returned unchanged, and the items are added whatever its value.
        boolean shown = super.onCreateOptionsMenu(menu);
        ActionItem[] items = createHintViews();
        if (items != null) {
            for (final ActionItem item : items) {
                MenuItem menuItem = menu.add(item.title);
                menuItem.setIcon(item.iconRes).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem m) {
                        // The listener gets null instead of a view, so it must not rely on the
                        // view argument.
                        item.listener.onClick(null);
                        return true;
                    }
                });
            }
        }
        return shown;
    }

    public void setMapListener(MapContract.MapListener listener) {
        mapListener = listener;
    }

    public void addLayer(MapLayer layer) {
        layers.add(layer);
    }

    public AMap getMap() {
        return aMap;
    }

    public BaseMapActivity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    /**
     * Zoom level the base offers to subclasses; override to change it.
     */
    protected float getDefaultZoom() {
        return 15.0F;
    }

    /**
     * Empty handlers, so while the screen is the listener subclasses override only the events they
     * need.
     */
    @Override
    public void onMapLoaded() {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AMap map views expect the host's resume, pause, save and destroy calls to be passed on
        // to them, as done here and below.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after the base destroy; the map view is not used afterwards.
        mapView.onDestroy();
    }
}
