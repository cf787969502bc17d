package bn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import ao.AuthResult;
import bo.PermissionManager;
import oq.ThreadUtils;
import swanapp.SwanAppManager;
import vq.SimpleCallback;

/**
 * The running app an API call serves; gives the checker that asks the user for its scopes.
 */
public final class SwanPage {
    private final String name;

    private SwanPage(String name) {
        this.name = name;
    }

    /**
     * The running app, or null when none runs.
     */
    public static SwanPage current() {
        return TextUtils.isEmpty(SwanAppManager.get().getAppId())
                ? null : new SwanPage(SwanAppManager.get().getApp().getName());
    }

    public PermissionChecker getPermissionChecker() {
        return new PermissionChecker();
    }

    /**
     * Asks the user for a scope in a dialog over the top Activity: allow grants, deny or cancel
     * refuses; with no Activity the scope is refused.
     */
    public final class PermissionChecker {
        public void requestPermission(Context context, String scope,
                                      SimpleCallback<AuthResult<PermissionManager.Scope>> callback) {
            PermissionManager.Scope payload = new PermissionManager.Scope(scope);
            ThreadUtils.runOnUiThread(() -> {
                Activity activity = SwanRuntime.getInstance().getTopActivity();
                if (activity == null || activity.isFinishing()) {
                    callback.onResult(new AuthResult<>(false, payload));
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle(name)
                        .setMessage("申请使用 " + scope)
                        .setPositiveButton("允许", (d, w) -> callback.onResult(new AuthResult<>(true, payload)))
                        .setNegativeButton("拒绝", (d, w) -> d.cancel())
                        .setOnCancelListener(d -> callback.onResult(new AuthResult<>(false, payload)))
                        .show();
            });
        }
    }
}
