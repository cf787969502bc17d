package executor;

import utils.ThreadPool;

/**
 * Runs a named task on {@link ThreadPool}; the priority is a hint the pool does not use.
 */
public final class TaskExecutor {
    public static void execute(Runnable task, String name, int priority) {
        ThreadPool.execute(task, name);
    }
}
