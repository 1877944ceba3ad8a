/*
 * Draws the loaded subway lines scaled to fit the view and keeps the selection and focus state for
 * the hosting screen. Maps arrive through the shared SubwayMapUrlCache. The view registers as a
 * listener when its lifecycle owner is created, unregisters on destroy, and reposts each map to
 * the main thread before touching its fields. Focus is remembered by station id and re-resolved
 * against each new map.
 */
package dev.calnotia.chelaile.app.module.subwaymap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import dev.calnotia.androidkit.utils.ColorParser;
import dev.calnotia.chelaile.app.core.account.AppCoreHolder;
import dev.calnotia.chelaile.app.module.subwaymap.SubwayMapUrlCache;
import dev.calnotia.chelaile.sdk.app.api.City;
import dev.calnotia.chelaile.sdk.core.GeoPoint;
import dev.calnotia.chelaile.sdk.query.api.SubwayLine;
import dev.calnotia.chelaile.sdk.query.api.SubwayMap;
import dev.calnotia.chelaile.sdk.query.api.SubwayStation;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the current city's subway map: each line as a coloured polyline through its stations, the
 * stations as rings with their names. A selected line is drawn over the others, which fade; the
 * focused station is marked. It loads the map through SubwayMapUrlCache once its lifecycle owner is
 * created.
 */
public class SubwayView extends View implements LifecycleObserver, SubwayMapUrlCache.MapUrlListener {

    /**
     * Margin in pixels on every side; each station is drawn at PADDING + (coordinate - min) *
     * scale.
     */
    private static final float PADDING = 48f;

    /**
     * onMapLoaded posts through this handler, so the line list and focus fields change only on the
     * main thread, where onDraw reads them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<SubwayLine> subwayLines = new ArrayList<>();
    private SubwayLine selectedLine;
    /**
     * The id is kept apart from the station object because it outlives a map change; showMap looks
     * it up again in the new lines.
     */
    private String focusStationId;
    private SubwayStation focusStation;

    public interface OnLocateListener {
        void onLocated(SubwayStation station);
    }

    public SubwayView(Context context) {
        this(context, null);
    }

