package l8;

import android.content.Context;

import p9.CallResult;

/**
 * What a bridge API runs in: its context, and the way results reach the page's JS.
 */
public interface Host {
    Context getContext();

    /**
     * Sends the result to the page as a call of the JS function cb.
     */
    void deliver(String cb, CallResult result);
}
