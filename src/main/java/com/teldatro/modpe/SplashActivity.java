/*
 * Splash screen that checks connectivity and fetches two JSON configs with Volley before moving
 * on. With a network, onCreate shows the progress bar and queues two requests. The switch-config
 * request sets AppApplication.loadCount. The cross-promotion request sets activityCount and picks
 * up to two other apps, rotating through the list from an index saved in SharedPreferences. Only
 * the second request's handlers end the screen, on success, JSON error or network error alike, by
 * opening AddonInfoActivity with the picked ads and finishing. Without a network a dialog sends
 * the user to Wi-Fi settings, and onRestart retries if the requests were never sent.
 */
package com.teldatro.modpe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.teldatro.modpe.Utills.AdData;
import com.teldatro.modpe.Utills.InterstitialAdManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * Becomes 1 the first time the scan wraps to index 0 and is never reset, so one activity
     * instance wraps at most once across both picks.
     */
    private int adWrapped = 0;
    private String statusText;
    /**
     * Position in the promotion list where the next scan starts, read from SharedPreferences under
     * the current_ad string in onCreate.
     */
    private int adIndex;
    private boolean wifiSettingsOpened = false;
    private ProgressBar progressBar;
    private SharedPreferences prefs;
    /**
     * Filled by the promotion response and passed to AddonInfoActivity; null until
     * checkNetworkAndLoad creates it.
     */
    private ArrayList<AdData> selectedAds;
    private static ArrayList<AdData> adList;

    /**
     * Expects an array of objects with "id" and "value". The value of the entry whose id matches
     * this package, ignoring case, goes into AppApplication.loadCount; with no match it keeps its
     * previous value.
     */
    private void loadAppReviewConfig() {
        final JsonArrayRequest request;
        request = new JsonArrayRequest("https://storage.example/Config/AppReviewSwitch.json", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    ArrayList<String> packages;
                    statusText = "";
                    for (int i = 0; i < response.length(); i++) {
                        packages = new ArrayList<>();
                        JSONObject apk = (JSONObject) response.get(i);
                        if (apk.getString("id").equalsIgnoreCase(getPackageName())) {
                            AppApplication.loadCount = apk.getInt("value");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyLog.e("Volley", "Error: " + volleyError.getMessage());
            }
        });
        // 20-second timeout and zero retries, so the multiplier of 1 has no effect.
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                1f));
        AppApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * The response is scanned for this app's "enabled" flag and for up to two other entries to
     * show, and every outcome ends in openAddonInfo.
     */
    private void loadNativeAds() {

        adList = new ArrayList<>();
        JsonArrayRequest request;
        request = new JsonArrayRequest("https://storage.example/Ads/NativeCrossContent/MyApps.json", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // A saved index equal to the list length starts over at 0; an index beyond it
                    // is brought back by the wrap check in the scan.
                    if (adIndex == response.length()) {
                        adIndex = 0;
                    }
                    statusText = "";
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject apk = (JSONObject) response.get(i);
                        if (apk.getString("id").equalsIgnoreCase(getPackageName())) {
                            // Copied from the entry for this package; with no such entry
                            // activityCount is untouched.
                            AppApplication.getInstance().activityCount = apk.getInt("enabled");
                        }
                    }
                    // Pick up to two other apps, starting at the saved index and wrapping around once
                    for (int i = 0; i < 2; i++) {
                        // Only the entry at j == adIndex is examined, and a rejection advances
                        // adIndex so the next j is examined too. With 5 entries, adIndex 3,
                        // entries 3 and 4 rejected and entry 0 accepted: adIndex reaches 5, the
                        // wrap sets it to 0, and entry 0 is picked, leaving adIndex 1 for the
                        // second pick.
                        for (int j = 0; j < response.length(); j++) {
                            JSONObject apk = (JSONObject) response.get(j);
                            if (j == adIndex) {
                                // Eligible only if it is not this app, its value is 1 and
                                // isApkUnmodified is false, which holds when the package is not
                                // installed or its sourceDir differs from publicSourceDir.
                                if (!apk.getString("id").equalsIgnoreCase(getPackageName())
                                        && !isApkUnmodified(apk.getString("id"))
                                        && apk.getInt("value") == 1) {
                                    AdData data = new AdData(apk.getString("id"),
                                            apk.getString("name"), apk.getString("image_url"),
                                            String.valueOf(apk.getInt("value")),
                                            apk.getString("desc"));
                                    selectedAds.add(data);
                                    // Stores the position after this pick, so the next launch
                                    // continues the rotation from there.
                                    prefs.edit().putInt(getString(R.string.current_ad), adIndex + 1).apply();
                                    adIndex++;
                                    break;
                                } else {
                                    adIndex++;
                                }
                            }
                            // Only the first overrun wraps; after adWrapped is set, a scan that
                            // runs off the end just stops, so the second pick may find nothing.
                            if (adIndex >= response.length() && adWrapped == 0) {
                                adWrapped = 1;
                                adIndex = 0;
                                // j becomes 0 after the loop increment, so the scan restarts at
                                // the first entry.
                                j = -1;
                            }
                        }
                        // Keeps the second pick's start in range after a pick at the last entry.
                        if (adIndex >= response.length()) {
                            adIndex = 0;
                        }
                    }


                    if (selectedAds == null) {
                        prefs.edit().putInt(getString(R.string.current_ad), 0).apply();
                    }
                    // Reached whether zero, one or two ads were picked.
                    hideProgress();
                    openAddonInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                    hideProgress();
                    openAddonInfo();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed request still moves on, with no ads passed along.
                VolleyLog.e("Volley", "Error: " + volleyError.getMessage());
                hideProgress();
                openAddonInfo();
            }
        });

        // Adding request to request queue
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                1f));
        AppApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * selectedAds is created before the requests are queued, so the response can add to it and
     * onRestart sees it as non-null.
     */
    private void checkNetworkAndLoad() {
        if (isNetworkAvailable()) {
            showProgress();
            selectedAds = new ArrayList<>();
            loadAppReviewConfig();
            loadNativeAds();
        } else {
            // The "OK" label is what makes showDialog open Wi-Fi settings.
            showDialog("Turn WiFi ON and Retry", "OK");
        }
    }

    /**
     * The title is app_mcpe_error_title when the button text equals the install string, otherwise
     * app_error. An "OK" button, ignoring case, sets wifiSettingsOpened and opens Wi-Fi settings;
     * any other button only dismisses.
     */
    public void showDialog(String message, final String button) {
        AlertDialog alertDialog = new AlertDialog.Builder(SplashActivity.this).create();
        alertDialog.setMessage(message);
        alertDialog.setTitle(getString(button.equalsIgnoreCase(getString(R.string.install)) ? R.string.app_mcpe_error_title : R.string.app_error));
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (button.equalsIgnoreCase("OK")) {
                    wifiSettingsOpened = true;
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * True only when the package is installed and its sourceDir equals publicSourceDir, ignoring
     * case; an unknown package prints the exception and gives false.
     */
    public boolean isApkUnmodified(String pack) {
        ApplicationInfo appInfo;
        try {
            appInfo = getPackageManager().getApplicationInfo(pack, 0);
            if (appInfo.sourceDir.equalsIgnoreCase(appInfo.publicSourceDir)) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * isShown also requires every ancestor to be visible; the guard makes repeat calls do nothing.
     */
    public void showProgress() {
        if (!progressBar.isShown()) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.bringToFront();
            progressBar.setEnabled(true);
        }
    }

    /**
     * Does nothing if the bar is already hidden, so each loadNativeAds handler can call it.
     */
    public void hideProgress() {
        if (progressBar.isShown()) {
            progressBar.setEnabled(false);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * True only with an active network that is both connected and available; no active network
     * gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    /**
     * Window features must be requested before setContentView, so the fullscreen setup comes
     * first; prefs and the bar are set before checkNetworkAndLoad uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        adIndex = prefs.getInt(getString(R.string.current_ad), 0);

        progressBar = (ProgressBar) findViewById(R.id.pgbr);
        progressBar.setIndeterminate(false);
        checkNetworkAndLoad();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from the Wi-Fi settings screen lands here, so the network check and both
        // requests run again, unless they were already sent (selectedAds is set when they are).
        if (selectedAds == null) {
            checkNetworkAndLoad();
        }
        // When the shared ad has neither loaded nor is loading, as after a failed load, a new
        // manager is built, and its constructor starts a fresh request.
        if (!AppApplication.adManager.isLoaded() && !AppApplication.adManager.isLoading()) {
            AppApplication.adManager = new InterstitialAdManager(getApplicationContext());
        }
    }

    /**
     * Ads go under the current_ad string key only when at least one was picked; finish() removes
     * the splash so Back does not return to it.
     */
    public void openAddonInfo() {
        Intent intent = new Intent(this, AddonInfoActivity.class);
        if (selectedAds != null && selectedAds.size() > 0) {
            intent.putParcelableArrayListExtra(
                    getString(R.string.current_ad),
                    selectedAds);
        }
        startActivity(intent);
        finish();
    }
}
