package com.baidu.swan.apps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.swan.apps.embed.view.SwanAppEmbedView;

import config.HalfScreenConfig;
import event.JsEvent;
import frame.SwanFrame;
import host.FrameManager;
import page.SwanBaseFragment;
import page.SwanPageFragment;

/**
 * Base of the containers that host an embedded app: its embed view, its config, and the screen
 * events it sends to the page's JS. Closed when its frame is destroyed.
 */
public class SwanAppEmbedWrapperView extends FrameLayout {
    protected SwanAppEmbedView mEmbedView;
    protected HalfScreenConfig mRuntimeConfig;
    private final SwanFrame mFrame = FrameManager.getInstance().getCurrentFrame();

    public SwanAppEmbedWrapperView(Context context, AttributeSet attributes, int defStyle) {
        super(context, attributes, defStyle);
        if (mFrame != null) {
            mFrame.addDestroyListener(this::onClose);
        }
    }

    /**
     * The frame is gone: the embed view's sources are released.
     */
    public void onClose() {
        if (mEmbedView != null) {
            mEmbedView.setEmbedCallback(null);
        }
    }

    /**
     * Dispatches the event (e.g. "onFullScreen") on the window of the frame's top page.
     */
    public void dispatchScreenEvent(String event) {
        SwanBaseFragment page = mFrame == null ? null : mFrame.getSwanFragmentManager().getTopFragment();
        if (page instanceof SwanPageFragment) {
            ((SwanPageFragment) page).getWebView().evaluateJavascript(new JsEvent(event, null).toScript(), null);
        }
    }
}
