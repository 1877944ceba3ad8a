package com.qq.e.comm.pi;

/* Stand-in for the GDT ad SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public interface AdData {
    String getTitle();

    String getDesc();
}