    public SubwayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(8f);
        stationPaint.setStrokeWidth(4f);
        textPaint.setTextSize(24f);
        textPaint.setColor(Color.DKGRAY);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onOwnerCreate() {
        // The listener is added before loadMap, so the view is already registered for the load it
        // starts.
        SubwayMapUrlCache.getInstance().addListener(this);
        if (loadsOnCreate()) {
            loadMap();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onOwnerDestroy() {
        SubwayMapUrlCache.getInstance().removeListener(this);
    }

    /**
     * Subclasses return false to skip loading on creation and call loadMap themselves;
     * registration with the cache still happens.
     */
    protected boolean loadsOnCreate() {
        return true;
    }

    /**
     * Loads the map of the app's current city; nothing happens without a city.
     */
    public void loadMap() {
        City city = AppCoreHolder.getInstance(getContext()).getCity();
        if (city != null) {
            SubwayMapUrlCache.getInstance().loadMap(city.getCityId());
        }
    }

    @Override
    public void onMapLoaded(final SubwayMap subwayMap) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showMap(subwayMap);
            }
        });
    }

    private void showMap(SubwayMap subwayMap) {
        // A null map or null line list clears the drawing instead of failing, and the selection is
        // dropped because it belonged to the old lines.
        subwayLines = subwayMap == null || subwayMap.getLines() == null ? new ArrayList<SubwayLine>() : subwayMap.getLines();
        selectedLine = null;
        // If the remembered station is absent from the new lines, the marker disappears but the id
        // stays for the next map.
        focusStation = findStation(focusStationId);
        invalidate();
    }

    public List<SubwayLine> getSubwayLines() {
        return subwayLines;
    }

    public void setFocusStationId(String stationId) {
        focusStationId = stationId;
        // An id not in the current lines leaves focusStation null while keeping the id, so a later
        // map containing that station shows the marker.
        focusStation = findStation(stationId);
        invalidate();
    }

    public SubwayStation getFocusStation() {
        return focusStation;
    }

    public SubwayLine getSelectedLine() {
        return selectedLine;
    }

    public void setSelectedLine(SubwayLine line) {
        selectedLine = line;
        invalidate();
    }

    /**
     * Finds the station nearest to the point, focuses it when focus is true and reports it to the
     * listener (null while no map is shown).
     */
    public void locate(GeoPoint point, OnLocateListener listener, boolean focus) {
        SubwayStation nearest = null;
        double best = Double.MAX_VALUE;
        // Longitude differences are scaled by the cosine of the point's latitude so both axes
        // compare alike; at latitude 60, one degree of longitude counts as half a degree.
        double cosLat = Math.cos(Math.toRadians(point.getLat()));
        for (SubwayLine line : subwayLines) {
            for (SubwayStation station : line.getStations()) {
                double dLat = station.getLat() - point.getLat();
                double dLng = (station.getLng() - point.getLng()) * cosLat;
                // The squared distance is enough to find the minimum. Strict < keeps the first
                // station met on a tie. With no lines, nearest stays null, focus is left unchanged
                // and the listener receives null.
                double distance = dLat * dLat + dLng * dLng;
                if (distance < best) {
                    best = distance;
                    nearest = station;
                }
            }
        }
        if (focus && nearest != null) {
            focusStation = nearest;
            focusStationId = nearest.getStationId();
            invalidate();
        }
        if (listener != null) {
            listener.onLocated(nearest);
        }
    }

    /**
     * Clears the shown map, as on a city change.
     */
    public void reset() {
        // The focus id is not cleared here, so a station with that id is focused again when the
        // next map loads.
        subwayLines = new ArrayList<>();
        selectedLine = null;
        focusStation = null;
        invalidate();
    }

    private SubwayStation findStation(String stationId) {
        if (stationId == null) {
            return null;
        }
        for (SubwayLine line : subwayLines) {
            for (SubwayStation station : line.getStations()) {
                if (stationId.equals(station.getStationId())) {
                    return station;
                }
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no lines nothing is drawn, which also keeps the min and max values below from
        // staying at their extremes.
        if (subwayLines.isEmpty()) {
            return;
        }
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (SubwayLine line : subwayLines) {
            for (SubwayStation s : line.getStations()) {
                minX = Math.min(minX, s.getX());
                maxX = Math.max(maxX, s.getX());
                minY = Math.min(minY, s.getY());
                maxY = Math.max(maxY, s.getY());
            }
        }
        // One shared scale, the smaller of the two, keeps the map's proportions. A span under 1
        // counts as 1, so nothing divides by zero. For example, a view 1000 px wide with an x span
        // of 400 gives (1000 - 96) / 400 = 2.26.
        float scale = Math.min((getWidth() - 2 * PADDING) / Math.max(1f, maxX - minX), (getHeight() - 2 * PADDING) / Math.max(1f, maxY - minY));
        for (SubwayLine line : subwayLines) {
            // Other lines go first, faded to alpha 60 while a line is selected, so the selected
            // line, compared by reference, is painted on top at full alpha.
            if (line != selectedLine) {
                drawLine(canvas, line, selectedLine == null ? 255 : 60, minX, minY, scale);
            }
        }
        if (selectedLine != null) {
            drawLine(canvas, selectedLine, 255, minX, minY, scale);
        }
        if (focusStation != null) {
            stationPaint.setStyle(Paint.Style.FILL);
            stationPaint.setColor(Color.RED);
            canvas.drawCircle(PADDING + (focusStation.getX() - minX) * scale, PADDING + (focusStation.getY() - minY) * scale, 16f, stationPaint);
        }
    }

    private void drawLine(Canvas canvas, SubwayLine line, int alpha, float minX, float minY, float scale) {
        List<SubwayStation> stations = line.getStations();
        // An unparsable colour falls back to gray. The alpha is set after the colour because
        // setColor also replaces the alpha.
        linePaint.setColor(ColorParser.parseColor(line.getColor(), Color.GRAY));
        linePaint.setAlpha(alpha);
        // Segments join consecutive stations in list order, so a line with a single station draws
        // only its ring.
        for (int i = 1; i < stations.size(); i++) {
            SubwayStation a = stations.get(i - 1);
            SubwayStation b = stations.get(i);
            canvas.drawLine(PADDING + (a.getX() - minX) * scale, PADDING + (a.getY() - minY) * scale,
                    PADDING + (b.getX() - minX) * scale, PADDING + (b.getY() - minY) * scale, linePaint);
        }
        textPaint.setAlpha(alpha);
        for (SubwayStation s : stations) {
            float x = PADDING + (s.getX() - minX) * scale;
            float y = PADDING + (s.getY() - minY) * scale;
            stationPaint.setStyle(Paint.Style.FILL);
            stationPaint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, 8f, stationPaint);
            stationPaint.setStyle(Paint.Style.STROKE);
            // getColor includes the alpha just set, so a faded line also gets faded ring borders.
            stationPaint.setColor(linePaint.getColor());
            canvas.drawCircle(x, y, 8f, stationPaint);
            canvas.drawText(s.getName(), x + 12f, y - 12f, textPaint);
        }
    }
}
