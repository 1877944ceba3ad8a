// Stand-in for the MSA device-id (OAID) SDK's loader: there is no native library to load here.
package com.bun.miitmdid.core;

import android.content.Context;

public final class JLibrary {
    private JLibrary() {
    }

    public static void InitEntry(Context context) {
    }
}
