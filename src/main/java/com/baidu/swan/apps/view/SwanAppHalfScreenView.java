/*
 * Hosts an embedded mini-program page as a bottom sheet whose position is its FrameLayout top
 * margin, moving it between a half position, the screen top and off-screen. Touches that start in
 * the title zone or on the left edge are claimed in onInterceptTouchEvent, turned into margin
 * changes by onTouchEvent through moveTopMargin, and on release settleOnRelease picks a resting
 * margin and animates to it. Every margin change drives the mask alpha, menu alpha, line view
 * alpha, page top offset and corner rounding from that one value. setScreenState turns a reached
 * position into page events, frame config updates and gesture stats. attachActivity must run
 * first, because the embed callbacks and mask taps use the activity it stores.
 */
package com.baidu.swan.apps.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.baidu.swan.api.models.SwanAppLifecycleEvent;

import anim.CubicBezierInterpolator;

import appcontext.AppContextHolder;

import attach.AttachHelper;

import callback.EmbedCallback;

import config.HalfScreenConfig;

import container.PageContainer;

import controller.SwanController;

import display.DisplayAdapter;

import frame.FrameConfig;
import frame.SwanFrame;

import gesture.GestureSnapshot;

import host.FrameManager;

import listener.EmbedVisibilityListener;

import message.MessageBuilder;
import message.MessageDispatcher;

import overlay.OverlayManager;

import page.SwanBaseFragment;
import page.SwanPageFragment;

import pagestack.SwanFragmentManager;

import resources.Colors;
import resources.Dimens;
import resources.Ids;
import resources.LibConfig;

import runtime.RuntimeContext;

import slide.SlideTarget;

import stats.StatsReporter;

import util.ThreadUtils;
import util.UiUtils;

/**
 * 小程序半屏容器视图
 */
public class SwanAppHalfScreenView extends SwanAppEmbedWrapperView implements EmbedVisibilityListener {
    public static final boolean DEBUG = LibConfig.DEBUG;
    public static final int ROUND_RADIUS = UiUtils.dp2px(7f);
    public static final float CORNER_RADIUS = UiUtils.dp2pxFloat(18f);
    /**
     * Compared against VelocityTracker values computed per 1000 ms, so this is read as pixels per
     * second.
     */
    public static final float MIN_FLING_VELOCITY = UiUtils.dp2px(3500f);
    /**
     * Top margin at which the page counts as full screen; also the frame top offset applied in the
     * full state.
     */
    public static final int FULL_TOP_MARGIN = UiUtils.getTopBarHeight();

    /**
     * Fixed sheet height used when the config height type is "1".
     */
    public static final int COLLAPSED_HEIGHT = UiUtils.dp2px(261f);

    /**
     * 设备屏幕宽度
     */
    public int mScreenWidth = UiUtils.getDisplayWidth(AppContextHolder.get());
    /**
     * 设备屏幕高度
     */
    public int mScreenHeight;
    /**
     * Width passed through DisplayAdapter; it replaces mScreenWidth in the half-margin formula
     * when adjusted width is in use.
     */
    public int mCollapsedWidth;
    /**
     * 半屏显示时的上边距
     */
    public int mHalfTopMargin;
    /**
     * 半屏子容器高度
     */
    public int mContainerHeight;
    /**
     * 半屏视图高度
     */
    public int mHalfHeight;
    /**
     * Raw anchor of the current drag step in onTouchEvent; -1 means no anchor, and the next MOVE
     * sets one.
     */
    public float mDownRawX;
    public float mDownRawY;

    /**
     * "1" keeps the sheet at or below the half position; "2" also lets it be dragged to the top
     * and turns on the line view and rounded top offset.
     */
    public String mMode;

    public Activity mActivity;
    /**
     * When "1", tapping the mask does not close the sheet.
     */
    public String mSourceTag;
    /**
     * One of "open", "half", "full" or "close"; setScreenState ignores a repeat of the current
     * value, so each change dispatches its event once.
     */
    public String mScreenState;

    public View mMaskView;
    public ShadowRoundRectView mLineView;
    public AttachHelper mAttachHelper;

    public SwanAppActionBar mActionBar;
    public VelocityTracker mVelocityTracker;
    /**
     * Menu alpha read from the action bar when it is first cached; the fades in setMenuBtnAlpha
     * scale from it and each DOWN restores it.
     */
    public float mMenuAlphaBase = 1f;
    public boolean mTouchInTitle;
    public boolean mTouchOnLeftEdge;
    /**
     * Tri-state interception decision for the current gesture: null is undecided and keeps being
     * re-evaluated on MOVE, while true or false is returned as-is until the next DOWN.
     */
    public Boolean mHandledTouch;
    /**
     * 上一次触摸位置的y坐标
     */
    public float mLastRawY;
    /**
     * 上一次触摸位置的x坐标
     */
    public float mLastRawX;
    /**
     * Current outline choice, kept so setRoundedOutline can report whether it actually changed.
     */
    public boolean mRoundOutline;

