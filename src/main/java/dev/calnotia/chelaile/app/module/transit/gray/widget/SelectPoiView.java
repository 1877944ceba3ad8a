/*
 * Inflates the place card into itself and forwards each of its seven buttons to the matching
 * method of one PoiSelectListener. bind fills only the name and address, showing empty text for a
 * null place, and reset blanks both.
 */
package dev.calnotia.chelaile.app.module.transit.gray.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.chelaile.app.map.Poi;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.transit.api.DestEntity;

/** The card of a place picked on the map: its name and address, and what to do with it. */
public class SelectPoiView extends LinearLayout {
    public interface PoiSelectListener {
        void onPoiClose();

        void onSetAsStart();

        void onSetAsEnd();

        void onSetAsHome();

        void onSetAsCompany();

        void onSearchNearby();

        void onPlanRoute();
    }

    private final TextView name;
    private final TextView address;
    private PoiSelectListener listener;

    public SelectPoiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.cll_inflate_select_poi, this, true);
        name = findViewById(R.id.cll_poi_name);
        address = findViewById(R.id.cll_poi_address);
        // Each click handler reads the listener at tap time, so setListener may run after
        // construction but must run before the first tap.
        findViewById(R.id.cll_poi_close).setOnClickListener(v -> listener.onPoiClose());
        findViewById(R.id.cll_poi_start).setOnClickListener(v -> listener.onSetAsStart());
        findViewById(R.id.cll_poi_end).setOnClickListener(v -> listener.onSetAsEnd());
        findViewById(R.id.cll_poi_home).setOnClickListener(v -> listener.onSetAsHome());
        findViewById(R.id.cll_poi_company).setOnClickListener(v -> listener.onSetAsCompany());
        findViewById(R.id.cll_poi_nearby).setOnClickListener(v -> listener.onSearchNearby());
        findViewById(R.id.cll_poi_route).setOnClickListener(v -> listener.onPlanRoute());
    }

    /**
     * Replaces any earlier listener; one listener serves all seven buttons.
     */
    public void setListener(PoiSelectListener listener) {
        this.listener = listener;
    }

    public void reset() {
        name.setText("");
        address.setText("");
    }

    public void bind(Poi poi, DestEntity startNearestDest, DestEntity endNearestDest, DestEntity roundDestInfo) {
        name.setText(poi == null ? "" : poi.getName());
        address.setText(poi == null ? "" : poi.getAddress());
    }
}
