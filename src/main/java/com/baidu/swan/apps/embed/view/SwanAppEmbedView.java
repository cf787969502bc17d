package com.baidu.swan.apps.embed.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.baidu.swan.api.models.SwanAppLifecycleEvent;
import com.baidu.swan.apps.view.SwanAppActionBar;

import callback.EmbedCallback;
import frame.FrameConfig;
import frame.SwanFrame;
import host.FrameManager;
import page.SwanBaseFragment;
import swanapp.SwanAppManager;

/**
 * Holds the page of the frame it was created in and tells its {@link EmbedCallback} what happens
 * to the app: the Activity's resume/pause (visibility), the back key (exit), the action bar's
 * close (close), {@code frame.FrameManager.finish()} (finish) and the action bar's text style.
 */
public class SwanAppEmbedView extends FrameLayout {
    private final SwanFrame mFrame = FrameManager.getInstance().getCurrentFrame();
    private EmbedCallback mCallback;
    private boolean mResumed;

    private final Application.ActivityLifecycleCallbacks mLifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            onVisibility(activity, true);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            onVisibility(activity, false);
        }

        @Override public void onActivityCreated(Activity activity, Bundle state) { }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    };

    public SwanAppEmbedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Focusable so the back key reaches it once the container takes the focus.
        setFocusableInTouchMode(true);
    }

    /**
     * Binds the callback to its sources; null unbinds them (the frame then finishes its Activity).
     */
    public void setEmbedCallback(EmbedCallback callback) {
        mCallback = callback;
        if (mFrame == null) {
            return;
        }
        Application app = mFrame.getActivity().getApplication();
        app.unregisterActivityLifecycleCallbacks(mLifecycle);
        SwanAppActionBar actionBar = getActionBar();
        if (callback == null) {
            mFrame.setFinishHandler(null);
            if (actionBar != null) {
                actionBar.setOnCloseClickListener(null);
                actionBar.setOnTextStyleListener(null);
            }
            return;
        }
        app.registerActivityLifecycleCallbacks(mLifecycle);
        mFrame.setFinishHandler(() -> callback.onEmbedFinish(newEvent()));
        if (actionBar != null) {
            actionBar.setOnCloseClickListener(v -> callback.onEmbedClose(newEvent()));
            actionBar.setOnTextStyleListener(() -> callback.onEmbedStyleChanged(newEvent()));
            callback.onEmbedStyleChanged(newEvent());
        }
    }

    /**
     * Gives the frame the container's config and offsets the page by its top offset.
     */
    public void setFrameConfig(FrameConfig config) {
        if (mFrame == null) {
            return;
        }
        mFrame.getFrameConfig().topOffset = config.topOffset;
        mFrame.getFrameConfig().mode = config.mode;
        SwanBaseFragment page = mFrame.getSwanFragmentManager().getTopFragment();
        if (page != null && page.getPageContainer() != null) {
            page.getPageContainer().setTopOffset(page, config.topOffset);
        }
    }

    /**
     * With no page inside there is nothing to ask, so the container takes every edge swipe.
     */
    public boolean isSwipeInterceptForced() {
        return getChildCount() == 0;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || mCallback == null) {
            return super.dispatchKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            mCallback.onEmbedExit(newEvent());
        }
        return true;
    }

    private void onVisibility(Activity activity, boolean visible) {
        if (activity == mFrame.getActivity() && mCallback != null) {
            mResumed = visible;
            mCallback.onEmbedVisibilityChanged(newEvent());
        }
    }

    private SwanAppActionBar getActionBar() {
        SwanBaseFragment page = mFrame.getSwanFragmentManager().getTopFragment();
        return page == null ? null : page.getActionBar();
    }

    private SwanAppLifecycleEvent newEvent() {
        SwanAppLifecycleEvent event = new SwanAppLifecycleEvent();
        event.visible = mResumed;
        event.bindRuntime = !TextUtils.isEmpty(SwanAppManager.get().getAppId());
        SwanAppActionBar actionBar = getActionBar();
        event.isDarkFont = actionBar != null && actionBar.isDarkFont();
        return event;
    }
}
