package zm;

import android.content.Context;

import toast.Toaster;

/**
 * Same toasts as toast.Toaster; the chain shows on setLoading.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static Toaster make(Context context, String text) {
        return Toaster.make(context, text);
    }

    public static void dismiss() {
        Toaster.dismiss();
    }
}
