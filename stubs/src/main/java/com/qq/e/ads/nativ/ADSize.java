package com.qq.e.ads.nativ;

/* Stand-in for the GDT ad SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
