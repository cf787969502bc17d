/*
 * Robolectric tests for the half-screen container. Each test launches SwanAppActivity through
 * start(), optionally with intent extras. It then drives synthetic touches, key events or config
 * calls, and checks the view's fields and top margin, the frame's screen mode and the scripts
 * evaluated in the page web view. touch() takes event times from the shared clock in time, so the
 * step argument sets gesture speed. drag() and finishesAfterExit() advance the paused main looper
 * so settle and exit animations can finish before the assertions run.
 */
package com.baidu.swan.apps.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import app.resources.R;
import config.HalfScreenConfig;
import frame.SwanAppActivity;
import launch.LaunchInfo;
import testsupport.TestHost;

@RunWith(RobolectricTestRunner.class)
public class SwanAppHalfScreenViewTest {
    private ActivityController<SwanAppActivity> controller;
    private SwanAppActivity activity;
    private SwanAppHalfScreenView view;
    /**
     * Event clock shared by all touches and never reset, so timestamps keep increasing even across
     * repeated start() calls in one test.
     */
    private long time;

    /**
     * Extras come as key/value pairs. start(EXTRA_HEIGHT_RATIO, "0.6", EXTRA_HEIGHT_TYPE, "1")
     * adds two extras, and an odd count would fail reading extras[i + 1]. A repeated call replaces
     * controller, activity and view.
     */
    private void start(String... extras) {
        Intent intent = TestHost.launchIntent(TestHost.APP_ID, TestHost.PAGE_PATH);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        controller = Robolectric.buildActivity(SwanAppActivity.class, intent).setup();
        activity = controller.get();
        view = activity.findViewById(R.id.half_screen_view);
        // Runs main-looper work due within 300 ms of fake time so the opening state has settled
        // before tests inspect it.
        idle(300);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void touch(int action, float x, float y, long step) {
        // Down time is always 0 and each event time is the clock advanced by step. The same
        // distance sent with step 5 instead of 50 therefore arrives ten times faster.
        MotionEvent event = MotionEvent.obtain(0, time += step, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    /** DOWN at (x, top of the view + dy), two MOVEs to toY, UP; then the settle animation runs. */
    private void drag(float x, float dy, float toY, long step) {
        // Y is measured from the view's current top margin. With margin H and dy 30, DOWN lands at
        // H + 30 and the first MOVE lands at (H + 30 + toY) / 2.
        float y = topMargin() + dy;
        touch(MotionEvent.ACTION_DOWN, x, y, step);
        touch(MotionEvent.ACTION_MOVE, x, (y + toY) / 2, step);
        touch(MotionEvent.ACTION_MOVE, x, toY, step);
        touch(MotionEvent.ACTION_UP, x, toY, step);
        idle(200);
    }

    private int topMargin() {
        return ((FrameLayout.LayoutParams) view.getLayoutParams()).topMargin;
    }

    /**
     * Joins every script evaluated so far, so assertions see messages from earlier steps of the
     * same test too.
     */
    private String scripts() {
        return String.join("\n", activity.getPage().getWebView().getEvaluatedScripts());
    }

    /** The view slides out, then the Activity finishes. */
    private boolean finishesAfterExit() {
        // The Activity must not be finishing yet at the call. It must be finishing after 200 ms,
        // and the view's current animation must last 160 ms.
        boolean early = activity.isFinishing();
        idle(200);
        return !early && view.getAnimation().getDuration() == 160 && activity.isFinishing();
    }

    @Test
    public void openShowsTheHalfScreenWithTheLaunchConfig() {
        start(LaunchInfo.EXTRA_HALF_MODE, "2");
        assertEquals("half", view.mScreenState);
        assertEquals("halfScreen", activity.getFrame().getScreenMode());
        assertEquals(view.mHalfTopMargin, topMargin());
        assertEquals(SwanAppHalfScreenView.ROUND_RADIUS, activity.getPage().getPageContainer().getTopOffset());
        // Half mode "2" opens with the mask at about half opacity and the drag line visible.
        assertEquals(0.5f, activity.findViewById(R.id.mask_view).getAlpha(), 0.01f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.line_view).getVisibility());
        assertTrue(scripts().contains("\"onHalfScreen\""));
    }

    @Test
    public void titleDragsSettleFullHalfAndClose() {
        start();
        // Clearing the log makes get(0) below the transition logged by this drag.
        ShadowLog.clear();
        // Dragging from 30 px below the top up to y = 10 settles in full state: margin 0, square
        // corners, hidden line and action-bar child 1 invisible.
        drag(100, 30, 10, 50);
        assertEquals("full", view.mScreenState);
        assertEquals(0, topMargin());
        assertFalse(view.mRoundOutline);
        assertEquals(0f, activity.findViewById(R.id.line_view).getAlpha(), 0f);
        assertEquals(View.INVISIBLE, activity.getPage().getActionBar().getChildAt(1).getVisibility());
        assertEquals("fullScreen", activity.getFrame().getScreenMode());
        assertEquals(SwanAppHalfScreenView.FULL_TOP_MARGIN, activity.getPage().getPageContainer().getTopOffset());
        assertTrue(scripts().contains("\"onFullScreen\""));
        assertTrue(ShadowLog.getLogsForTag("SwanStats").get(0).msg.contains("halfScreen -> fullScreen"));

        drag(100, 30, view.mHalfTopMargin + 30, 50);
        assertEquals("half", view.mScreenState);
        assertEquals(view.mHalfTopMargin, topMargin());

        // Slow 150 ms steps, so the close comes from distance. A third of the container passes the
        // close line at half + containerHeight / 4 checked in resolveSettleTargetBands; with a
        // 1200 px container that is 400 px against 300.
        float y = topMargin() + 30;
        touch(MotionEvent.ACTION_DOWN, 100, y, 150);
        touch(MotionEvent.ACTION_MOVE, 100, y + view.mContainerHeight / 3f, 150);
        touch(MotionEvent.ACTION_UP, 100, y + view.mContainerHeight / 3f, 150);
        assertTrue(finishesAfterExit());
    }

    @Test
    public void fastFlingDownFromHalfCloses() {
        start();
        float y = topMargin() + 30;
        // Covers 50 px in 15 ms of event time, so this close depends on speed rather than on the
        // slow-drag distance rule above.
        touch(MotionEvent.ACTION_DOWN, 100, y, 5);
        touch(MotionEvent.ACTION_MOVE, 100, y + 25, 5);
        touch(MotionEvent.ACTION_MOVE, 100, y + 50, 5);
        touch(MotionEvent.ACTION_UP, 100, y + 50, 5);
        assertTrue(finishesAfterExit());
    }

    @Test
    public void leftEdgeSwipeDragsOnlyWhenTheSinglePageAllowsIt() {
        start();
        // With the page's swipe helper disabled, a drag starting at x = 5 leaves the margin at the
        // half position.
        activity.getPage().getWebView().setClickable(true);
        activity.getPage().getSwipeHelper().setEnabled(false);
        float y = topMargin() + 150;
        touch(MotionEvent.ACTION_DOWN, 5, y, 50);
        touch(MotionEvent.ACTION_MOVE, 60, y, 50);
        touch(MotionEvent.ACTION_MOVE, 120, y, 50);
        assertEquals(view.mHalfTopMargin, topMargin());
        touch(MotionEvent.ACTION_UP, 120, y, 50);

        activity.getPage().getSwipeHelper().setEnabled(true);
        // The first two moves reach 70, and the margin then follows the remaining 100 px scaled by
        // containerHeight / screenWidth. For a 320 px screen and a 480 px container the margin
        // grows by 150. No UP is sent.
        touch(MotionEvent.ACTION_DOWN, 5, y, 50);
        touch(MotionEvent.ACTION_MOVE, 60, y, 50);
        touch(MotionEvent.ACTION_MOVE, 70, y, 50);
        touch(MotionEvent.ACTION_MOVE, 170, y, 50);
        assertEquals(view.mHalfTopMargin + (int) (100f / view.mScreenWidth * view.mContainerHeight), topMargin());
    }

    @Test
    public void modeOneRefusesUpwardDrags() {
        start(LaunchInfo.EXTRA_HALF_MODE, "1");
        assertEquals(View.GONE, activity.findViewById(R.id.line_view).getVisibility());
        drag(100, 30, 10, 50);
        assertEquals("half", view.mScreenState);
        assertEquals(view.mHalfTopMargin, topMargin());
        // In mode "1", clampTopMargin lifts values above the half margin up to it and caps values
        // past the screen at screenHeight.
        assertEquals(view.mHalfTopMargin, (int) view.clampTopMargin(10));
        assertEquals(view.mScreenHeight, (int) view.clampTopMargin(view.mScreenHeight + 5));
    }

    @Test
    public void maskTapClosesUnlessSourceTagIsOne() {
        start(LaunchInfo.EXTRA_SOURCE_TAG, "1");
        // y = 20 lies above the container, on the mask. With source tag "1" the tap leaves the
        // screen open.
        touch(MotionEvent.ACTION_DOWN, 100, 20, 50);
        touch(MotionEvent.ACTION_UP, 100, 20, 50);
        idle(200);
        assertFalse(activity.isFinishing());
        assertEquals("half", view.mScreenState);

        // A fresh launch without the tag closes on the same tap. The close message appears once
        // the Activity is destroyed.
        start();
        touch(MotionEvent.ACTION_DOWN, 100, 20, 50);
        touch(MotionEvent.ACTION_UP, 100, 20, 50);
        assertTrue(finishesAfterExit());
        controller.pause().stop().destroy();
        assertTrue(scripts().contains("\"onScreenClosed\""));
    }

    @Test
    public void backKeyActionBarCloseAndFrameFinishSlideOutThenFinish() {
        start();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(finishesAfterExit());

        start();
        // Child 1 of the action bar is the one hidden in full state; clicking it closes like the
        // back key.
        activity.getPage().getActionBar().getChildAt(1).performClick();
        assertTrue(finishesAfterExit());

        start();
        frame.FrameManager.getInstance().finish();
        assertTrue(finishesAfterExit());
    }

    @Test
    public void pauseAndResumeDetachAndAttachWithMessageFive() {
        start();
        View embed = activity.findViewById(R.id.embed_view);
        assertTrue(embed.hasFocus());
        // split yields one more part than there are occurrences. The +2 means pause and resume
        // together add two "type":5 messages.
        int messages = scripts().split("\"type\":5").length;
        controller.pause();
        assertFalse(embed.hasFocus());
        controller.resume();
        assertTrue(embed.hasFocus());
        assertEquals(messages + 2, scripts().split("\"type\":5").length);
    }

    @Test
    public void navigationBarTextStyleColoursTheLine() {
        start();
        View line = activity.findViewById(R.id.line_view);
        // The line starts white, and setTextStyle("white") switches it to the hover background
        // colour.
        assertEquals(activity.getColor(R.color.aiapps_universal_white), centrePixel(line));
        activity.getPage().getActionBar().setTextStyle("white");
        assertEquals(activity.getColor(R.color.aiapps_hover_text_bg_color), centrePixel(line));
    }

    private static int centrePixel(View v) {
        // Bitmap size is the view's laid-out size, so the view must already have a non-zero width
        // and height.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    @Test
    public void resolveSettleTargetBands() {
        start();
        int half = view.mHalfTopMargin;
        // Bands from half state: half = 800 and container = 1200 give a close line of 1100. A
        // margin of 400 settles at 0 (full), 1100 settles at half, and 1101 settles at
        // screenHeight (closed).
        int closeLine = half + view.mContainerHeight / 4;
        assertEquals(0, view.resolveSettleTarget(half / 4));
        assertEquals(0, view.resolveSettleTarget(half / 2));
        assertEquals(half, view.resolveSettleTarget(half));
        assertEquals(half, view.resolveSettleTarget(closeLine));
        assertEquals(view.mScreenHeight, view.resolveSettleTarget(closeLine + 1));
        // From full state, the same half / 2 returns to half. Mode "1" never settles at 0 here,
        // even at half / 8.
        view.mScreenState = "full";
        assertEquals(half, view.resolveSettleTarget(half / 2));
        view.mMode = "1";
        assertEquals(half, view.resolveSettleTarget(half / 8));
        assertEquals(view.mScreenHeight, view.resolveSettleTarget(closeLine + 1));
    }

    @Test
    public void heightRatioOverridesHeightType() {
        // The ratio wins over height type "1": a 1000 px screen gives a 600 px container and a 400
        // px margin.
        start(LaunchInfo.EXTRA_HEIGHT_RATIO, "0.6", LaunchInfo.EXTRA_HEIGHT_TYPE, "1");
        assertEquals((int) (view.mScreenHeight * 0.6f), view.mContainerHeight);
        assertEquals(view.mScreenHeight - view.mContainerHeight, topMargin());

        HalfScreenConfig config = new HalfScreenConfig();
        config.heightType = "1";
        // An unparseable ratio with type "1" falls back to COLLAPSED_HEIGHT.
        config.heightRatio = "x";
        view.setRuntimeConfig(config);
        assertEquals(SwanAppHalfScreenView.COLLAPSED_HEIGHT, view.mContainerHeight);
        assertEquals(view.mScreenHeight - SwanAppHalfScreenView.COLLAPSED_HEIGHT, topMargin());

        config.heightType = "0";
        config.heightRatio = "1";
        view.setRuntimeConfig(config);
        // With type "0" the margin follows the screen width, not the ratio of 1.
        assertEquals(SwanAppHalfScreenView.FULL_TOP_MARGIN + (int) (0.5128205f * view.mScreenWidth), topMargin());
    }
}
