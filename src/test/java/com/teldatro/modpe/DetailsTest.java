/*
 * Robolectric tests that open a details screen from the list screen and check what it shows and
 * installs. setUp stores rating=false so taps go straight to details, then creates the target
 * folders under external storage and starts the list screen. open clicks a tab, finds the row by
 * its text and builds AddonDetailsActivity from the intent the tap started. Tests then click
 * download or a pack row, wait for the result toast and compare the unpacked files with the
 * matching entries of the served archives. Two tests swap in a local server with archives built on
 * the spot.
 */
package com.teldatro.modpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import remotefiles.LocalFileServer;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    /**
     * Holds the archives built on the spot; JUnit deletes it after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File mojang;
    private AddonInfoActivity main;

    @Before
    public void setUp() throws Exception {
        TestHost.serveRemoteFiles();
        AppApplication.loadCount = 0;
        AppApplication.initCount = 0;
        // rating=false skips the rating prompt, so a row tap opens details directly.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("rating", false).commit();
        mojang = new File(Environment.getExternalStorageDirectory(), "games/com.mojang");
        // The target folders exist before any download; the failure test expects exactly these
        // three to remain, all empty.
        for (String dir : new String[]{"behavior_packs", "resource_packs", "minecraftWorlds"}) {
            new File(mojang, dir).mkdirs();
        }
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        main = Robolectric.buildActivity(AddonInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddonInfoActivity.class)).setup().get();
    }

    @Test
    public void addonEntryShowsAndInstallsBehaviorPack() throws Exception {
        AddonDetailsActivity details = open(0, "Tank");
        assertEquals("Tank", ((TextView) details.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(R.drawable.addon_tank, drawableOf(details, R.id.img_addon));
        assertEquals(R.drawable.addon_tank_side, drawableOf(details, R.id.img_addon_other));
        assertEquals(FileUtils.readAssetFile("info/tank.txt", details), ((TextView) details.findViewById(R.id.txt_addon_info)).getText().toString());
        Button download = details.findViewById(R.id.btn_download);
        assertEquals("fonts/Minecraftia.ttf", shadowOf(download.getTypeface()).getFontDescription().getFamilyName());
        ViewGroup packs = details.findViewById(R.id.rv_resource_packs);
        assertEquals(Arrays.asList("Green Tank", "Desert Tank"), TestHost.texts(packs));
        // The second row is Desert Tank, and its background must be a ColorDrawable of 0xFFC8A165,
        // the colour from its ColorName.
        assertEquals(0xFFC8A165, ((ColorDrawable) packs.getChildAt(1).getBackground()).getColor());

        download.performClick();
        // runOneTask runs one posted main-thread task, so the progress dialog is showing before it
        // is checked.
        shadowOf(Looper.getMainLooper()).runOneTask();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(100, ((NumberProgressBar) dialog.findViewById(R.id.number_progress_bar)).getMax());
        // The download finishes off the main thread, so the test polls for the toast and then
        // expects the dialog closed.
        TestHost.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Installed successfully!", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // The unpacked manifest must equal the same entry in the served archive, so the archive
        // was extracted under behavior_packs with its TankBP folder kept.
        assertEquals(served("addons/tank_bp.zip", "TankBP/manifest.json"), read(new File(mojang, "behavior_packs/TankBP/manifest.json")));

        shadowOf(details).clickMenuItem(android.R.id.home);
        assertFinishedWithSlide(details);
    }

    @Test
    public void resourcePackTapInstallsThatPackAndCancelStopsIt() throws Exception {
        AddonDetailsActivity details = open(0, "Tank");
        ViewGroup packs = details.findViewById(R.id.rv_resource_packs);
        packs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // btn_d_cancel stops the download: once no async-http thread is left, the dialog must be
        // closed and no toast shown, neither success nor error.
        dialog.findViewById(R.id.btn_d_cancel).performClick();
        TestHost.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("async-http")));
        assertFalse(dialog.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());

        // The second row installs the desert pack, and TankDesertRP must be the only folder, so
        // the cancelled first pack left nothing behind.
        packs.getChildAt(1).performClick();
        TestHost.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Installed successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("TankDesertRP"), Arrays.asList(new File(mojang, "resource_packs").list()));
        assertEquals(served("addons/tank_rp_desert.zip", "TankDesertRP/manifest.json"), read(new File(mojang, "resource_packs/TankDesertRP/manifest.json")));
    }

    @Test
    public void mapEntryInstallsWorld() throws Exception {
        AddonDetailsActivity details = open(1, "Airfield");
        assertEquals("Airfield", ((TextView) details.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.img_addon_other).getVisibility());
        details.findViewById(R.id.btn_download).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TestHost.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Installed successfully!", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals(served("maps/airfield.zip", "Airfield/level.dat"), read(new File(mojang, "minecraftWorlds/Airfield/level.dat")));
        // A map download must leave behavior_packs untouched.
        assertEquals(0, new File(mojang, "behavior_packs").list().length);

        details.onBackPressed();
        assertFinishedWithSlide(details);
    }

    @Test
    public void failedRequestsAndEscapingEntriesReportError() throws Exception {
        File root = tmp.newFolder();
        // The local server holds only these two archives, each with a single entry ../x pointing
        // outside the target folder; the pack row and Race Track requests find nothing to
        // download. All four attempts must end in the error toast with every target folder empty.
        zip(new File(root, "files.example/addons/tank_bp.zip"), "../x");
        zip(new File(root, "files.example/maps/airfield.zip"), "../x");
        LocalFileServer server = LocalFileServer.start(root);
        // remote.files.base points downloads at the local server; the finally block stops it and
        // restores the usual served files for later tests.
        System.setProperty("remote.files.base", server.baseUrl());
        try {
            AddonDetailsActivity tank = open(0, "Tank");
            tank.findViewById(R.id.btn_download).performClick();
            // Toasts add up across the test, so each step waits for the next count: 1, 2, 3, 4.
            expectError(1);
            ((ViewGroup) tank.findViewById(R.id.rv_resource_packs)).getChildAt(0).performClick();
            expectError(2);
            AddonDetailsActivity airfield = open(1, "Airfield");
            airfield.findViewById(R.id.btn_download).performClick();
            expectError(3);
            AddonDetailsActivity raceTrack = open(1, "Race Track");
            raceTrack.findViewById(R.id.btn_download).performClick();
            expectError(4);
            // Sorted because File.list gives no defined order.
            assertEquals(Arrays.asList("behavior_packs", "minecraftWorlds", "resource_packs"), sorted(mojang.list()));
            for (File dir : mojang.listFiles()) {
                assertEquals(0, dir.list().length);
            }
        } finally {
            server.stop();
            TestHost.serveRemoteFiles();
        }
    }

    @Test
    public void archivesWithoutFolderEntriesInstall() throws Exception {
        File root = tmp.newFolder();
        // These archives have file entries only, no folder entries, yet both must install, so
        // parent folders have to be created during extraction.
        zip(new File(root, "files.example/addons/tank_bp.zip"), "TankBP/textures/tank.png");
        zip(new File(root, "files.example/maps/airfield.zip"), "Airfield/db/CURRENT");
        LocalFileServer server = LocalFileServer.start(root);
        System.setProperty("remote.files.base", server.baseUrl());
        try {
            String[] tabs = {"Tank", "Airfield"};
            for (int tab = 0; tab < 2; tab++) {
                open(tab, tabs[tab]).findViewById(R.id.btn_download).performClick();
                // count is copied into an effectively final local so the lambda can capture it;
                // toasts add up across both downloads.
                int count = tab + 1;
                TestHost.waitFor(() -> ShadowToast.shownToastCount() == count);
                assertEquals("Installed successfully!", ShadowToast.getTextOfLatestToast());
            }
            // Each built entry holds its own path as content, so reading the unpacked file back
            // gives that path.
            assertEquals("TankBP/textures/tank.png", read(new File(mojang, "behavior_packs/TankBP/textures/tank.png")));
            assertEquals("Airfield/db/CURRENT", read(new File(mojang, "minecraftWorlds/Airfield/db/CURRENT")));
        } finally {
            server.stop();
            TestHost.serveRemoteFiles();
        }
    }

    private void expectError(int count) {
        TestHost.waitFor(() -> ShadowToast.shownToastCount() == count);
        assertEquals("Error. Retry!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private AddonDetailsActivity open(int tab, String name) {
        ((ViewGroup) main.findViewById(R.id.tabHost)).getChildAt(tab).performClick();
        // Rows appear asynchronously after the tab click, so the test polls until the named row
        // exists.
        TestHost.waitFor(() -> row(name) != null);
        row(name).performClick();
        // The details screen is built from the exact intent the tap started, so it gets the same
        // extras as in the app.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AddonDetailsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AddonDetailsActivity.class, next).setup().get();
    }

    private View row(String name) {
        ViewGroup pager = main.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup list = pager.getChildAt(i).findViewById(R.id.rv_maps);
            // Skips hidden pages and hidden lists, so only the current tab's rows are searched.
            if (pager.getChildAt(i).getVisibility() != View.VISIBLE || list.getVisibility() != View.VISIBLE) {
                continue;
            }
            for (int j = 0; j < list.getChildCount(); j++) {
                // A row matches when any of its texts equals the name.
                if (TestHost.texts(list.getChildAt(j)).contains(name)) {
                    return list.getChildAt(j);
                }
            }
        }
        return null;
    }

    private static java.util.List<String> sorted(String[] names) {
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    private static int drawableOf(AddonDetailsActivity details, int id) {
        return shadowOf(((ImageView) details.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void assertFinishedWithSlide(AddonDetailsActivity details) {
        assertTrue(details.isFinishing());
        assertEquals(R.anim.slide_in_left, shadowOf(details).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_out_right, shadowOf(details).getPendingTransitionExitAnimationResourceId());
    }

    private static String served(String path, String entry) throws Exception {
        // Reads the expected bytes from the archive on disk, by a path relative to the working
        // directory, from the same folder the file server serves.
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile("stubs/remote-files/files.example/" + path)) {
            return new String(zip.getInputStream(zip.getEntry(entry)).readAllBytes(), "UTF-8");
        }
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /**
     * Writes a single entry whose content is its own name, which is what the checks in
     * archivesWithoutFolderEntriesInstall read back.
     */
    private static void zip(File file, String entry) throws Exception {
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(entry.getBytes("UTF-8"));
            out.closeEntry();
        }
    }
}
