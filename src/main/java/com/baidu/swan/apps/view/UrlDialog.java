/*
 * Collects settings through chained setters, then create builds the dialog: a white vertical
 * layout with a title bar over a web view that loads the URL, with the window sized to the chosen
 * width and height. The web view is destroyed when the dialog is dismissed.
 */
package com.baidu.swan.apps.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.webkit.sdk.WebView;

import util.UiUtils;

/** Builds a dialog with a title bar and a web view showing a URL. */
public class UrlDialog {
    /** Where the close button sits in the title bar. */
    public enum CloseStyle {
        CLOSE_AT_RIGHT
    }

    private final Activity activity;
    private final String url;
    private String title;
    /**
     * Defaults are the layout constants for full width and content height; the setters take pixels
     * instead.
     */
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private CloseStyle closeStyle;

    public UrlDialog(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public UrlDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /** Height in pixels. */
    public UrlDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    /** Width in pixels. */
    public UrlDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    /** Without a close style the dialog has no close button. */
    public UrlDialog setCloseStyle(CloseStyle closeStyle) {
        this.closeStyle = closeStyle;
        return this;
    }

    public Dialog create() {
        final Dialog dialog = new Dialog(activity);
        // Window features have to be requested before content is set, which happens later in this
        // method.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = UiUtils.dp2px(12);
        bar.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (closeStyle == CloseStyle.CLOSE_AT_RIGHT) {
            ImageView close = new ImageView(activity);
            close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            // Dismissing here also triggers the dismiss listener below, which destroys the web
            // view.
            close.setOnClickListener(v -> dialog.dismiss());
            bar.addView(close);
        }
        root.addView(bar);

        WebView webView = new WebView(activity);
        webView.loadUrl(url);
        // Height 0 with weight 1 gives the web view all the space left below the title bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        dialog.setContentView(root);
        // Frees the web view whenever the dialog closes, whether by the close button or any other
        // dismissal.
        dialog.setOnDismissListener(d -> webView.destroy());
        // Sizes the dialog's window rather than the root layout, using the width and height from
        // the setters.
        dialog.getWindow().setLayout(width, height);
        return dialog;
    }
}