    /**
     * Snapshot taken when a drag is claimed; notifyStateChange reports the difference between it
     * and the state after the sheet settles.
     */
    public GestureSnapshot mGestureState;
    /**
     * Page top offset used in the half state: ROUND_RADIUS in mode "2", otherwise 0.
     */
    public int mTopOffset;

    @Override
    public void onVisibilityChanged(boolean visible, boolean bindRuntime) {
        // The helper is created lazily, so a visibility event arriving before any other setup
        // still has one to use.
        if (mAttachHelper == null) {
            mAttachHelper = new AttachHelper();
        }

        if (visible) {
            mAttachHelper.attach(this);
        } else {
            mAttachHelper.detach(this);
        }

        // Only visibility changes that carry bindRuntime dispatch the message built with code 5.
        if (bindRuntime) {
            MessageDispatcher.getInstance().dispatch(new MessageBuilder(5).build());
        }
    }

    /**
     * construct with context and attributes
     *
     * @param context context
     */
    public SwanAppHalfScreenView(Context context, AttributeSet attributes) {
        this(context, attributes, 0);
    }

    /**
     * construct with context and style
     *
     * @param context  context
     * @param defStyle style
     */
    public SwanAppHalfScreenView(Context context, AttributeSet attributes, int defStyle) {
        super(context, attributes, defStyle);
        // Height comes from SwanController here; initScreenMetrics later re-reads it from the
        // activity before the show animation.
        this.mScreenHeight = SwanController.getInstance().getDisplaySize().second;
        this.mCollapsedWidth = DisplayAdapter.adjustWidth(mScreenWidth, mScreenHeight);
        // Default half position: the full-screen margin plus a fixed fraction of the width, e.g. a
        // 1000 px width adds 512 px.
        this.mHalfTopMargin = FULL_TOP_MARGIN
                + (int) (0.5128205f * (DisplayAdapter.useAdjustedWidth() ? mCollapsedWidth : mScreenWidth));
        this.mContainerHeight = mScreenHeight - mHalfTopMargin;
        this.mDownRawY = -1;
        this.mDownRawX = -1;
        this.mMode = "1";
        this.mScreenState = "open";
        this.mAttachHelper = null;
        this.mMenuAlphaBase = 1f;
        // The view is 30 dp taller than the visible container, so it still covers the bottom edge
        // when the margin overshoots.
        this.mHalfHeight = mContainerHeight + UiUtils.dp2px(30f);

        // Rounded outline plus clipping give the sheet rounded corners; setViewOutline turns
        // rounding off when the sheet reaches the top.
        setRoundedOutline(true);
        setClipToOutline(true);
    }

    /**
     * Attach to activity and look up the related views in its layout.
     *
     * @param activity swan activity
     */
    public void attachActivity(@NonNull Activity activity) {
        this.mActivity = activity;
        // Mask, line and embed views are looked up in the activity layout, so the activity must
        // already have its content set.
        initMaskView();
        initLineView();
        initEmbedView();
    }

    @Override
    public void onClose() {
        super.onClose();
        // Closing dispatches onScreenClosed; clearing the activity afterwards turns later
        // exitWithAnimation calls into no-ops.
        setScreenState("close", true);
        this.mActivity = null;
    }

    public boolean isFixedMode() {
        return TextUtils.equals(mMode, "1");
    }

    public boolean isFullScreen() {
        return TextUtils.equals(mScreenState, "full");
    }

    public final void initEmbedView() {
        this.mEmbedView = mActivity.findViewById(Ids.embed_view);
        // Exit, finish and close all slide the sheet out; the activity is read when each callback
        // fires, not when it is registered.
        this.mEmbedView.setEmbedCallback(new EmbedCallback() {
            @Override
            public void onEmbedExit(SwanAppLifecycleEvent event) {
                exitWithAnimation(mActivity);
            }

            @Override
            public void onEmbedFinish(SwanAppLifecycleEvent event) {
                exitWithAnimation(mActivity);
            }

            @Override
            public void onEmbedClose(SwanAppLifecycleEvent event) {
                exitWithAnimation(mActivity);
            }

            @Override
            public void onEmbedVisibilityChanged(SwanAppLifecycleEvent lifecycleEvent) {
                SwanAppHalfScreenView.this.onVisibilityChanged(lifecycleEvent.visible, lifecycleEvent.bindRuntime);
            }

            @Override
            public void onEmbedStyleChanged(SwanAppLifecycleEvent lifecycleEvent) {
                // The page's font color decides the line view colors, keeping it visible against
                // the page header.
                setLineViewBg(lifecycleEvent.isDarkFont);
            }
        });
    }

    public final void initLineView() {
        mLineView = mActivity.findViewById(Ids.line_view);
    }

    public final void initMaskView() {
        // Without a mask view there is nothing to tap, so no close-on-tap listener is set.
        mMaskView = mActivity.findViewById(Ids.mask_view);
        if (mMaskView == null) {
            return;
        }
        mMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.equals(mSourceTag, "1")) {
                    return;
                }

