/*
 * Runs background tasks on one process-wide pool of two threads; getInstance returns the single
 * instance created at class load, and execute queues a task while both threads are busy.
 */
package dev.calnotia.androidkit.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A small shared pool for background work. */
public final class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService pool = Executors.newFixedThreadPool(2);

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }
}
