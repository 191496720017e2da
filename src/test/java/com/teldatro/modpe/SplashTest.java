/*
 * Checks startup in the splash screen, which reads two JSON configs from the remote host, a review
 * switch and a list of promoted apps. It updates the AppApplication counters from this app's
 * review entry and picks promoted apps in rotation. It saves the next rotation index under the
 * current_ad preference key and starts AddonInfoActivity with the picks as a parcelable list under
 * the same key. serve writes the configs into a temporary folder served by LocalFileServer. launch
 * builds a splash and waits until it has started the next screen and no volley-worker thread is
 * alive.
 */
package com.teldatro.modpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;


import com.teldatro.modpe.Utills.AdData;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import remotefiles.LocalFileServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private static final String SELF = "com.teldatro.modpe";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private LocalFileServer server;
    private Context app;
    private SharedPreferences prefs;
    /**
     * One string resource names both the rotation preference and the intent extra holding the
     * picks.
     */
    private String key;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        key = app.getString(R.string.current_ad);
        AppApplication.loadCount = 0;
        AppApplication.initCount = 0;
        AppApplication.getInstance().activityCount = 0;
    }

    @After
    public void stop() {
        if (server != null) server.stop();
        System.clearProperty("remote.files.base");
    }

    @Test
    public void startReadsConfigsPicksPromosAndShowsThemInBothLists() throws Exception {
        TestHost.serveRemoteFiles();
        Intent next = launch();
        assertEquals(1, AppApplication.loadCount);
        assertEquals(1, AppApplication.getInstance().activityCount);
        assertEquals(4, prefs.getInt(key, -1));
        assertEquals(AddonInfoActivity.class.getName(), next.getComponent().getClassName());

        // Round-trips the intent through a Parcel, as a real activity start would, so the picks
        // must survive parceling.
        Parcel p = Parcel.obtain();
        next.writeToParcel(p, 0);
        p.setDataPosition(0);
        AddonInfoActivity main = Robolectric.buildActivity(AddonInfoActivity.class,
                Intent.CREATOR.createFromParcel(p)).setup().get();
        // Row 2 of the first visible list is a promotion with name, description and Install
        // button; row 0 is a plain map.
        assertEquals(Arrays.asList("Tractor Farm", "Drive tractors on your farm", "Install"), row(main, 2));
        assertEquals(Arrays.asList("Red Car"), row(main, 0));
        ((ViewGroup) main.findViewById(R.id.tabHost)).getChildAt(1).performClick();
        assertEquals(Arrays.asList("Castle Builder", "Build castles block by block", "Install"), row(main, 2));
        assertEquals(Arrays.asList("Race Track"), row(main, 0));
    }

    @Test
    public void rotationStartsAtSavedIndexSkipsRejectedWrapsOnceAndSavesNext() throws Exception {
        // c is installed with sourceDir equal to publicSourceDir; e is installed with the two
        // different.
        install("com.example.c", true);
        install("com.example.e", false);
        // Indices: 0 self, 1 a, 2 b (value 0), 3 c, 4 d, 5 e, 6 f (value 0).
        serve(arr(review(SELF, 1)), arr(app(SELF, 1, 1), app("com.example.a", 1, 1), app("com.example.b", 0, 1),
                app("com.example.c", 1, 1), app("com.example.d", 1, 1), app("com.example.e", 1, 1),
                app("com.example.f", 0, 1)));
        // Self, zero-value and installed-unmodified entries are skipped. With no saved index, a
        // (1) and d (4) are picked and 5, the index after the last pick, is saved.
        assertEquals(Arrays.asList("a", "d"), picks(launch()));
        assertEquals(5, prefs.getInt(key, -1));
        // From 5: e is picked, f and self are skipped after wrapping, then a is picked, so 2 is
        // saved.
        assertEquals(Arrays.asList("e", "a"), picks(launch()));
        assertEquals(2, prefs.getInt(key, -1));
        // From 2: b and c are skipped, d and e are picked, and 6 is saved; from 6 the next launch
        // skips f and self and picks a and d again.
        assertEquals(Arrays.asList("d", "e"), picks(launch()));
        assertEquals(6, prefs.getInt(key, -1));
        assertEquals(Arrays.asList("a", "d"), picks(launch()));

        serve(arr(review(SELF, 1)), arr(app(SELF, 1, 1), app("com.example.a", 1, 1), app("com.example.b", 0, 1)));
        prefs.edit().putInt(key, 2).commit();
        // From 2 in a three-entry list, only a is eligible; the wrap happens once, so one pick is
        // made and 2 is saved.
        assertEquals(Arrays.asList("a"), picks(launch()));
        assertEquals(2, prefs.getInt(key, -1));
        serve(arr(review(SELF, 1)), arr(app(SELF, 1, 1), app("com.example.b", 0, 1)));
        // With no eligible entry the extra is omitted and the saved index stays unchanged.
        assertNull(launch().getParcelableArrayListExtra(key));
        assertEquals(2, prefs.getInt(key, -1));
    }

    @Test
    public void ownEntryIsMatchedInAnyCaseAndOthersLeaveCountsAlone() throws Exception {
        AppApplication.getInstance().activityCount = 1;
        // This app's review id matches despite mixed case; its value 3 becomes loadCount and
        // activityCount is reset to 0.
        serve(arr(review("com.example.other", 7), review("COM.Teldatro.MODPE", 3)),
                arr(app("com.example.a", 1, 1), app("Com.TeldatRo.ModPE", 1, 0), app("com.example.b", 1, 1)));
        Intent next = launch();
        assertEquals(3, AppApplication.loadCount);
        assertEquals(0, AppApplication.getInstance().activityCount);
        // This app's own entry, also in mixed case, is never picked.
        assertEquals(Arrays.asList("a", "b"), picks(next));
        AddonInfoActivity main = Robolectric.buildActivity(AddonInfoActivity.class, next).setup().get();
        row(main, 1);
        // With these configs the visible list holds only the two map names, with no promotion row.
        assertEquals(Arrays.asList("Red Car", "Tank"), TestHost.texts(main.findViewById(R.id.rv_maps)));

        AppApplication.getInstance().activityCount = 1;
        // Neither a prefix nor a longer id counts as this app, so the counters stay as they were.
        // Entries with enabled 0 are still picked.
        serve(arr(review("com.teldatro", 9), review("com.teldatro.modpe.x", 8)),
                arr(app("com.example.a", 1, 0), app("com.example.b", 1, 0)));
        assertEquals(Arrays.asList("a", "b"), picks(launch()));
        assertEquals(3, AppApplication.loadCount);
        assertEquals(1, AppApplication.getInstance().activityCount);
    }

    @Test
    public void jsonAndNetworkErrorsStillOpenMainScreen() throws Exception {
        AppApplication.loadCount = 5;
        // Truncated review JSON leaves no picks and no counter change, and the main screen still
        // opens.
        serve("{\"id\":", "not json");
        assertNull(launch().getParcelableArrayListExtra(key));
        assertEquals(5, AppApplication.loadCount);

        // Valid JSON missing required fields also yields no picks, plus a toast starting "Error:
        // ".
        serve("[{\"id\":\"" + SELF + "\"}]", "[{\"id\":\"com.example.a\",\"value\":1}]");
        assertNull(launch().getParcelableArrayListExtra(key));
        assertEquals(5, AppApplication.loadCount);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));

        int port;
        // Binding port 0 and closing the socket yields a port with nothing listening, so the fetch
        // fails.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("remote.files.base", "http://127.0.0.1:" + port);
        assertNull(launch().getParcelableArrayListExtra(key));
        assertEquals(5, AppApplication.loadCount);
    }

    @Test
    public void offlineShowsWifiDialogAndRestartLoadsAgain() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        TestHost.serveRemoteFiles();
        // Offline at startup, the splash shows an error AlertDialog and does not move on.
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = c.get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error", shadowOf(dialog).getTitle().toString());
        assertEquals("Turn WiFi ON and Retry", shadowOf(dialog).getMessage().toString());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        TestHost.waitFor(() -> true);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The neutral OK button dismisses the dialog and opens WiFi settings.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        TestHost.waitFor(() -> !dialog.isShowing());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Back online, cycling through restart and resume reloads the configs. loadCount ends at
        // 1, so the offline attempt counted nothing.
        c.pause().stop().restart().resume();
        Intent next = awaitNext(splash);
        assertEquals(AddonInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("tractors", "castles"), picks(next));
        assertEquals(1, AppApplication.loadCount);
    }

    private Intent launch() {
        return awaitNext(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    private static Intent awaitNext(SplashActivity splash) {
        // Volley work runs on volley-worker threads; waiting until none is alive lets the response
        // handling finish before the intent and preferences are read.
        TestHost.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null && Thread.getAllStackTraces()
                .keySet().stream().noneMatch(t -> t.getName().equals("volley-worker") && t.isAlive()));
        TestHost.waitFor(() -> true);
        // The splash finishes once it has started the next screen.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    private List<String> picks(Intent next) {
        List<String> out = new ArrayList<>();
        for (AdData d : next.<AdData>getParcelableArrayListExtra(key)) {
            // Keeps the last package segment, for example "com.example.a" becomes "a".
            out.add(d.getPackageName().substring(d.getPackageName().lastIndexOf('.') + 1));
        }
        return out;
    }

    private static List<String> row(AddonInfoActivity main, int index) {
        View pager = main.findViewById(R.id.pager);
        // Rows are added after the lists bind, so this waits until the visible list has a child at
        // index.
        TestHost.waitFor(() -> shownList(pager) != null && shownList(pager).getChildCount() > index);
        return TestHost.texts(shownList(pager).getChildAt(index));
    }

    /**
     * The pager keeps hidden pages attached; this returns the map list of the first visible page
     * whose list is also visible, or null.
     */
    private static ViewGroup shownList(View pager) {
        for (int i = 0; i < ((ViewGroup) pager).getChildCount(); i++) {
            View page = ((ViewGroup) pager).getChildAt(i);
            View list = page.findViewById(R.id.rv_maps);
            if (page.getVisibility() == View.VISIBLE && list != null && list.getVisibility() == View.VISIBLE) {
                return (ViewGroup) list;
            }
        }
        return null;
    }

    private void install(String pack, boolean unmodified) {
        PackageInfo info = new PackageInfo();
        info.packageName = pack;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pack;
        info.applicationInfo.sourceDir = "/data/app/" + pack + ".apk";
        // Sets publicSourceDir to sourceDir for an unmodified install, and to a different path
        // otherwise.
        info.applicationInfo.publicSourceDir = unmodified ? info.applicationInfo.sourceDir : "/mnt/asec/pub.apk";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static String review(String id, int value) {
        return "{\"id\":\"" + id + "\",\"value\":" + value + "}";
    }

    /**
     * Builds one promoted-app entry from the id's last segment; for example, app("com.example.a",
     * 1, 0) gives name "App a", image a.png, description "About a", value 1 and enabled 0.
     */
    private static String app(String id, int value, int enabled) {
        String n = id.substring(id.lastIndexOf('.') + 1);
        return "{\"id\":\"" + id + "\",\"name\":\"App " + n + "\",\"image_url\":\"https://files.example/promo/"
                + n + ".png\",\"value\":" + value + ",\"desc\":\"About " + n + "\",\"enabled\":" + enabled + "}";
    }

    private static String arr(String... entries) {
        return "[" + String.join(",", entries) + "]";
    }

    /**
     * Files sit under host-named folders matching the app's remote URLs. The server starts once
     * per test, and later calls just overwrite the files it serves.
     */
    private void serve(String reviewEntries, String myApps) throws Exception {
        write("storage.example/Config/AppReviewSwitch.json", reviewEntries);
        write("storage.example/Ads/NativeCrossContent/MyApps.json", myApps);
        if (server == null) server = LocalFileServer.start(tmp.getRoot());
        System.setProperty("remote.files.base", server.baseUrl());
    }

    private void write(String path, String text) throws Exception {
        File f = new File(tmp.getRoot(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
    }
}
