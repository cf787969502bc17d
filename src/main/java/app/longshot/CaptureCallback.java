/*
 * Receives a capture's outcome: either a failure result or the finished bitmap.
 */
package app.longshot;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import p9.CallResult;

public interface CaptureCallback {
    void onFail(@NonNull CallResult error);

    void onSuccess(@NonNull Bitmap bitmap);
}
