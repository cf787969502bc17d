package toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Builds a real Toast: show() (or setLoading) shows it, dismiss() cancels the one showing if it
 * is cancelable. Call on the UI thread.
 */
public final class Toaster {
    private static Toast showing;

    private final Context context;
    private final String text;
    private Drawable icon;
    private int gravity = -1;
    private int duration = Toast.LENGTH_SHORT;
    private boolean cancelable;
    private boolean loading;

    private Toaster(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    public static Toaster make(Context context, String text) {
        return new Toaster(context, text);
    }

    public Toaster setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public Toaster setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * Duration in seconds: 3 or more shows the toast long.
     */
    public Toaster setDuration(int seconds) {
        duration = seconds >= 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        return this;
    }

    public Toaster setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Shows the toast; a loading toast carries a spinner beside its text.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        show();
    }

    public void show() {
        Toast toast;
        if (loading || icon != null) {
            LinearLayout box = new LinearLayout(context);
            if (loading) {
                box.addView(new ProgressBar(context));
            } else {
                ImageView image = new ImageView(context);
                image.setImageDrawable(icon);
                box.addView(image);
            }
            TextView label = new TextView(context);
            label.setText(text);
            box.addView(label);
            toast = new Toast(context);
            toast.setView(box);
            toast.setDuration(duration);
        } else {
            toast = Toast.makeText(context, text, duration);
        }
        if (gravity >= 0) {
            toast.setGravity(gravity, 0, 0);
        }
        dismiss();
        showing = cancelable ? toast : null;
        toast.show();
    }

    /**
     * Cancels the cancelable toast showing, if any.
     */
    public static void dismiss() {
        if (showing != null) {
            showing.cancel();
            showing = null;
        }
    }
}
