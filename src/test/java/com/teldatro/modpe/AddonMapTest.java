/*
 * Robolectric tests for the two-tab list screen: list rows, the optional promotion row, the rating
 * prompt, ads shown before details, the guide screens, tab and pager sync, and the double back
 * press that exits. setUp serves remote files locally, resets the static counters and the
 * back-press time, and starts the screen with both promotions enabled. Most tests loop over both
 * tabs through show, which clicks a tab and waits until its list has rows. Rows are then reached
 * through page, list and row, and outgoing intents are checked with next.
 */
package com.teldatro.modpe;

import static android.os.Looper.getMainLooper;
import static com.teldatro.modpe.AppApplication.adManager;
import static com.teldatro.modpe.TestHost.texts;
import static com.teldatro.modpe.TestHost.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.teldatro.modpe.Utills.AdData;
import com.teldatro.modpe.Utills.AddonItem;
import com.teldatro.modpe.Utills.ColorName;
import com.teldatro.modpe.adapter.DialogueAdapter;
import com.teldatro.modpe.adapter.HeaderItemAdapter;
import com.teldatro.modpe.adapter.MixedAdapter;
import com.teldatro.modpe.adapter.TabPagerAdapter;
import com.teldatro.modpe.addon.AddonFragment;
import com.teldatro.modpe.addon.MapsFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AddonMapTest {
    /**
     * Tab 0 is the addon list and tab 1 the map list; TAPPED and PLAIN use the same indexes.
     */
    private static final int[] TABS = {0, 1};
    private static final String[] TAPPED = {"Tank", "Airfield"};
    /**
     * Entry names per tab in row order, before any promotion row.
     */
    private static final List<List<String>> PLAIN = List.of(List.of("Red Car", "Tank"), List.of("Race Track", "Airfield"));
    private ActivityController<AddonInfoActivity> controller;
    private AddonInfoActivity main;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestHost.serveRemoteFiles();
        // The tests change these static counters, e.g. counts(1, 4) for the rating prompt, so each
        // test resets them to keep earlier values out.
        counts(0, 0);
        // With 1 the promotion row appears; promoRowOnlyWhenGivenAndEnabled shows that with 0 it
        // does not, even when both promotions are enabled.
        AppApplication.getInstance().activityCount = 1;
        // Zeroing the static lastBackPressTime keeps a back press from an earlier test from
        // counting as the first of a double press.
        ReflectionHelpers.setStaticField(AddonInfoActivity.class, "lastBackPressTime", 0L);
        shadowOf(AppApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        prefs = PreferenceManager.getDefaultSharedPreferences(AppApplication.getInstance());
        // Both promotions enabled; tab n shows the promotion at index n of this list.
        start(ads("1", "1"));
    }

    @Test
    public void listsShowEntriesAndPromoRow() {
        int[][] icons = {{R.drawable.addon_red_car, R.drawable.addon_tank}, {R.drawable.map_race_track, R.drawable.map_airfield}};
        for (int tab : TABS) {
            show(tab);
            List<String> want = new ArrayList<>(PLAIN.get(tab));
            // Tab 0 expects the first AdData and tab 1 the second, each adding title, description
            // and Install after the two entry names.
            AdData promo = ads("1", "1").get(tab);
            want.addAll(List.of(promo.getTitle(), promo.getDescription(), "Install"));
            assertEquals(want, texts(list()));
            for (int i = 0; i < 2; i++)
                assertEquals(icons[tab][i], res(row(i), R.id.img_title));
            View ad = row(2);
            // The promotion images load asynchronously, so the test polls until both image views
            // in row 2 hold a drawable.
            waitFor(() -> ((ImageView) ad.findViewById(R.id.img_title)).getDrawable() != null && ((ImageView) ad.findViewById(R.id.img_ad_icon)).getDrawable() != null);
        }
    }

    @Test
    public void ratingPromptRateOpensStore() {
        // With these counter values the first row tap shows the rating prompt instead of opening
        // details.
        counts(1, 4);
        for (int tab : TABS) {
            show(tab);
            row(0).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Install Addon?", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
            // dialogButtonCancel is the rating button here: it closes the prompt, opens this app's
            // store page and stores rating=false.
            dialog.findViewById(R.id.dialogButtonCancel).performClick();
            assertFalse(dialog.isShowing());
            assertStore(main.getPackageName());
            assertFalse(prefs.getBoolean("rating", true));
            // Clearing prefs removes rating=false so the prompt appears again on the next tab.
            prefs.edit().clear().commit();
        }
    }

    @Test
    public void loadedAdClosingOpensTappedDetails() {
        for (int tab : TABS) {
            show(tab);
            // fillNextLoad makes the next interstitial load succeed; requestAd starts it and
            // idle(0) runs the posted callbacks, so the ad is loaded before the tap.
            InterstitialAd.fillNextLoad();
            adManager.requestAd();
            idle(0);
            row(1).performClick();
            // The tap uses up the loaded ad, and details for the tapped entry are the next
            // activity started.
            assertFalse(adManager.isLoaded());
            assertDetails(TAPPED[tab]);
        }
    }

    @Test
    public void promoInstallOpensItsStorePage() {
        for (int tab : TABS) {
            show(tab);
            row(2).findViewById(R.id.tv_install).performClick();
            assertStore(tab == 0 ? "com.example.tractors" : "com.example.castles");
        }
    }

    @Test
    public void instructionsOpenGuides() {
        // Each guide is a header row plus step rows joined from numbered string resources; the
        // addon guide has three step rows and the map guide one.
        List<List<String>> texts = List.of(List.of("Addon Guide", join("addon_guide_", 1, 6), join("addon_guide_", 7, 7),
                join("addon_guide_", 8, 8)), List.of("Map Guide", join("vmap_inst_", 1, 5)));
        Class<?>[] screens = {AddonInstructionsActivity.class, MapsInstructionsActivity.class};
        int[] images = {R.drawable.vs1, R.drawable.vs2, R.drawable.vs3};
        for (int tab : TABS) {
            show(tab);
            page().findViewById(R.id.btn_instructions).performClick();
            Intent intent = next();
            assertEquals(screens[tab].getName(), intent.getComponent().getClassName());
            // Each guide is built twice from the same intent, closed once with the up arrow and
            // once with back, and both must finish with the left-in, right-out slide.
            for (boolean up : new boolean[]{true, false}) {
                Activity guide = Robolectric.buildActivity(screens[tab].asSubclass(Activity.class), intent).setup().get();
                ViewGroup rows = guide.findViewById(R.id.rv_guide);
                assertEquals(texts.get(tab), texts(rows));
                // Only the addon guide is checked for images: rows 1, 2 and 3 must show vs1, vs2
                // and vs3, and row 0 is the header.
                for (int i = 1; tab == 0 && i < rows.getChildCount(); i++)
                    assertEquals(images[i - 1], res(rows.getChildAt(i), R.id.img_desc));
                if (up)
                    guide.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
                else
                    guide.onBackPressed();
                assertTrue(guide.isFinishing());
                assertEquals(R.anim.slide_in_left, shadowOf(guide).getPendingTransitionEnterAnimationResourceId());
                assertEquals(R.anim.slide_out_right, shadowOf(guide).getPendingTransitionExitAnimationResourceId());
            }
        }
    }

    @Test
    public void listScrollSurvivesRecreation() {
        for (int tab : TABS) {
            show(tab);
            // Scrolls the list view by 40 px, then expects the recreated screen to show the same
            // offset once its list has rows again.
            list().scrollTo(0, 40);
            assertEquals(40, list().getScrollY());
            controller.recreate();
            // recreate replaces the activity instance, so main must be refreshed or later lookups
            // would hit the destroyed one.
            main = controller.get();
            waitFor(() -> list() != null && list().getChildCount() > 0);
            assertEquals(40, list().getScrollY());
        }
    }

    @Test
    public void tabsFollowPagerAndBackTwiceExits() {
        ViewPager pager = main.findViewById(R.id.pager);
        ViewGroup tabs = main.findViewById(R.id.tabHost);
        // Header clicks move the pager and pager moves select the matching header; index 2 shows
        // there is a third page.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertTrue(tabs.getChildAt(2).isSelected());
        // The first press only shows the toast; a second press straight after finishes the screen.
        main.onBackPressed();
        assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void promoRowOnlyWhenGivenAndEnabled() {
        // Four runs: no extra, both disabled, both enabled with activityCount 0, and only the
        // first promotion, enabled, with count 1. Only run 3 on tab 0 shows a promotion row: 2
        // names + title, description and Install = 5 texts, while every other case gives 2.
        List<ArrayList<AdData>> picks = Arrays.asList(null, ads("0", "0"), ads("1", "1"), new ArrayList<>(ads("1", "1").subList(0, 1)));
        // Aligned with picks, run by run.
        int[] activityCounts = {1, 1, 0, 1};
        for (int run = 0; run < 4; run++) {
            AppApplication.getInstance().activityCount = activityCounts[run];
            start(picks.get(run));
            for (int tab : TABS) {
                show(tab);
                assertEquals(run == 3 && tab == 0 ? 5 : 2, texts(list()).size());
            }
        }
    }

    @Test
    public void promoRowJoinsListsShorterThanTwo() {
        for (int tab : TABS) {
            show(tab);
            // Reaches the tab's fragment through the activity's private pagerAdapter, swaps its
            // private items for one entry and calls that fragment's own list builder to redraw.
            TabPagerAdapter pages = ReflectionHelpers.getField(main, "pagerAdapter");
            Object page = pages.getCachedFragment(tab);
            String name = PLAIN.get(tab).get(0);
            ReflectionHelpers.setField(page, "items", new ArrayList<Object>(List.of(new AddonItem(name, "addon", 0, null, null, null, null, null))));
            if (tab == 0)
                ((AddonFragment) page).showAddonList();
            else
                ((MapsFragment) page).setupMapList();
            AdData promo = ads("1", "1").get(tab);
            // Even a single entry gets the promotion row after it, giving exactly two rows.
            waitFor(() -> list().getChildCount() == 2);
            assertEquals(List.of(name, promo.getTitle(), promo.getDescription(), "Install"), texts(list()));
        }
    }

    @Test
    public void reusedRowsShowTheirTextAndImageAgain() {
        // A bare FrameLayout is enough as parent for onCreateViewHolder; the holders are never
        // attached.
        ViewGroup parent = new FrameLayout(main);
        AddonItem blank = new AddonItem(null, "addon", 0, null, null, null, null, null);
        AddonItem tank = new AddonItem("Tank", "addon", R.drawable.vs1, null, null, null, null, null);
        AdData untitled = new AdData("com.example.x", null, "https://files.example/promo/tractors.png", "1", "About x");
        MixedAdapter mixed = new MixedAdapter(main, new ArrayList<>(List.of(blank, tank, untitled, ads("1", "1").get(0))), null);
        HeaderItemAdapter guide = new HeaderItemAdapter(List.of(blank, tank), main, " Guide");
        DialogueAdapter packs = new DialogueAdapter(List.of(new ColorName(null, "#000000"), new ColorName("Green Tank", "#2E7D32")), main);
        // Each adapter binds one holder twice, first to an item with a null name and then to a
        // full one; the second bind must restore the text and, where listed, the image visibility
        // that the first may have changed.
        RecyclerView.Adapter[] adapters = {mixed, mixed, guide, packs};
        // A type of 1 makes the binds use positions 2 and 3, the two AdData entries; type 0 uses
        // positions 0 and 1.
        int[] types = {0, 1, 0, 0};
        // 0 marks the cases whose image visibility is not checked.
        int[] images = {R.id.img_title, 0, R.id.img_desc, 0};
        List<List<String>> shown = List.of(List.of("Tank"), List.of("Tractor Farm", "Drive tractors on your farm", "Install"), List.of("Tank"), List.of("Green Tank"));
        for (int i = 0; i < adapters.length; i++) {
            RecyclerView.ViewHolder holder = adapters[i].onCreateViewHolder(parent, types[i]);
            adapters[i].onBindViewHolder(holder, types[i] * 2);
            adapters[i].onBindViewHolder(holder, types[i] * 2 + 1);
            assertEquals(shown.get(i), texts(holder.itemView));
            if (images[i] != 0)
                assertEquals(View.VISIBLE, holder.itemView.findViewById(images[i]).getVisibility());
        }
    }

    @Test
    public void ratingCancelAndRatingGivenBranches() {
        counts(1, 4);
        for (int tab : TABS) {
            show(tab);
            row(0).performClick();
            // In this prompt dialogButtonOK carries the cancel label; tapping it closes the prompt
            // with no activity started and no rating stored.
            Button cancel = ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK);
            assertEquals(main.getString(R.string.cancel), cancel.getText().toString());
            cancel.performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertNull(next());
            assertFalse(prefs.contains("rating"));
        }
        // With rating=false stored, a tap opens details at once with the right-in, left-out slide
        // and starts no ad load.
        prefs.edit().putBoolean("rating", false).commit();
        for (int tab : TABS) {
            show(tab);
            row(1).performClick();
            assertDetails(TAPPED[tab]);
            assertFalse(adManager.isLoading());
            assertEquals(R.anim.slide_in_right, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
            assertEquals(R.anim.slide_out_left, shadowOf(main).getPendingTransitionExitAnimationResourceId());
        }
    }

    @Test
    public void withoutLoadedAdDetailsOpenAfterTwoSeconds() {
        // With these counts and no loaded ad, a tap starts an ad load and shows a ProgressDialog;
        // details must not be started at 1.9 s but must be by 2.1 s, with the dialog closed.
        counts(1, 1);
        for (int tab : TABS) {
            show(tab);
            row(1).performClick();
            assertTrue(adManager.isLoading());
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof ProgressDialog && progress.isShowing());
            idle(1900);
            assertNull(shadowOf(main).peekNextStartedActivity());
            idle(200);
            assertFalse(progress.isShowing());
            assertDetails(TAPPED[tab]);
            // Even with the next load filled, row 0 opens details only after the same two-second
            // wait, and the ad is not left loaded.
            InterstitialAd.fillNextLoad();
            row(0).performClick();
            idle(1900);
            assertNull(shadowOf(main).peekNextStartedActivity());
            idle(200);
            assertFalse(adManager.isLoaded());
            assertDetails(PLAIN.get(tab).get(0));
        }
    }

    @Test
    public void offlineRateAndInstallShowWifiDialog() {
        counts(1, 4);
        // With no active network, the rate button and the promotion Install both show the WiFi
        // dialog instead of the store, and no rating is stored.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int tab : TABS) {
            show(tab);
            row(0).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonCancel).performClick();
            assertWifiDialog();
            assertFalse(prefs.contains("rating"));
            row(2).findViewById(R.id.tv_install).performClick();
            assertWifiDialog();
        }
    }

    @Test
    public void backPressesMoreThanTwoSecondsApartStay() throws InterruptedException {
        main.onBackPressed();
        // The test sleeps in real time instead of advancing the looper, so presses 2.1 s apart
        // each count as a first press and each show the toast.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /**
     * Builds a fresh list on each call with the enabled flag set per promotion, so tests can slice
     * or pass it without sharing state.
     */
    private static ArrayList<AdData> ads(String tractors, String castles) {
        return new ArrayList<>(List.of(
                new AdData("com.example.tractors", "Tractor Farm", "https://files.example/promo/tractors.png", tractors, "Drive tractors on your farm"),
                new AdData("com.example.castles", "Castle Builder", "https://files.example/promo/castles.png", castles, "Build castles block by block")));
    }

    /**
     * Without ads the current_ad extra is left out entirely, the case run 0 of
     * promoRowOnlyWhenGivenAndEnabled covers; setup() takes the activity through to resumed.
     */
    private void start(ArrayList<AdData> ads) {
        Intent intent = new Intent(AppApplication.getInstance(), AddonInfoActivity.class);
        if (ads != null)
            intent.putParcelableArrayListExtra(AppApplication.getInstance().getString(R.string.current_ad), ads);
        controller = Robolectric.buildActivity(AddonInfoActivity.class, intent).setup();
        main = controller.get();
        show(0);
    }

    private static void counts(int load, int init) {
        AppApplication.loadCount = load;
        AppApplication.initCount = init;
    }

    /**
     * Waits for a visible list with rows, because tab switching and list filling finish after the
     * click returns.
     */
    private void show(int tab) {
        ((ViewGroup) main.findViewById(R.id.tabHost)).getChildAt(tab).performClick();
        waitFor(() -> list() != null && list().getVisibility() == View.VISIBLE && list().getChildCount() > 0);
    }

    /**
     * The current page is the first visible child of the pager, or null when none is visible.
     */
    private View page() {
        ViewGroup pager = main.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE)
                return pager.getChildAt(i);
        return null;
    }

    /**
     * Both tabs use the same rv_maps id for their list.
     */
    private ViewGroup list() {
        View page = page();
        return page == null ? null : page.findViewById(R.id.rv_maps);
    }

    private View row(int position) {
        return list().getChildAt(position);
    }

    /**
     * Looks up string resources by a built name, e.g. "addon_guide_" with 1 to 6 gives
     * addon_guide_1 to addon_guide_6, joined with blank lines as one guide row shows them.
     */
    private String join(String name, int from, int to) {
        List<String> parts = new ArrayList<>();
        for (int i = from; i <= to; i++)
            parts.add(main.getString(main.getResources().getIdentifier(name + i, "string", main.getPackageName())));
        return String.join("\n\n", parts);
    }

    private void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Resource id the drawable was created from, read through its shadow.
     */
    private static int res(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Removes the next started intent, so each call uses one up; it returns null when nothing was
     * started.
     */
    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    private void assertStore(String id) {
        Intent intent = next();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + id, intent.getDataString());
    }

    private void assertDetails(String name) {
        Intent intent = next();
        assertEquals(AddonDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, ((AddonItem) intent.getParcelableExtra(main.getString(R.string.model_key))).getName());
    }

    private void assertWifiDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Turn WiFi ON and Retry", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // idle(0) runs the work the click posted, so the settings intent has been started before
        // next() reads it.
        idle(0);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next().getAction());
    }
}
