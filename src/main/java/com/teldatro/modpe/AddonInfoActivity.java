/*
 * Hosts a three-tab swipeable screen of addons, maps and mods, built from ad data passed in by the
 * launching intent, and wires Chartboost interstitials around it. onCreate sets up a fullscreen
 * window and starts Chartboost with a logging delegate. It then binds views and builds the pager,
 * whose pages and tabs keep each other in sync. A callback on the application-wide adManager sends
 * the ad-closed event to whichever fragment is showing. Each activity lifecycle method makes the
 * matching Chartboost call, and back presses go to Chartboost first, then need a second press
 * within two seconds to leave.
 */
package com.teldatro.modpe;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.teldatro.modpe.Utills.AdCallback;
import com.teldatro.modpe.Utills.AdData;
import com.teldatro.modpe.addon.AddonFragment;
import com.teldatro.modpe.addon.MapsFragment;
import com.teldatro.modpe.addon.ModFragment;
import com.teldatro.modpe.adapter.TabPagerAdapter;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import java.util.ArrayList;

public class AddonInfoActivity extends AppCompatActivity implements MaterialTabListener {

    /**
     * Filled by ButterKnife.bind in onCreate and null until then, so setupViewPager and anything
     * touching the tab host must run after binding.
     */
    @BindView(R.id.tabHost) MaterialTabHost mTabHost;
    @BindView(R.id.pager) ViewPager mViewPager;

    public ProgressDialog progressDialog;
    private Toolbar toolbar;
    private TabPagerAdapter pagerAdapter;
    /**
     * Read from the launching intent in onCreate and handed to the pager adapter as is; null if
     * the intent carries no such extra.
     */
    public ArrayList<AdData> currentAds;
    private SharedPreferences prefs;
    private boolean isReady = true;
    private boolean isLoading = false;

    private void onAdEvent(String location) {

    }

