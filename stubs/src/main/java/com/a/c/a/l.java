/* Stand-in for com.a.c (Volley-like HTTP library): where the counter hook is installed. */
package com.a.c.a;

public final class l {

    private static h hook;

    private l() {
    }

    public static void a(h h) {
        hook = h;
    }

    public static h a() {
        return hook;
    }
}
