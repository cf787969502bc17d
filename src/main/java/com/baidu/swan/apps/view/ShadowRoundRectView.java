package com.baidu.swan.apps.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The drag handle at the top of the half screen: a fully rounded bar with an optional shadow.
 */
public class ShadowRoundRectView extends View {
    private static final float SHADOW_RADIUS = 1f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mShadowColor = Color.TRANSPARENT;

    public ShadowRoundRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.LTGRAY);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setShadowColor(int color) {
        mShadowColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar is inset by the shadow radius so the shadow stays inside the view.
        mRect.set(SHADOW_RADIUS, SHADOW_RADIUS, getWidth() - SHADOW_RADIUS, getHeight() - SHADOW_RADIUS);
        mPaint.setShadowLayer(SHADOW_RADIUS, 0, 0, mShadowColor);
        float radius = mRect.height() / 2f;
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }
}
