// Stand-in for the nxperf performance SDK's entry point (obfuscated name): nothing is measured here.
package cn.net.duofu.nxperf;

import android.content.Context;

public final class a_2 {
    private a_2() {
    }

    public static void a(Context context, String appId, String udid) {
    }
}
