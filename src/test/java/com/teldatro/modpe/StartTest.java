/*
 * Runs the launcher activity under Robolectric with the app's remote files served on loopback,
 * follows the activity it starts, and checks the tab labels and the first two addon titles on that
 * screen. serveRemoteFiles runs first so the app's remote URLs already point at the local server.
 * Each wait idles the main looper until work on other threads has shown its result, and fails
 * after ten seconds.
 */
package com.teldatro.modpe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher activity with the remote files served locally, and prints what
 * the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainScreenWithTabsAndAddonList() throws Exception {
        TestHost.serveRemoteFiles();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Peeking leaves the intent queued, so the next line can still take it with
        // getNextStartedActivity.
        TestHost.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AddonInfoActivity.class.getName(), next.getComponent().getClassName());

        // Building from the captured intent gives the main screen whatever extras the splash put
        // on it.
        AddonInfoActivity main = Robolectric.buildActivity(AddonInfoActivity.class, next).setup().get();
        TestHost.waitFor(() -> listShown(main));
        List<String> tabs = TestHost.texts(main.findViewById(R.id.tabHost));
        List<String> addons = TestHost.texts(main.findViewById(R.id.rv_maps));
        System.out.println("Main screen tabs: " + tabs);
        System.out.println("Addon list: " + addons);
        assertEquals(Arrays.asList("Addon", "Map", "Mod"), tabs);
        // Only the first two rows are checked, so the list may hold more entries.
        assertEquals(Arrays.asList("Red Car", "Tank"), addons.subList(0, 2));
    }

    private static boolean listShown(AddonInfoActivity main) {
        View list = main.findViewById(R.id.rv_maps);
        // A visible list with no children yet means no layout pass has built its rows, so waitFor
        // keeps idling the looper.
        return list != null && list.getVisibility() == View.VISIBLE && ((android.view.ViewGroup) list).getChildCount() > 0;
    }
}
