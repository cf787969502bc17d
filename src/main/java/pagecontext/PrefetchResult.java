package pagecontext;

/** Prefetch decision for one page. */
public class PrefetchResult {
    public final boolean enabled;

    public PrefetchResult(boolean enabled) {
        this.enabled = enabled;
    }
}
