package dev.calnotia.chelaile.app.map;

/** The map data type in use, kept in memory for the map code. */
public final class MapDataTypeHelper {

    private static String mapDataType = "";

    private MapDataTypeHelper() {
    }

    public static void setMapDataType(String type) {
        mapDataType = type == null ? "" : type;
    }
}
