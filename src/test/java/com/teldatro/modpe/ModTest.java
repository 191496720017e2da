/*
 * Exercises the mod tab end to end under Robolectric. Each test launches the splash screen,
 * follows the intent it starts into AddonInfoActivity, opens the third tab, then taps buttons in
 * the visible pager page. It then checks the intents, dialogs, toasts, downloaded files and
 * preferences that follow. Static counters on AppApplication and the remote-file host are shared
 * across tests, so setUp resets them and tearDown restores the host. Helpers wait for background
 * downloads to finish before asserting, and answer the app's one-button dialogs by label.
 */
package com.teldatro.modpe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.net.*;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.nio.file.Files;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ModTest {
    /**
     * Package of BlockLauncher. It names the fake installed activity and prefixes the import
     * actions the tests expect.
     */
    private static final String BL = "net.zhuoweizhang.mcpelauncher";
    /**
     * Store link the app must open whenever BlockLauncher is not installed.
     */
    private static final String BL_STORE = "market://details?id=" + BL + "&hl=en";
    /**
     * Compared with assertEquals, so the trailing space is part of the expected dialog text.
     */
    private static final String NO_BL = "Install BlockLauncher first then Retry! ";
    private static final String WIFI = "Turn WiFi ON and Retry";
    /**
     * Robolectric's external storage root, where downloads and extracted sounds land.
     */
    private File storage;
    /**
     * Screen built by openModTab; tap and next read from it.
     */
    private AddonInfoActivity main;

    @Before
    public void setUp() throws Exception {
        // These counters are static, so values left by an earlier test would otherwise change
        // which ad and rating paths the next test takes.
        AppApplication.loadCount = 0;
        AppApplication.initCount = 0;
        // Points remote fetches at the bundled stub files under stubs/remote-files.
        TestHost.serveRemoteFiles();
        storage = Environment.getExternalStorageDirectory();
        // Creates the folders the app writes into, so file checks do not depend on the app
        // creating them.
        new File(storage, "games/com.mojang").mkdirs();
        new File(storage, "Download").mkdirs();
    }

    @After
    public void tearDown() throws Exception {
        // failedDownloadsToastErrorRetry redirects the remote base to an unreachable port;
        // restoring it here keeps later tests online.
        TestHost.serveRemoteFiles();
    }

    @Test
    public void importModSendsDownloadedScriptToBlockLauncher() throws Exception {
        installBlockLauncher();
        grant();
        openModTab(1);
        tap(R.id.btn_import_mod);
        // The download runs off the main thread, so this blocks until the import intent appears
        // instead of reading the queue at once.
        Intent sent = waitStarted(main);
        progressClosed();
        File script = new File(storage, "Download/MCPE_MECH.js");
        assertEquals(BL + ".action.IMPORT_SCRIPT", sent.getAction());
        // The script is handed over by absolute path in the intent data.
        assertEquals(script.getAbsolutePath(), sent.getDataString());
        // Compares byte for byte with the stub served for this mod, proving the downloaded file is
        // complete.
        assertArrayEquals(bytes(new File("stubs/remote-files/files.example/mods/MCPE_MECH.js")), bytes(script));
    }

    @Test
    public void importTextureExtractsSoundsAndSendsTexturePack() throws Exception {
        installBlockLauncher();
        grant();
        openModTab(1);
        tap(R.id.btn_import_texture);
        Intent sent = waitStarted(main);
        // The texture-pack intent can be sent before sound extraction ends, so the test waits for
        // one extracted sound file before checking the rest.
        File sound = new File(storage, "games/com.mojang/MCPE_MECH/sounds/engine.ogg");
        TestHost.waitFor(sound::exists);
        File pack = new File(storage, "Download/MCPE_MECH_TP.zip");
        assertEquals(BL + ".action.SET_TEXTUREPACK", sent.getAction());
        assertEquals(pack.getAbsolutePath(), sent.getDataString());
        assertArrayEquals(bytes(new File("stubs/remote-files/files.example/mods/MCPE_MECH_TP.zip")), bytes(pack));
        assertTrue(new File(storage, "games/com.mojang/MCPE_SOUNDS.zip").isFile());
        // The extracted file must have the length the stub sounds archive holds for this entry.
        assertEquals(18, sound.length());
        // The "GunModSounds" preference is set to "OK" once sounds are installed; the failure test
        // expects it to stay null.
        assertEquals("OK", PreferenceManager.getDefaultSharedPreferences(main).getString("GunModSounds", null));
    }

    @Test
    public void infoShowsRecipesWithFontAndGoesBackWithPushAnimation() {
        openModTab(1);
        tap(R.id.btn_info);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertAnims(main, R.anim.push_down_in, R.anim.push_down_out);
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, sent).setup().get();
        // Each text view starts with its heading on the first line, so only that prefix is
        // compared.
        assertTrue(text(info, R.id.txt_overview_main).startsWith("Vehicle Mod\n"));
        assertTrue(text(info, R.id.txt_overview).startsWith("How to use the vehicles?\n"));
        String[] names = {"Bulldozer", "Red Car", "Tank", "Biplane", "Spitfire", "Police Car", "Bike", "Helicopter",
                "Speed Boat", "Hoverboard"};
        for (int i = 0; i < names.length; i++) {
            // Recipe views are looked up by name (txt_1 to txt_10) in the same order as names; for
            // example, index 2 maps to txt_3 and must start with "Tank\n".
            int id = info.getResources().getIdentifier("txt_" + (i + 1), "id", info.getPackageName());
            assertTrue(names[i], text(info, id).startsWith(names[i] + "\n"));
        }
        TextView top = info.findViewById(R.id.topview);
        // Robolectric records the asset path as the typeface family, which shows the font came
        // from assets.
        assertEquals("fonts/Minecraftia.ttf", shadowOf(top.getTypeface()).getFontDescription().getFamilyName());
        info.onBackPressed();
        assertTrue(info.isFinishing());
        assertAnims(info, R.anim.push_up_in, R.anim.push_up_out);
    }

    @Test
    public void instructionsShowsTutorialPlayerAndBlockLauncherButton() throws Exception {
        installBlockLauncher();
        openModTab(1);
        tap(R.id.btn_instructions);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertAnims(main, R.anim.push_up_in, R.anim.push_up_out);
        InstructionsActivity ins = Robolectric.buildActivity(InstructionsActivity.class, sent).setup().get();
        // The tutorial player fills its view asynchronously, so the test waits until the decor
        // view's texts include the video line.
        TestHost.waitFor(() -> TestHost.texts(ins.getWindow().getDecorView()).contains("Video: SoKhKcm2Atw"));
        assertEquals(AppConstants.tutorialText, text(ins, R.id.txt_popup_top));
        assertEquals(AppConstants.noteText, text(ins, R.id.txt_popup_below));
        ins.findViewById(R.id.btn_blocklauncher).performClick();
        // With BlockLauncher installed, the button shows a toast instead of opening the store.
        assertEquals(ins.getString(R.string.mcpe_installed), ShadowToast.getTextOfLatestToast());
        ins.findViewById(R.id.hide_popup_button).performClick();
        assertTrue(ins.isFinishing());
        assertAnims(ins, R.anim.push_down_in, R.anim.push_down_out);
    }

    @Test
    public void moreAppsAndRateUsOpenStorePages() {
        openModTab(1);
        tap(R.id.imgbtn_more_apps);
        // Both buttons open store pages through their data URIs, which next returns.
        assertEquals("market://search?q=pub:ExampleDeveloper", next());
        tap(R.id.imgbtn_rateus);
        assertEquals("market://details?id=com.teldatro.modpe", next());
    }

    @Test
    public void withoutBlockLauncherImportsAndInstructionsLeadToItsStorePage() {
        grant();
        openModTab(1);
        tap(R.id.btn_import_mod);
        // Without BlockLauncher, both imports stop at a dialog whose GO button leads to the store
        // page.
        assertEquals(NO_BL, message("GO"));
        assertEquals(BL_STORE, next());
        tap(R.id.btn_import_texture);
        assertEquals(NO_BL, message("GO"));
        assertEquals(BL_STORE, next());
        tap(R.id.btn_instructions);
        InstructionsActivity ins = Robolectric.buildActivity(InstructionsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ins.findViewById(R.id.btn_blocklauncher).performClick();
        // The instructions screen's BlockLauncher button falls back to the same store link.
        assertEquals(BL_STORE, shadowOf(ins).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutPermissionOrOfflineImportShowsMessageInstead() throws Exception {
        installBlockLauncher();
        openModTab(1);
        tap(R.id.btn_import_mod);
        // With no storage permission the import first shows a dialog; pressing Grant starts the
        // system permission request for read and write.
        assertEquals("Grant write permission to downlaod Mod", message("Grant"));
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        grant();
        // Clearing the active network makes the app treat the device as offline.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tap(R.id.btn_import_mod);
        assertEquals(WIFI, message("OK"));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next());
        // More apps also checks the network before opening the store.
        tap(R.id.imgbtn_more_apps);
        assertEquals(WIFI, message("OK"));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next());
    }

    @Test
    public void ratingPromptComesBeforeImportsUntilRated() {
        // Starts with an init count of 0, unlike the other tests.
        openModTab(0);
        // With loadCount 0 no rating prompt appears, and the import goes straight to the
        // BlockLauncher check.
        AppApplication.loadCount = 0;
        tap(R.id.btn_import_mod);
        assertEquals(NO_BL, message("GO"));
        assertEquals(BL_STORE, next());
        // With loadCount 1, each import first shows the rating dialog; the OK-id button only
        // dismisses it.
        AppApplication.loadCount = 1;
        for (int id : new int[]{R.id.btn_import_mod, R.id.btn_import_texture}) {
            tap(id);
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals("[Install Map?, Please Rate this App to unlock this Map, Cancel, Rate Now]",
                    TestHost.texts(d.getWindow().getDecorView()).toString());
            d.findViewById(R.id.dialogButtonOK).performClick();
            assertFalse(d.isShowing());
        }
        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // While offline, the Cancel-id button leads to the WiFi error instead of the store.
        tap(R.id.btn_import_mod);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonCancel).performClick();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(WIFI, shadowOf(error).getMessage().toString());
        error.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The neutral button's work is posted to the main looper, so it is drained before reading
        // the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next());
        // Only the settings intent was started; no store page was opened while offline.
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(cm).setActiveNetworkInfo(online);
        tap(R.id.btn_import_texture);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonCancel).performClick();
        // Online, the Cancel-id button opens this app's store page and sets the "rating"
        // preference to false.
        assertEquals("market://details?id=com.teldatro.modpe", next());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("rating", true));
        tap(R.id.btn_import_mod);
        // Once rated, the import skips the prompt and reaches the BlockLauncher dialog again.
        assertEquals(NO_BL, message("GO"));
    }

    @Test
    public void interstitialBeforeImportAndInfoResumesAfterItCloses() throws Exception {
        installBlockLauncher();
        grant();
        openModTab(1);
        // Queues a filled ad for the next load, so an interstitial is ready by the following tap.
        InterstitialAd.fillNextLoad();
        tap(R.id.btn_info);
        assertEquals(InfoActivity.class.getName(), next());
        // The next tap depends on a loaded ad, so the test waits for the load to finish first.
        TestHost.waitFor(AppApplication.adManager::isLoaded);
        InterstitialAd.fillNextLoad();
        tap(R.id.btn_import_mod);
        // openModTab set the count to 1; showing the loaded ad before import raises it to 2, and
        // the import still goes ahead.
        assertEquals(2, AppApplication.initCount);
        assertEquals(BL + ".action.IMPORT_SCRIPT", waitStarted(main).getAction());
        TestHost.waitFor(AppApplication.adManager::isLoaded);
        tap(R.id.btn_info);
        // A second loaded ad before info raises the count to 3. InfoActivity starts with the
        // push-down animation and is the only activity started.
        assertEquals(3, AppApplication.initCount);
        assertEquals(InfoActivity.class.getName(), next());
        assertAnims(main, R.anim.push_down_in, R.anim.push_down_out);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void failedDownloadsToastErrorRetry() throws Exception {
        installBlockLauncher();
        grant();
        openModTab(1);
        // Port 1 on loopback refuses connections, so both the mod download and the sounds download
        // fail.
        System.setProperty("remote.files.base", "http://127.0.0.1:1");
        AppConstants.soundsUrl = "http://127.0.0.1:1/MCPE_SOUNDS.zip";
        for (int id : new int[]{R.id.btn_import_mod, R.id.btn_import_texture}) {
            ShadowToast.reset();
            tap(id);
            // Each failed import toasts the retry message and closes its progress dialog.
            TestHost.waitFor(() -> "Error. Retry!".equals(ShadowToast.getTextOfLatestToast()));
            progressClosed();
        }
        assertNull(shadowOf(main).getNextStartedActivity());
        // The mod folder is still created before the failed sounds download.
        TestHost.waitFor(new File(storage, "games/com.mojang/MCPE_MECH")::isDirectory);
        // The sounds marker stays unset when sounds fail.
        assertNull(PreferenceManager.getDefaultSharedPreferences(main).getString("GunModSounds", null));
    }

    @Test
    public void alreadyInstalledOnlyForSessionLimitResult() {
        openModTab(1);
        // Only the sessionLimit request code produces the toast; sessionLimit + 1 with RESULT_OK
        // shows nothing, while sessionLimit with RESULT_CANCELED shows it.
        shadowOf(main).callOnActivityResult(AppConstants.sessionLimit + 1, Activity.RESULT_OK, null);
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(main).callOnActivityResult(AppConstants.sessionLimit, Activity.RESULT_CANCELED, null);
        assertEquals("Already Installed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the main screen from the intent the splash screen starts, so extras the splash adds
     * reach it. It then clicks the third tab header.
     */
    private void openModTab(int initCount) {
        main = Robolectric.buildActivity(AddonInfoActivity.class,
                waitStarted(Robolectric.buildActivity(SplashActivity.class).setup().get())).setup().get();
        ((ViewGroup) main.findViewById(R.id.tabHost)).getChildAt(2).performClick();
        Intent ask = shadowOf(main).getNextStartedActivity();
        // If opening the tab asked for another activity, answering it with RESULT_CANCELED leaves
        // the started-activity queue empty for the test.
        if (ask != null) {
            shadowOf(main).receiveResult(ask, Activity.RESULT_CANCELED, null);
        }
        assertNull(shadowOf(main).getNextStartedActivity());
        // Sets the counter after startup, so each test starts from a known count whatever startup
        // did.
        AppApplication.initCount = initCount;
    }

    /**
     * The pager keeps several pages attached, so only views inside visible pages are clicked.
     */
    private void tap(int id) {
        ViewGroup pager = main.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
                pager.getChildAt(i).findViewById(id).performClick();
            }
        }
    }

    /**
     * Returns one comparable string: the class name for explicit intents, else the data URI, else
     * the action. For example, the WiFi settings intent has neither component nor data, so its
     * action is returned.
     */
    private String next() {
        Intent i = shadowOf(main).getNextStartedActivity();
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getData() != null ? i.getDataString()
                : i.getAction();
    }

    /**
     * Peeks so the intent is not consumed while polling, then takes it off the queue once present.
     */
    private static Intent waitStarted(Activity a) {
        TestHost.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Checks the single button's label, presses it, and asserts the dialog closed. It then reads
     * the message, which stays available after dismissal.
     */
    private static String message(String button) {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView b = d.findViewById(R.id.btn_dialog);
        assertEquals(button, b.getText().toString());
        b.performClick();
        assertFalse(d.isShowing());
        return ((TextView) d.findViewById(R.id.txt_dialogmsg)).getText().toString();
    }

    /**
     * The latest dialog must be the download progress dialog, identified by its progress bar, and
     * it must be closed.
     */
    private static void progressClosed() {
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress.findViewById(R.id.number_progress_bar));
        assertFalse(progress.isShowing());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void assertAnims(Activity a, int enter, int exit) {
        assertEquals(enter, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
        assertEquals(exit, shadowOf(a).getPendingTransitionExitAnimationResourceId());
    }

    private static byte[] bytes(File f) throws Exception {
        return Files.readAllBytes(f.toPath());
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Registers a MAIN/LAUNCHER activity under BlockLauncher's package, so package-manager lookups
     * find BlockLauncher as installed.
     */
    private static void installBlockLauncher() throws Exception {
        ComponentName c = new ComponentName(BL, BL + ".Main");
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(c);
        pm.addIntentFilterForActivity(c, f);
    }
}
