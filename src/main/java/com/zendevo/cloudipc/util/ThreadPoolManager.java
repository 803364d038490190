package com.zendevo.cloudipc.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The pool that logs in the saved cameras at start. Every instance shares one pool, so a new
 * instance can stop the tasks that an earlier one queued.
 */
public class ThreadPoolManager {

    private static ThreadPoolExecutor executor = newExecutor();

    private static ThreadPoolExecutor newExecutor() {
        return new ThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public void execute(Runnable task) {
        synchronized (ThreadPoolManager.class) {
            executor.execute(task);
        }
    }

    /**
     * Drops the tasks that have not started and returns them; running tasks finish. Later
     * execute calls go to a new pool.
     */
    public List<Runnable> shutdown() {
        synchronized (ThreadPoolManager.class) {
            List<Runnable> pending = new ArrayList<Runnable>();
            executor.getQueue().drainTo(pending);
            executor.shutdown();
            executor = newExecutor();
            return pending;
        }
    }
}
