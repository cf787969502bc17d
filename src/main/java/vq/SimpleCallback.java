package vq;

import callback.ResultCallback;

/**
 * Single-result callback (the same shape as ResultCallback).
 */
public interface SimpleCallback<T> extends ResultCallback<T> {
}
