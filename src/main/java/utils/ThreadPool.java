/*
 * Runs background work on one shared cached pool of daemon threads. While a task runs, execute
 * gives the thread the task's name and restores the previous name afterwards.
 */
package utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one background executor; each task runs under its given name.
 */
public final class ThreadPool {
    /**
     * The pool creates threads on demand and reuses idle ones; as daemons they do not keep the
     * process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "swan-worker");
        thread.setDaemon(true);
        return thread;
    });

    public static ExecutorService executor() {
        return EXECUTOR;
    }

    public static void execute(Runnable task, String name) {
        EXECUTOR.execute(() -> {
            Thread thread = Thread.currentThread();
            String oldName = thread.getName();
            thread.setName(name);
            try {
                task.run();
            } finally {
                // Runs in finally, so a reused thread gets its name back even when the task
                // throws.
                thread.setName(oldName);
            }
        });
    }
}
