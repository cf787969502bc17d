package invoke;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import log.Logger;

/** Opens an app scheme: starts the Activity that handles it (a new frame for that app). */
public final class SchemeInvoker {
    private SchemeInvoker() {
    }

    public static void invoke(Context context, String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme))
                .setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.d("SchemeInvoker", "no activity for " + scheme);
        }
    }
}
