/*
 * Stand-in for the web kernel's WebView (a renderer, not rebuilt here). A plain View that records
 * what is loaded and evaluated; its content height is its own height unless a run playing the
 * renderer sets it.
 */
package com.baidu.webkit.sdk;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebView extends View {
    private final List<String> evaluatedScripts = new ArrayList<>();
    private final Map<String, Object> jsInterfaces = new HashMap<>();
    private String url;
    private int contentHeight = -1;
    private boolean destroyed;

    public WebView(Context context) {
        super(context);
    }

    public void loadUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The script is only recorded, never run, and callback is ignored; a WebView runs the script
     * and passes its result to callback.
     */
    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        evaluatedScripts.add(script);
    }

    public List<String> getEvaluatedScripts() {
        return evaluatedScripts;
    }

    public void addJavascriptInterface(Object object, String name) {
        jsInterfaces.put(name, object);
    }

    public Object getJavascriptInterface(String name) {
        return jsInterfaces.get(name);
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
        requestLayout();
    }

    public int getContentHeight() {
        return contentHeight >= 0 ? contentHeight : getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getContentHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