                exitWithAnimation(mActivity);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh tracker is obtained for each window attach and recycled on detach; the touch
        // code checks for null in between.
        mVelocityTracker = VelocityTracker.obtain();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 多指触控时不拦截事件
        if (ev.getPointerCount() > 1) {
            return false;
        }
        int action = ev.getAction();
        // Once a gesture is decided, every later event of that gesture gets the same answer
        // without re-checking thresholds.
        if (action != MotionEvent.ACTION_DOWN && mHandledTouch != null) {
            return mHandledTouch;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mLastRawY = ev.getRawY();
                mLastRawX = ev.getRawX();
                // Each DOWN clears the previous gesture's decision so the new one is judged
                // afresh.
                mHandledTouch = null;
                int statusBarHeight = UiUtils.getStatusBarHeight();
                int titleHeight =
                        RuntimeContext.get().getResources().getDimensionPixelSize(Dimens.aiapps_action_bar_height);
                //--如果触屏位置在title上--
                mTouchInTitle = ev.getY() <= (statusBarHeight + titleHeight);
                //--如果在屏幕左边缘--
                mTouchOnLeftEdge = (ev.getX() <= 20) && (ev.getY() > (statusBarHeight + titleHeight));
                // Restores the menu alpha left by the previous drag and drops the cached action
                // bar, so setMenuBtnAlpha fetches the current page's bar again.
                if (mActionBar != null) {
                    mActionBar.setRightMenuAlpha(mMenuAlphaBase);
                    mActionBar = null;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE:
                if (!mTouchInTitle && !mTouchOnLeftEdge) {
                    break;
                }

                // The last position only advances once the 8 px threshold is passed, so small
                // moves add up until one direction wins.
                float distanceY = ev.getRawY() - mLastRawY;
                float absDistanceY = Math.abs(distanceY);
                float absDistanceX = Math.abs(ev.getRawX() - mLastRawX);

                //--如果移动幅度足够，且移动轨迹向上或向下，则处理移动事件--
                if (mTouchInTitle && absDistanceX < absDistanceY && absDistanceY > 8) {
                    mLastRawY = ev.getRawY();
                    mLastRawX = ev.getRawX();
                    boolean offsetUp = distanceY < 0;
                    // Any non-null result from shouldHandleTouch is a decision, so a vertical
                    // title drag is settled on its first qualifying step.
                    mHandledTouch = shouldHandleTouch(ev, offsetUp);
                    // 记录手势
                    if (mHandledTouch) {
                        mGestureState = GestureSnapshot.capture();
                        if (offsetUp) {
                            // Starting to drag the sheet upward closes any open overlays first.
                            OverlayManager.getInstance().dismissAll();
                        }
                    }

                    if (DEBUG) {
                        String tips = "onInterceptTouchEvent mHandledTouchEvent:" + mHandledTouch;
                    }
                }

                //--如果移动幅度足够，且移动轨迹为水平方向--
                if (mTouchOnLeftEdge && absDistanceX > absDistanceY && absDistanceX > 8) {
                    mLastRawY = ev.getRawY();
                    mLastRawX = ev.getRawX();
                    // A null result here leaves the gesture undecided, so later moves are checked
                    // again.
                    mHandledTouch = shouldInterceptHorizontal(ev);
                    if (mHandledTouch != null && mHandledTouch) {
                        // 记录手势
                        mGestureState = GestureSnapshot.capture();
                    }

                    if (DEBUG) {
                        String tips = "onInterceptTouchEvent mHandledTouchEvent:" + mHandledTouch;
                    }
                }

                break;

            default:
                //UP or Cancel
                break;
        }

        if (mHandledTouch == null) {
            return false;
        }

        return mHandledTouch;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker != null) {
            // Every event, including those of unclaimed gestures, feeds the tracker read by
            // performQuickDismiss.
            mVelocityTracker.addMovement(event);
        }

        float currRawY = event.getRawY();
        float currRawX = event.getRawX();
        float distance;
        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN is claimed only in the title zone or on the left edge, so the rest of the
                // gesture is delivered here. An unclaimed DOWN gets no UP, so it sets no anchor.
                if (!mTouchInTitle && !mTouchOnLeftEdge) {
                    break;
                }
                mDownRawY = currRawY;
                mDownRawX = currRawX;

                // A drag claimed here skips the interception that records the gesture's start.
                mGestureState = GestureSnapshot.capture();
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting the anchors lets the next drag start clean; the release decision uses
                // only the margin and velocity.
                mDownRawY = -1;
                mDownRawX = -1;
                settleOnRelease();
                return true;

            case MotionEvent.ACTION_MOVE:
                if (mTouchInTitle) {
                    if (mDownRawY == -1) {
                        mDownRawY = currRawY;
                    }
                    // Title drags move the margin one-to-one with the finger, in steps larger than
                    // 8 px, each step re-anchoring at the current point.
                    distance = currRawY - mDownRawY;
                    if (Math.abs(distance) > 8) {
                        mDownRawY = currRawY;
                        moveTopMargin(distance);
                    }
                    handled = true;
                }

