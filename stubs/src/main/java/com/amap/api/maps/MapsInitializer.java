// Stand-in for the AMap map SDK's initializer: no map engine here; it keeps the privacy answers.
package com.amap.api.maps;

import android.content.Context;
import android.os.RemoteException;

public final class MapsInitializer {
    private static boolean privacyAgreed;
    private static int protocol = 1;

    private MapsInitializer() {
    }

    public static void initialize(Context context) throws RemoteException {
    }

    public static void setProtocol(int value) {
        protocol = value;
    }

    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
    }

    public static void updatePrivacyAgree(Context context, boolean agree) {
        privacyAgreed = agree;
    }

    public static boolean isPrivacyAgreed() {
        return privacyAgreed;
    }
}
