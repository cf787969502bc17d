package com.baidu.swan.apps.process;

import android.app.Application;
import android.content.Context;

/** Process checks. */
public final class a_2 {
    private a_2() {
    }

    /** Whether this runs in the app's main process, the one named after the package. */
    public static boolean l(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
