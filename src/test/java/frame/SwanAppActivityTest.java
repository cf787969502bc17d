/*
 * An end-to-end launch check. It installs the sample app and starts the Activity, then confirms
 * the app ID reached SwanAppManager, AppRuntime and bn.SwanRuntime, and that the Activity's frame
 * is the current frame. It also checks that the page web view sits under the half-screen container
 * and that the launch left a history row with the app's ID and name.
 */
package frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.view.ViewParent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.resources.R;
import history.HistoryDatabase;
import runtime.AppRuntime;
import swanapp.SwanAppManager;
import testsupport.TestHost;

@RunWith(RobolectricTestRunner.class)
public class SwanAppActivityTest {
    @Test
    public void startRunsTheLaunchedAppInTheHalfScreenContainer() throws Exception {
        TestHost.installSampleApp(TestHost.APP_ID);
        SwanAppActivity activity = TestHost.start(TestHost.launchIntent(TestHost.APP_ID, TestHost.PAGE_PATH));

        assertEquals(TestHost.APP_ID, SwanAppManager.get().getAppId());
        assertEquals(TestHost.APP_ID, AppRuntime.getInstance().getSwanApp().getAppId());
        assertEquals(TestHost.APP_ID, bn.SwanRuntime.getInstance().getAppId());
        assertSame(activity.getFrame(), host.FrameManager.getInstance().getCurrentFrame());

        View container = activity.findViewById(R.id.half_screen_view);
        boolean inside = false;
        // Walks every ancestor up to the root; |= keeps the flag true once the container is
        // passed.
        for (ViewParent p = activity.getPage().getWebView().getParent(); p != null; p = p.getParent()) {
            inside |= p == container;
        }
        assertTrue("page web view inside the half-screen container", inside);

        // moveToFirst fails on an empty history table, and try-with-resources closes the cursor
        // either way.
        try (Cursor cursor = HistoryDatabase.query()) {
            assertTrue(cursor.moveToFirst());
            assertEquals(TestHost.APP_ID, cursor.getString(cursor.getColumnIndexOrThrow("app_id")));
            assertEquals("Sample App", cursor.getString(cursor.getColumnIndexOrThrow("app_name")));
        }
    }
}
