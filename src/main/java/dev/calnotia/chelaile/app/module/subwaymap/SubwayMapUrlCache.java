/*
 * Supplies a city's subway map, reading a cached copy first and refreshing from the network. A
 * JSON index mapping cities to map urls is kept as mapurl.json, and each map is stored under the
 * last path segment of its url, both in a folder under the app's files directory. loadMap delivers
 * a complete cached map at once and refetches an incomplete one. It always refreshes the index,
 * and fetches the map from that new index only if the cache gave nothing. The updating flag lets
 * one load run at a time; a delivered map or a failed request reopens it.
 */
package dev.calnotia.chelaile.app.module.subwaymap;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import dev.calnotia.androidkit.utils.FileUtils;
import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.sdk.core.RequestError;
import dev.calnotia.chelaile.sdk.query.api.SubwayLine;
import dev.calnotia.chelaile.sdk.query.api.SubwayMap;
import dev.calnotia.chelaile.sdk.query.api.SubwayStation;
import dev.calnotia.chelaile.sdk.query.impl.QueryApi;
import dev.calnotia.chelaile.sdk.query.impl.QueryFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 地铁图url缓存
 */
public class SubwayMapUrlCache {
    /**
     * Name of the folder under the files directory holding the index and map files.
     */
    private static final String CACHE_DIR_NAME = "c";
    private static final SubwayMapUrlCache INSTANCE = new SubwayMapUrlCache();
    /**
     * Gate for loadMap: true allows a new load, loadMap clears it, and notifyListeners or a failed
     * request sets it back; while it is false, calls return at once.
     */
    boolean updating = true;
    /**
     * Every listener receives each loaded map, whichever city it belongs to.
     */
    private List<MapUrlListener> listeners = new ArrayList<>();
    private Gson gson = new Gson();

