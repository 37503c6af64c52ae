package app.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared executors: one for database and media-store work, one for network requests and one for
 * local file scans.
 */
public abstract class ThreadPools {
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    private static final ExecutorService networkPool = Executors.newFixedThreadPool(3);
    private static final ExecutorService localPool = Executors.newSingleThreadExecutor();

    public static ExecutorService getExecutor() {
        return executor;
    }

    public static ExecutorService networkPool() {
        return networkPool;
    }

    public static ExecutorService localPool() {
        return localPool;
    }
}
