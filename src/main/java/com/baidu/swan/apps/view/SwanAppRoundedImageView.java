/*
 * Clips an image view to rounded corners by drawing through a rounded-rect path; a radius of zero
 * or less draws the image unclipped.
 */
package com.baidu.swan.apps.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/** An ImageView clipped to rounded corners. */
public class SwanAppRoundedImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;

    public SwanAppRoundedImageView(Context context) {
        super(context);
    }

    /** Corner radius in pixels. */
    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            // The path is rebuilt on each draw from the current size, so a resize never keeps old
            // corners; rewind empties it while keeping its storage.
            clip.rewind();
            clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
