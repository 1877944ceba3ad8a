/* Stand-in for the ByteDance SDK's ThreadPoolHelper: runs submitted work on a shared background pool. */
package com.bytedance.common.utility.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPoolHelper {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private ThreadPoolHelper() {
    }

    public static void submitRunnable(Runnable runnable) {
        POOL.submit(runnable);
    }
}
