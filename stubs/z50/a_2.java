// Stands in for the obfuscated reactive library's Schedulers: the io scheduler over the app's one background executor.
package z50;

import rx.Scheduler;
import rx.schedulers.Schedulers;
import utils.ThreadPool;

public final class a_2 {
    private a_2() {
    }

    /** The background (io) scheduler. */
    public static Scheduler c() {
        return Schedulers.from(ThreadPool.executor());
    }
}
