/*
 * Builds a horizontal bar in code: a title that takes the spare width and a close label, both
 * black at first. The text style switches both colours and then tells the one listener set, which
 * lets a holder react to style changes.
 */
package com.baidu.swan.apps.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The page's action bar: a title and a right menu with a close button.
 */
public class SwanAppActionBar extends LinearLayout {
    private final TextView title;
    private final TextView closeButton;
    private boolean darkFont = true;
    private Runnable textStyleListener;

    public SwanAppActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Twelve dp of side padding converted to pixels; at density 2.0 this gives 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setTextSize(17);
        // Width 0 with weight 1 lets the title fill whatever width the close label leaves.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        closeButton = new TextView(context);
        closeButton.setText("关闭");
        closeButton.setTextColor(Color.BLACK);
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    /**
     * The page's navigation-bar text style: "black" (dark font) or "white".
     */
    public void setTextStyle(String style) {
        // Any style other than "white", null included, keeps the dark font.
        darkFont = !"white".equals(style);
        int color = darkFont ? Color.BLACK : Color.WHITE;
        title.setTextColor(color);
        closeButton.setTextColor(color);
        // Runs after both colours change, so a listener that reads isDarkFont sees the new style.
        if (textStyleListener != null) {
            textStyleListener.run();
        }
    }

    public boolean isDarkFont() {
        return darkFont;
    }

    public void setOnTextStyleListener(Runnable listener) {
        textStyleListener = listener;
    }

    public void setRightMenuAlpha(float alpha) {
        closeButton.setAlpha(alpha);
    }

    /**
     * A collapsed menu keeps its place but takes no taps.
     */
    public void setMenuCollapsed(boolean collapsed) {
        closeButton.setVisibility(collapsed ? INVISIBLE : VISIBLE);
    }
}
