// Stands in for the obfuscated Android schedulers of the reactive library: the main-thread scheduler.
package n50;

import rx.Scheduler;
import rx.schedulers.Schedulers;
import util.ThreadUtils;

public final class a_2 {
    private static final Scheduler MAIN = Schedulers.from(r -> ThreadUtils.postOnUiThreadDelayed(r, 0));

    private a_2() {
    }

    /** The main-thread scheduler: each task is posted to the main looper. */
    public static Scheduler a() {
        return MAIN;
    }
}