    /**
     * Creates the cache folder when the single instance is built, so later writes find it.
     */
    private SubwayMapUrlCache() {
        File cacheDir = new File(getCacheDir());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static SubwayMapUrlCache getInstance() {
        return INSTANCE;
    }

    private String getCacheDir() {
        return ChelaileApplication.getInstance().getApp().getFilesDir() + File.separator + CACHE_DIR_NAME;
    }

    private File getMapUrlFile() {
        return new File(getCacheDir() + File.separator + "mapurl.json");
    }

    private File getUrlFile(String name) {
        return new File(getCacheDir() + File.separator + name);
    }

    public void addListener(MapUrlListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MapUrlListener listener) {
        listeners.remove(listener);
    }

    public void loadMap(String city) {
        if (!updating) {
            return;
        }
        updating = false;
        SubwayMap subwayMap = null;
        String url = null;

        File mapUrlFile = getMapUrlFile();
        if (mapUrlFile.exists()) {
            // Any failure while reading the index, looking up the city or parsing the map file
            // lands in the catch, leaving subwayMap null; url is set only if the lookup succeeded.
            try {

                JsonObject urlObj = gson.fromJson(readFileText(mapUrlFile), JsonObject.class);
                url = urlObj.getAsJsonObject(city).get("url").getAsString();
                if (!TextUtils.isEmpty(url)) {
                    // The map file name is the url's last path segment.
                    File urlFile = getUrlFile(getFileNameFromUrl(url));
                    subwayMap = gson.fromJson(readFileText(urlFile), SubwayMap.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // A complete cached map is delivered at once; an incomplete one is refetched from its url;
        // no map but a known url also refetches; with neither, nothing happens until the index
        // query returns.
        if (subwayMap != null) {
            if (isComplete(subwayMap)) {
                notifyListeners(city, subwayMap);
            } else {
                fetchMapUrl(city, url);
            }
        } else {
            if (!TextUtils.isEmpty(url)) {
                fetchMapUrl(city, url);
            }
        }
        SubwayMap finalSubwayMap = subwayMap;
        String finalUrl = url;

        // The index is always queried again; SaveMapUrlCallback's onSuccess writes it to disk
        // before this override reads it.
        QueryFactory.getInstance().queryJsonConfig(new SaveMapUrlCallback(){
            @Override
            public void onSuccess(JsonObject result) {
                super.onSuccess(result);
                // Fetches from the fresh index only when the cache gave neither a map nor a url,
                // so the cases handled above are not fetched twice.
                if (finalSubwayMap == null && TextUtils.isEmpty(finalUrl)) {
                    try {
                        JsonObject urlObj = result;
                        String url = urlObj.getAsJsonObject(city).get("url").getAsString();
                        fetchMapUrl(city, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A city missing from the fresh index reopens the gate, since no fetch
                        // will follow to do so.
                        updating = true;
                    }
                }

            }
        });
    }

    /**
     * A map counts as complete only if it has at least one line, every line has at least one
     * station and every station has a non-empty transfers list; e.g. one station without transfers
     * makes the whole map incomplete.
     */
    private boolean isComplete(SubwayMap subwayMap) {
        if (subwayMap == null) {
            return false;
        }
        List<SubwayLine> subwayLines = subwayMap.getLines();
        if (subwayLines == null || subwayLines.isEmpty()) {
            return false;
        }

        for (SubwayLine subwayLine : subwayLines) {
            List<SubwayStation> subwayStations = subwayLine.getStations();
            if (subwayStations == null || subwayStations.isEmpty()) {
                return false;
            }
            for (SubwayStation subwayStation : subwayStations) {
                if (subwayStation.getTransfers() == null || subwayStation.getTransfers().isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    private void fetchMapUrl(String city, String url) {
        // The superclass saves the result to the file named after the url before listeners are
        // told.
        QueryFactory.getInstance().queryCityList(url, new SaveRouteCallback(url) {
            @Override
            public void onSuccess(SubwayMap result) {
                super.onSuccess(result);
                notifyListeners(city, result);
            }
        });
    }

    private void notifyListeners(String city, SubwayMap result) {
        // Reopens the gate before calling listeners, so a listener may start another load.
        updating = true;
        for (MapUrlListener listener : listeners) {
            listener.onMapLoaded(result);
        }
    }


    /**
     * Joins the file's lines with no separator, which keeps JSON intact; returns null if reading
     * fails.
     */
    private String readFileText(File input) {
        try {
            List<String> lines = FileUtils.readLines(input);
            StringBuilder builder = new StringBuilder();
            for (String line : lines) {
                builder.append(line);
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Takes the text after the last slash, e.g. a url ending in /maps/city.json gives city.json; a
     * url with no slash is returned whole.
     */
    private String getFileNameFromUrl(String url) {
        String[] parts = url.split("/");
        return parts[parts.length - 1];
    }

    public interface MapUrlListener {
        void onMapLoaded(SubwayMap subwayMap);
    }

    /**
     * Replaces mapurl.json with the newly queried index, only logging write errors; a failed query
     * reopens the gate.
     */
    class SaveMapUrlCallback implements QueryApi.Callback<JsonObject> {
        @Override
        public void onSuccess(JsonObject result) {
            try {
                File mapUrlFile = getMapUrlFile();
                if (mapUrlFile.exists()) {
                    FileUtils.delete(mapUrlFile);
                }
                String json = new Gson().toJson(result);
                FileUtils.writeText(mapUrlFile, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(RequestError error) {
            updating = true;
        }
    }

    /**
     * Stores a fetched map under the file name taken from its url, replacing any old copy; a
     * failed fetch reopens the gate.
     */
    class SaveRouteCallback implements QueryApi.Callback<SubwayMap> {

        private String url;

        public SaveRouteCallback(String url) {
            this.url = url;
        }

        @Override
        public void onSuccess(SubwayMap result) {
            try {
                File urlFile = getUrlFile(getFileNameFromUrl(url));
                if (urlFile.exists()) {
                    FileUtils.delete(urlFile);
                }
                String json = new Gson().toJson(result);
                FileUtils.writeText(urlFile, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(RequestError error) {
            updating = true;
        }
    }
}
