package callback;

/**
 * Single-result callback; the result may be null.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