                if (mTouchOnLeftEdge) {
                    if (mDownRawX == -1) {
                        mDownRawX = currRawX;
                    }
                    distance = currRawX - mDownRawX;
                    // Horizontal travel is scaled from screen width to container height, e.g. a 90
                    // px swipe with a 1080 px width and 1200 px container moves the margin by 100
                    // px.
                    distance = distance / mScreenWidth * mContainerHeight;
                    if (Math.abs(distance) > 8) {
                        mDownRawX = currRawX;
                        moveTopMargin(distance);
                    }

                    // Left-edge gestures are always consumed here, even when the scaled step is
                    // still below the threshold.
                    return true;
                }
                return handled;

            default:
                break;
        }
        return false;
    }

    /**
     * 根据触摸移动调整半屏容器高度
     *
     * @param distance 偏移距离
     */
    public final void moveTopMargin(float distance) {
        FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) getLayoutParams();
        // Clamping can leave the margin unchanged, e.g. pushing above the half position in mode
        // "1", and then nothing is updated.
        int realTopMargin = (int) clampTopMargin(flParams.topMargin + distance);
        if (realTopMargin == flParams.topMargin) {
            return;
        }

        flParams.topMargin = realTopMargin;
        // Below the half position the height is frozen at the measured or stored half height, so
        // the sheet slides off the bottom instead of shrinking; at or above it the view fills to
        // the bottom.
        if (flParams.topMargin > mHalfTopMargin) {
            if (flParams.height <= 0) {
                flParams.height = getHeight() > 0 ? getHeight() : mHalfHeight;
                if (DEBUG) {
                    String tips = "getHeight=" + getHeight();
                }
            }
        } else {
            flParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(flParams);
        // All visual side effects are derived from the same margin here and in animateTopMargin,
        // so both paths look the same at any position.
        setMaskAlpha(flParams.topMargin);
        setMenuBtnAlpha(flParams.topMargin);
        setLineViewAlpha(flParams.topMargin);
        setActionBarTopMargin(flParams.topMargin);
        setViewOutline(flParams.topMargin);
    }

    /**
     * move to newTop between the min and max available top
     *
     * @param newTop new top
     * @return available top
     */
    public final float clampTopMargin(float newTop) {
        // The range is [0, screen height]; 0 is full screen and screen height is fully off-screen.
        if (newTop < 0) {
            newTop = 0;
        }

        if (newTop > mScreenHeight) {
            newTop = mScreenHeight;
        }

        // Mode "1" also floors the margin at the half position; mode "2" and any other mode take
        // the whole range.
        if (TextUtils.equals(mMode, "1")) {
            if (newTop < mHalfTopMargin) {
                return mHalfTopMargin;
            }
        } else if (TextUtils.equals(mMode, "2")) {
            if (TextUtils.equals(mScreenState, "full")) {
                return newTop;
            }
        }

        return newTop;
    }

    public void setRuntimeConfig(HalfScreenConfig runtimeConfig) {
        if (runtimeConfig == null) {
            return;
        }
        // The config is kept so showWithAnimation can re-apply its height after re-reading screen
        // metrics.
        this.mRuntimeConfig = runtimeConfig;
        this.mMode = runtimeConfig.mode;
        // The height is applied before the top offset and frame config are derived from the new
        // mode.
        setContainerHeight(runtimeConfig);
        this.mTopOffset = TextUtils.equals("2", mMode) ? ROUND_RADIUS : 0;

        // The embed view gets its own frame config with the mode and top offset, so its page
        // insets match the sheet.
        if (mEmbedView != null) {
            FrameConfig embedFrameConfig = new FrameConfig();
            embedFrameConfig.topOffset = mTopOffset;
            embedFrameConfig.mode = mMode;
            mEmbedView.setFrameConfig(embedFrameConfig);
        }

        if (mMaskView != null) {
            if (runtimeConfig.maskEnabled) {
                // A disabled mask stays in place but becomes transparent, so it still takes taps.
                mMaskView.setBackgroundColor(runtimeConfig.maskColor);
            } else {
                mMaskView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        if (mLineView != null) {
            if (TextUtils.equals("2", mMode)) {
                mLineView.setVisibility(VISIBLE);
            } else {
                mLineView.setVisibility(GONE);
            }
        }

        mSourceTag = runtimeConfig.sourceTag;
    }

    /**
     * make the topMargin become new value after animate
     *
     * @param targetTopMargin target topMargin
     */
    public void animateTopMargin(int targetTopMargin) {
        final FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) getLayoutParams();
        // Animates from the current margin, so a settle can start from any dragged position.
        ValueAnimator anim = ValueAnimator.ofInt(layout.topMargin, targetTopMargin);
        anim.setInterpolator(getBezierInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame repeats the moveTopMargin layout and visual updates without clamping,
                // since targets come from resolveSettleTarget or expandFully.
                layout.topMargin = (Integer) animation.getAnimatedValue();
                if (layout.topMargin > mHalfTopMargin) {
                    if (layout.height <= 0) {
                        layout.height =
                                getHeight() > 0 ? getHeight() : mHalfHeight;
                        if (DEBUG) {
                            String tips = "getHeight=" + getHeight();
                        }
                    }
                } else {
                    layout.height = FrameLayout.LayoutParams.MATCH_PARENT;
                }
                setLayoutParams(layout);
                setMaskAlpha(layout.topMargin);
                setMenuBtnAlpha(layout.topMargin);
                setLineViewAlpha(layout.topMargin);
                setActionBarTopMargin(layout.topMargin);
                setViewOutline(layout.topMargin);
            }
        });

        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // unused
            }

            @Override public void onAnimationRepeat(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending and cancelling both snap, so an interrupted animation still records the
                // intended state.
                snapToScreenState(targetTopMargin);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                snapToScreenState(targetTopMargin);
            }
        });
        // 160 ms matches the exit slide and the delayed activity finish.
        anim.setDuration(160);
        anim.start();
    }

    public void expandFully() {
        // Animating to margin 0 ends in snapToScreenState(0), which sets the full state.
        animateTopMargin(0);
    }

    public final void settleOnRelease() {
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) getLayoutParams();
        int currentTop = layout.topMargin;
        int targetTop = resolveSettleTarget(currentTop);

        // A fast fling takes priority over the position-based target.
        if (performQuickDismiss(currentTop)) {
            exitWithAnimation(mActivity);
            return;
        }

        // A target of screen height means the sheet was dragged far enough down to close.
        if (targetTop == mScreenHeight) {
            exitWithAnimation(mActivity);
        } else if (currentTop == targetTop) {
            // When already at the target, no animation runs, so the state is set directly.
            snapToScreenState(targetTop);
        } else {
            animateTopMargin(targetTop);
        }
    }

    public final int resolveSettleTarget(int currentTop) {
        if (TextUtils.equals(mMode, "1")) {
            // Mode "1": closes once the margin passes the half position by more than a quarter of
            // the container, e.g. half 700 and container 1400 close beyond 1050.
            return (currentTop > mHalfTopMargin + mContainerHeight / 4f)
                    ? mScreenHeight
                    : mHalfTopMargin;
        }

        if (TextUtils.equals(mMode, "2")) {
            // Mode "2" splits the range into zones, e.g. with half 800 and container 1200: up to
            // 200 goes full, up to 600 depends on the current state, up to 1100 returns to half
            // and beyond closes.
            if (currentTop <= mHalfTopMargin / 4f) {
                return 0;
            } else if (currentTop <= mHalfTopMargin * 3 / 4f) {
                // In the middle zone a sheet that was half goes full, while any other state falls
                // back to half, so a short drag in either direction from a rest point springs
                // back.
                return TextUtils.equals(mScreenState, "half")
                        ? 0
                        : mHalfTopMargin;
            } else if (currentTop <= mHalfTopMargin + mContainerHeight / 4f) {
                return mHalfTopMargin;
            } else {
                return mScreenHeight;
            }
        }

        // Modes other than "1" and "2" always return to the half position.
        return mHalfTopMargin;
    }

    /**
     * 半屏状态下向下拖动后快速滑动时直接退出
     */
    private boolean performQuickDismiss(int currentTop) {
        // Only drags that end below the half position, starting from the half state, can be flung
        // shut.
        if (currentTop <= mHalfTopMargin) {
            return false;
        }

        if (!TextUtils.equals(mScreenState, "half")) {
            return false;
        }

        if (mVelocityTracker == null) {
            return false;
        }

        // Velocity is in pixels per second; title drags need a fast downward fling, left-edge
        // drags a fast rightward one.
        mVelocityTracker.computeCurrentVelocity(1000);
        float yVelocity = mVelocityTracker.getYVelocity();
        float xVelocity = mVelocityTracker.getXVelocity();
        if (mTouchInTitle && yVelocity > MIN_FLING_VELOCITY) {
            return true;
        }

        return mTouchOnLeftEdge && xVelocity > MIN_FLING_VELOCITY;
    }

    public void showWithAnimation() {
        // Metrics are re-read from the activity and the config height re-applied, so the show uses
        // the current window size.
        initScreenMetrics();
        setContainerHeight(mRuntimeConfig);
        // Slides up from one view height below its laid-out position to rest.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0
        );
        animation.setInterpolator(getBezierInterpolator());
        animation.setDuration(240);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // no op
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The state is set without bindRuntime, so showing the sheet sends no gesture
                // stats.
                setScreenState("half", false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // no op
            }
        });
        startAnimation(animation);
        if (mMaskView != null) {
            // The mask fades in to 0.5, the same alpha setMaskAlpha gives at the half position.
            ObjectAnimator anim = ObjectAnimator.ofFloat(mMaskView, "alpha", 0f, 0.5f);
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(240);
            anim.start();
        }
    }

    public void exitWithAnimation(final Activity activity) {
        // After onClose clears the activity, further exit requests do nothing.
        if (activity == null) {
            return;
        }

        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1
        );
        // Fill-after keeps the sheet off-screen after the slide until the activity finishes.
        animation.setFillAfter(true);
        animation.setInterpolator(getBezierInterpolator());
        animation.setDuration(160);
        startAnimation(animation);

        if (mMaskView != null) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(mMaskView, "alpha", mMaskView.getAlpha(), 0f);
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(160);
            anim.start();
        }

        // The finish is delayed by the 160 ms slide so the animation is seen first.
        ThreadUtils.postOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        }, 160L);
    }

    /**
     * make the topMargin become new value
     *
     * @param newTopMargin new top
     */
    public final void snapToScreenState(int newTopMargin) {
        // Only the half position and the top map to a state; any other margin leaves the state
        // unchanged.
        if (newTopMargin == mHalfTopMargin) {
            setScreenState("half", true);
        } else if (newTopMargin == 0) {
            setScreenState("full", true);
        }
    }

    /**
     * handle horizontal swipe event
     *
     * @param ev motion event
     * @return swipe judgement
     */
    public final Boolean shouldInterceptHorizontal(MotionEvent ev) {
        // The embed view can force horizontal interception regardless of the page stack.
        if (mEmbedView.isSwipeInterceptForced()) {
            return true;
        }

        boolean allowSlideBack = false;
        SwanBaseFragment topFragment = null;
        SwanFragmentManager fragmentManager;

        SwanFrame frameHost = FrameManager.getInstance().getCurrentFrame();
        if (frameHost != null && (fragmentManager = frameHost.getSwanFragmentManager()) != null) {
            // 仅剩一个页面时才允许处理水平滑动
            allowSlideBack = fragmentManager.getFragmentCount() <= 1;
            topFragment = fragmentManager.getTopFragment();
        }

        if (!allowSlideBack) {
            return false;
        }

        // A top fragment that is not a page fragment, including a null one, always lets the edge
        // swipe move the sheet.
        if (topFragment instanceof SwanPageFragment) {
            if (!topFragment.getSwipeHelper().isEnabled()) {
                return false;
            }

            SlideTarget slideTarget = topFragment.getSlideTarget();
            // A page fragment allows the swipe when its slide target declares no area or the event
            // falls in its slidable area.
            if ((slideTarget != null && slideTarget.hasSlideArea() && slideTarget.isSlidable(ev))
                    || (slideTarget != null && !slideTarget.hasSlideArea())) {
                return true;
            }
        } else {
            return true;
        }

        // A page fragment whose slide target is null, or whose area does not contain the event,
        // leaves the gesture undecided.
        return null;
    }

    public final boolean shouldHandleTouch(MotionEvent ev, boolean offsetUp) {
        // Upward drags are refused in mode "1" and in the full state, since the sheet cannot rise
        // further; any other upward drag is taken.
        if (TextUtils.equals(mMode, "1") && offsetUp) {
            return false;
        }

        if (TextUtils.equals(mScreenState, "full") && offsetUp) {
            return false;
        }

        if (offsetUp) {
            return true;
        }

        int statusBarHeight = UiUtils.getStatusBarHeight();
        int titleHeight =
                RuntimeContext.get().getResources().getDimensionPixelSize(Dimens.aiapps_action_bar_height);
        // Downward drags starting strictly above the title zone's bottom are taken without asking
        // the page.
        if (ev.getY() < statusBarHeight + titleHeight) {
            return true;
        }

        SwanFragmentManager fragmentManager = SwanController.getInstance().getSwanFragmentManager();
        if (fragmentManager == null) {
            return false;
        }

        SwanBaseFragment topFragment = fragmentManager.getTopFragment();
        if (topFragment == null) {
            return false;
        }

        // Otherwise a downward drag moves the sheet only if the top page does not consume it, e.g.
        // while its content can still scroll.
        return !topFragment.consumesTouch(ev, offsetUp);
    }

    public final void setScreenState(String newState, boolean bindRuntime) {
        if (newState == null || TextUtils.equals(mScreenState, newState)) {
            return;
        }

        SwanFrame frameHost = FrameManager.getInstance().getCurrentFrame();
        // The state is stored before events are dispatched, so handlers see the new value.
        mScreenState = newState;
        switch (newState) {
            case "full":
                dispatchScreenEvent("onFullScreen");
                if (frameHost != null) {
                    FrameConfig fc = frameHost.getFrameConfig();
                    if (fc != null) {
                        // In full state the page is pushed down by the whole full-screen margin,
                        // since the sheet itself sits at 0.
                        fc.topOffset = FULL_TOP_MARGIN;
                    }

                    frameHost.onScreenModeChanged("fullScreen");
                }

                if (bindRuntime) {
                    notifyStateChange();
                }
                break;
            case "half":
                dispatchScreenEvent("onHalfScreen");
                if (frameHost != null) {
                    FrameConfig fc = frameHost.getFrameConfig();
                    if (fc != null) {
                        // In half state the page returns to the mode's small rounded offset.
                        fc.topOffset = mTopOffset;
                    }

                    frameHost.onScreenModeChanged("halfScreen");
                }
                if (bindRuntime) {
                    notifyStateChange();
                }
                break;
            case "close":
                // Closing dispatches only the page event; the frame and stats are not touched.
                dispatchScreenEvent("onScreenClosed");
                break;
            default:
                break;
        }
    }

    public void notifyStateChange() {
        // Compares the snapshot taken when the drag began with the state now that the sheet has
        // settled.
        GestureSnapshot oldState = mGestureState;
        GestureSnapshot newState = GestureSnapshot.capture();
        StatsReporter.getInstance().reportGesture(GestureSnapshot.between(oldState, newState));
    }

    private void setContainerHeight(HalfScreenConfig runtimeConfig) {
        if (runtimeConfig == null) {
            return;
        }

        float containerHeightRatio = 0f;
        // An empty or unparsable ratio is treated as 0 and falls through to the height type.
        if (!TextUtils.isEmpty(runtimeConfig.heightRatio)) {
            try {
                containerHeightRatio = Float.parseFloat(runtimeConfig.heightRatio);
            } catch (NumberFormatException e) {
                // 非法比例按 0 处理
            }
        }

        // A ratio strictly between 0 and 1 sets the container to that share of the screen, e.g.
        // 0.6 of 2000 px gives a 1200 px container and an 800 px half margin.
        if (containerHeightRatio > 0 && containerHeightRatio < 1) {
            mContainerHeight = (int) (mScreenHeight * containerHeightRatio);
            mHalfTopMargin = mScreenHeight - mContainerHeight;
            mHalfHeight = mContainerHeight + UiUtils.dp2px(30f);
            applyContainerLayout();
            return;
        }

        switch (runtimeConfig.heightType) {
            case "1":
                // Type "1" gives a fixed 261 dp container at the bottom of the screen.
                mHalfTopMargin = mScreenHeight - COLLAPSED_HEIGHT;
                mContainerHeight = mScreenHeight - mHalfTopMargin;
                break;
            case "0":
            default:
                // Type "0" and any unknown type use the same width-based half margin as the
                // constructor.
                mHalfTopMargin = FULL_TOP_MARGIN
                        + (int) (0.5128205f * (DisplayAdapter.useAdjustedWidth() ? mCollapsedWidth : mScreenWidth));
                mContainerHeight = mScreenHeight - mHalfTopMargin;
                break;
        }
        mHalfHeight = mContainerHeight + UiUtils.dp2px(30f);
        applyContainerLayout();
    }

    public final void applyContainerLayout() {
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) getLayoutParams();
        // Moves the sheet to the new half position immediately, without animation.
        layout.topMargin = mHalfTopMargin;
        setLayoutParams(layout);

        getViewTreeObserver().addOnGlobalLayoutListener(

                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int viewHeight = getHeight();
                        if (viewHeight > 0) {
                            // After layout, the measured height replaces the estimated half
                            // height, which moveTopMargin uses to freeze the size while sliding
                            // down.
                            mHalfHeight = viewHeight;
                        }
                        if (DEBUG) {
                            String log = "mHalfHeight=" + mHalfHeight + ";CONTAINER_HEIGHT=" + mContainerHeight;
                        }
                        // The listener removes itself so the measurement happens once per call.
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    public final boolean setRoundedOutline(boolean onOff) {
        // Returns true only when the choice changes, so providers are replaced only on
        // transitions.
        if (mRoundOutline == onOff) {
            return false;
        }

        mRoundOutline = onOff;
        if (onOff) {
            this.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Rounds all four corners; the bottom ones sit off-screen because of the extra
                    // 30 dp height.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), CORNER_RADIUS);
                }
            });
        } else {
            this.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 0);
                }
            });
        }

        return true;
    }

    public final void initScreenMetrics() {
        this.mScreenWidth = UiUtils.getDisplayWidth(AppContextHolder.get());
        // Height comes from the activity here rather than SwanController as in the constructor.
        this.mScreenHeight = UiUtils.getDisplaySize(mActivity).second;
        this.mCollapsedWidth = DisplayAdapter.adjustWidth(mScreenWidth, mScreenHeight);
        this.mHalfTopMargin =
                FULL_TOP_MARGIN
                        + (int) (0.5128205f * (DisplayAdapter.useAdjustedWidth() ? mCollapsedWidth : mScreenWidth));
        this.mContainerHeight = mScreenHeight - mHalfTopMargin;
        this.mHalfHeight = mContainerHeight + UiUtils.dp2px(30f);
    }

    private Interpolator getBezierInterpolator() {
        // Each call builds a new interpolator; the show, exit and settle animations all use this
        // curve.
        return new CubicBezierInterpolator(0.41f, 0.05f, 0.1f, 1f);
    }

    private SwanAppActionBar getActionBar() {
        SwanFragmentManager fragmentManager = SwanController.getInstance().getSwanFragmentManager();
        if (fragmentManager == null) {
            return null;
        }

        SwanBaseFragment topFragment = fragmentManager.getTopFragment();
        if (topFragment == null) {
            return null;
        }

        return topFragment.getActionBar();
    }

    private void setMaskAlpha(int marginTop) {
        if (mMaskView == null) {
            return;
        }

        float alpha;
        float startAlpha;
        // Below the half position alpha falls from 0.5 at the half margin to 0 at half plus
        // container, e.g. half 800 and container 1200 at 1400 give 0.25; above it alpha stays at
        // 0.5.
        if (marginTop >= mHalfTopMargin) {
            alpha = (marginTop - mHalfTopMargin) / (float) mContainerHeight;
            startAlpha = 0f;
        } else {
            alpha = marginTop / (float) mHalfTopMargin;
            startAlpha = 0.5f;
        }
        alpha = alpha < 0 ? 0 : alpha;
        alpha = alpha > 1 ? 1 : alpha;
        alpha = startAlpha + (0.5f - startAlpha) * (1 - alpha);
        mMaskView.setAlpha(alpha);
    }

    private void setMenuBtnAlpha(int marginTop) {
        // The action bar and its alpha are cached once per gesture, since each DOWN clears the
        // cache.
        if (mActionBar == null) {
            mActionBar = getActionBar();
            if (mActionBar != null) {
                mMenuAlphaBase = mActionBar.getAlpha();
            }
        }

        if (mActionBar == null) {
            return;
        }

        // With changePoint a quarter of the half margin, the menu fades to 0 at changePoint, swaps
        // to the collapsed form there, and fades back to full toward the top; e.g. half 800 gives
        // 0.5 of base at 300 expanded and at 100 collapsed.
        float changePoint = mHalfTopMargin / 4f;
        if (marginTop <= changePoint) {
            mActionBar.setMenuCollapsed(true);
            float menuAlpha = ((changePoint - marginTop) / changePoint) * mMenuAlphaBase;
            mActionBar.setRightMenuAlpha(menuAlpha);
        } else if (marginTop <= changePoint * 2) {
            mActionBar.setMenuCollapsed(false);
            float menuAlpha = ((marginTop - changePoint) / changePoint) * mMenuAlphaBase;
            mActionBar.setRightMenuAlpha(menuAlpha);
        } else {
            mActionBar.setRightMenuAlpha(mMenuAlphaBase);
        }
    }

    private void setLineViewAlpha(int marginTop) {
        if (mLineView == null) {
            return;
        }

        // The line view is hidden near the top and fades in between one and two quarters of the
        // half margin, e.g. 0.5 at 300 when the half margin is 800.
        float changePoint = mHalfTopMargin / 4f;
        if (marginTop <= changePoint) {
            mLineView.setAlpha(0.f);
        } else if (marginTop <= changePoint * 2) {
            mLineView.setAlpha(((marginTop - changePoint) / changePoint));
        } else {
            mLineView.setAlpha(1.f);
        }
    }

    private void setViewOutline(int marginTop) {
        // At the top the corners go square; re-rounding on leaving the top also closes open
        // overlays.
        if (marginTop <= 0) {
            setRoundedOutline(false);
        } else if (setRoundedOutline(true)) {
            OverlayManager.getInstance().dismissAll();
        }
    }

    private void setLineViewBg(boolean isDarkFont) {
        if (DEBUG) {
            String log = "setLineViewBg:" + isDarkFont;
        }

        if (mLineView == null) {
            return;
        }

        ShadowRoundRectView line = mLineView;
        // A dark font gets a white line with a white shadow; otherwise the line uses the hover
        // background color with no shadow.
        if (isDarkFont) {
            line.setShadowColor(AppContextHolder.get().getResources().getColor(Colors.aiapps_scheme_white));
            line.setColor(AppContextHolder.get().getResources().getColor(Colors.aiapps_universal_white));
        } else {
            line.setShadowColor(Color.TRANSPARENT);
            line.setColor(AppContextHolder.get().getResources().getColor(Colors.aiapps_hover_text_bg_color));
        }
    }

    private void setActionBarTopMargin(int marginTop) {
        SwanFrame frameHost = FrameManager.getInstance().getCurrentFrame();
        if (frameHost == null) {
            return;
        }

        FrameConfig fc = frameHost.getFrameConfig();
        if (fc == null) {
            return;
        }

        // Near the top the offset grows so margin plus offset equals FULL_TOP_MARGIN, e.g. with
        // FULL 200 and mTopOffset 20 a margin of 100 gives 100 and anything above 180 gives 20.
        int topOffset = marginTop <= FULL_TOP_MARGIN - mTopOffset
                ? FULL_TOP_MARGIN - marginTop : mTopOffset;
        // Skipping an unchanged offset avoids relaying out the page on every drag step.
        if (fc.topOffset == topOffset) {
            return;
        }

        SwanFragmentManager fragmentManager = frameHost.getSwanFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        SwanBaseFragment topFragment = fragmentManager.getTopFragment();
        if (topFragment == null) {
            return;
        }

        PageContainer container = topFragment.getPageContainer();
        if (container == null) {
            return;
        }

        // The frame config is written only after the page container is found, so it records only
        // offsets actually applied.
        fc.topOffset = topOffset;
        container.setTopOffset(topFragment, topOffset);
    }
}