    /**
     * Called from onCreate and onRestart, so the callback on the shared adManager is registered
     * again each time this activity returns to the foreground.
     */
    private void refreshCurrentFragment() {
        AppApplication.adManager.setCallback(new AdCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // Looks up the fragment the adapter cached for the visible page; if that page was
                // never created the result is null and the event is dropped.
                int currentTabPosition = mViewPager.getCurrentItem();
                Fragment currentFragment = pagerAdapter.getCachedFragment(currentTabPosition);

                if (currentFragment != null) {
                    // Each tab type has its own resume hook, and a fragment of any other type is
                    // ignored.
                    if (currentFragment instanceof AddonFragment) {
                        AddonFragment addonFragment = (AddonFragment) currentFragment;
                        addonFragment.openDetailsAfterAd();
                    } else if (currentFragment instanceof MapsFragment) {
                        MapsFragment mapFragment = (MapsFragment) currentFragment;
                        mapFragment.onAdClosed();
                    } else if (currentFragment instanceof ModFragment) {
                        ModFragment modFragment = (ModFragment) currentFragment;
                        modFragment.resumeAfterInfo();
                    }
                }
            }
        });
    }

    /**
     * The order added here is the title order handed to the adapter, and setupViewPager makes one
     * tab per adapter page in that order.
     */
    private ArrayList<String> getTabTitles() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.tab_addon));
        titles.add(getString(R.string.tab_map));
        titles.add(getString(R.string.tab_mod));
        return titles;
    }

    /**
     * Runs right after startWithAppId and before the delegate is attached in onCreate.
     */
    private void setupChartboost() {
        Chartboost.c(true);
        Chartboost.b(true);
        Chartboost.a(true);
    }

    /* Chartboost codes */

    private final String tag = "ChartboostSample";
    /**
     * Counts interstitials shown by the delegate in this activity instance; once it reaches 1,
     * later cache events are only logged.
     */
    private int interstitialShownCount = 0;

    @Override
    public void onTabSelected(MaterialTab tab) {
        // Tab taps move the pager, and the page listener in setupViewPager selects the tab back,
        // so either input keeps the two in step.
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(MaterialTab tab) {}

    @Override
    public void onTabUnselected(MaterialTab tab) {}

    public void setupToolbar(String customTitle) {
        toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // Blanks the built-in title so only the custom toolbar_title view shows text.
        getSupportActionBar().setTitle("");

        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(customTitle);

        // Up navigation is off on this screen, unlike the instructions screen, which turns it on.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    public void setupViewPager() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), getTabTitles(), currentAds);
        mViewPager.setAdapter(pagerAdapter);
        // Swipes select the matching tab, closing the loop with onTabSelected.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabHost.setSelectedNavigationItem(position);
            }
        });

        // One tab per adapter page, titled from the adapter, with this activity as the listener
        // for every tab.
        for (int i = 0; i < pagerAdapter.getCount(); i++)
            mTabHost.addTab(mTabHost.newTab().setText(pagerAdapter.getPageTitle(i)).setTabListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a ModFragment on the visible page receives activity results; results arriving while
        // another tab is showing go nowhere.
        Fragment fragment = pagerAdapter.getCachedFragment(mViewPager.getCurrentItem());

        if (fragment instanceof ModFragment)
            ((ModFragment) pagerAdapter.getCachedFragment(mViewPager.getCurrentItem())).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static, so the two-second window is shared by every instance of this activity in the
     * process, not reset by recreation.
     */
    private static long lastBackPressTime;

    @Override
    public void onBackPressed () {
        // If Chartboost consumes the press, nothing else happens. Otherwise, with a first press at
        // 10000 ms the check 0 + 2000 > 10000 fails and the toast shows; a second press at 11500
        // passes because 12000 > 11500 and the activity closes; a press at 12500 would fail and
        // show the toast again.
        if (!Chartboost.onBackPressed()) {
            if (lastBackPressTime + 2000 > System.currentTimeMillis())
                super.onBackPressed();
            else
                Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();

            // Updated on every unconsumed press, including the one that exits, so each toast
            // starts a fresh two-second window.
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_addon_info);

        /* Chartboost codes */
        Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
        setupChartboost();

        // Must be read before setupViewPager below, which passes it into the adapter.
        currentAds = getIntent().getParcelableArrayListExtra(getString(R.string.current_ad));
        chartboostListener = new ChartboostDelegate() {
            @Override
            public void didInitialize() {
                logMessage("Chartboost SDK is initialized and ready!");
            }

            @Override
            public void didCacheInterstitial(String location) {
                logMessage("Interstitial cached at " + location);
                onAdEvent(location);

                // Show the interstitial once, the first time one is cached
                if (Chartboost.hasInterstitial(location) && interstitialShownCount == 0) {
                    interstitialShownCount++;
                    Chartboost.showInterstitial("Default");
                }
            }

            @Override
            public void didCloseInterstitial(String location) {
                logMessage("Interstitial closed at " + location);
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError cbError) {
                logMessage("Interstitial failed to load at " + location + " with error: " + cbError.name());
                onAdEvent(location);
            }

            @Override
            public boolean shouldRequestInterstitial(String location) {
                logMessage("Should request interstitial at " + location + "?");
                return true;
            }

            @Override
            public void willDisplayInterstitial(String location) {
                logMessage("Will display interstitial at " + location);
            }

            @Override
            public boolean shouldDisplayInterstitial(String location) {
                logMessage("Should display interstitial at " + location + "?");
                return true;
            }

            @Override
            public void didDismissInterstitial(String location) {
                logMessage("Interstitial dismissed at " + location);
            }

            @Override
            public void didClickInterstitial(String location) {
                logMessage("Interstitial clicked at " + location);
            }

            @Override
            public void didFailToLoadInPlay(String location, CBError.CBImpressionError cbimpressionerror) {
                logMessage("In play failed to load at " + location + ", with error: " + cbimpressionerror);
                onAdEvent(location);
            }

            @Override
            public void didCacheInPlay(String location) {
                logMessage("In Play loaded at " + location);
                onAdEvent(location);
            }

            @Override
            public void didDisplayInterstitial(String location) {
                logMessage("Interstitial displayed at " + location);
                onAdEvent(location);
            }

            @Override
            public void didFailToRecordClick(String location, CBError.CBClickError cBClickError) {
                logMessage("Failed to record click " + (location == null ? "null" : location) + ", error: " + cBClickError.name());
            }

            @Override
            public boolean shouldDisplayRewardedVideo(String location) {
                logMessage("Should display rewarded video at " + location + "?");
                return true;
            }

            @Override
            public void didCacheRewardedVideo(String location) {
                logMessage("Did cache rewarded video " + location);
                onAdEvent(location);
            }

            @Override
            public void didDismissRewardedVideo(String location) {
                logMessage("Rewarded video dismissed at " + location);
            }

            @Override
            public void didCloseRewardedVideo(String location) {
                logMessage("Rewarded video closed at " + location);
            }

            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError cbImpressionError) {
                logMessage("Rewarded Video failed to load at " + location + " with error: " + cbImpressionError.name());
                onAdEvent(location);
            }

            @Override
            public void didClickRewardedVideo(String location) {
                logMessage("Rewarded video clicked at " + location);
            }

            @Override
            public void didDisplayRewardedVideo(String location) {
                logMessage("Rewarded video displayed at " + location);
                onAdEvent(location);
            }

            @Override
            public void willDisplayVideo(String location) {
                logMessage("Will display video at " + location);
            }

            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                logMessage("Rewarded video completed at " + location + "for reward: " + reward);
            }
        };

        // The delegate is attached before Chartboost.onCreate and cacheInterstitial, so the first
        // cache event already reaches the listener above.
        Chartboost.setDelegate(chartboostListener);
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        Chartboost.onCreate(this);
        Chartboost.cacheInterstitial("Default");

        // Binding has to happen before setupViewPager, which uses both bound views.
        ButterKnife.bind(this);

        setupToolbar("MCPE Addons");

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Configured once as non-cancelable with an indeterminate flag off and a loading message;
        // this class only builds it and never shows it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));

        setupViewPager();
        // Registered after the pager exists, because the callback reads pagerAdapter and
        // mViewPager when an ad closes.
        refreshCurrentFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        Chartboost.onDestroy(this);
        // The shared manager must not keep this finished activity as its callback.
        AppApplication.adManager.setCallback(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        int id = item.getItemId();

        // Closes with a slide animation; up is disabled in setupToolbar, so this branch runs only
        // if a home item is otherwise delivered.
        if (id == android.R.id.home) {
            this.finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause () {
        super.onPause();
        Chartboost.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        refreshCurrentFragment();
    }

    @Override
    public void onResume () {
        super.onResume ();
        Chartboost.onResume(this);
    }

    @Override
    public void onStart () {
        super.onStart();
        Chartboost.onStart(this);
    }

    @Override
    public void onStop () {
        super.onStop();
        Chartboost.onStop(this);
    }

    private ChartboostDelegate chartboostListener;

    public void logMessage(String message) {
        // All delegate messages go to the info log under the fixed tag field.
        Log.i(tag, message);
    }
}
