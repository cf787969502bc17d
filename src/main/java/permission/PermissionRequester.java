package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

import utils.ThreadPool;

/**
 * Requests Android runtime permissions through an Activity. A grant reaches the callback on the
 * worker pool; a denial (or no Activity to ask through) on the calling thread, with the request code.
 */
public final class PermissionRequester {
    private static final Map<Integer, Pair<String, PermissionCallback>> PENDING = new HashMap<>();

    private PermissionRequester() {
    }

    public static void request(String permission, String[] permissions, int requestCode, Context context,
                               PermissionCallback callback) {
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            grant(permission, callback);
        } else if (context instanceof Activity) {
            synchronized (PENDING) {
                PENDING.put(requestCode, Pair.create(permission, callback));
            }
            ((Activity) context).requestPermissions(permissions, requestCode);
        } else {
            callback.onDenied(requestCode, permission);
        }
    }

    /**
     * The Activity's onRequestPermissionsResult hands the answer on here.
     */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        Pair<String, PermissionCallback> pending;
        synchronized (PENDING) {
            pending = PENDING.remove(requestCode);
        }
        if (pending == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            grant(pending.first, pending.second);
        } else {
            pending.second.onDenied(requestCode, pending.first);
        }
    }

    private static void grant(String permission, PermissionCallback callback) {
        ThreadPool.execute(() -> callback.onGranted(permission), "permissionGranted");
    }
}
