// Stand-in for the Baidu map SDK's initializer: no map engine here; it keeps the coordinate type.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    private static CoordType coordType = CoordType.BD09LL;
    private static boolean initialized;

    private SDKInitializer() {
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
