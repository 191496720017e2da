/*
 * Reads a vehicle add-on JSON asset on a background task, keeps the entries whose type is "map" as
 * AddonItem objects, and shows them in a list, sometimes with one AdData entry inserted. onCreate
 * must run first, because it sets the context and preferences that onCreateView, the loader and
 * the network check use; onCreateView then builds the progress dialog and starts loading, and
 * setupMapList runs once parsing ends. A click on an add-on passes through the shared "rating"
 * preference, the interstitial ad manager and a short timer before the details screen opens, while
 * a click on an ad entry opens its store page. The items list and selectedPosition are shared by
 * the loader, both click paths and openAddonDetails.
 */
package com.teldatro.modpe.addon;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldatro.modpe.AddonDetailsActivity;
import com.teldatro.modpe.AppApplication;
import com.teldatro.modpe.FileUtils;
import com.teldatro.modpe.MapsInstructionsActivity;
import com.teldatro.modpe.R;
import com.teldatro.modpe.adapter.MixedAdapter;
import com.teldatro.modpe.Utills.AddonItem;
import com.teldatro.modpe.Utills.AdData;
import com.teldatro.modpe.Utills.ColorName;
import com.teldatro.modpe.Utills.InterstitialAdManager;
import com.teldatro.modpe.Utills.ItemClickSupport;
import com.teldatro.modpe.Utills.ui.SafeStateRecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapsFragment extends Fragment {
    /**
     * The list of this fragment's latest view.
     */
    SafeStateRecyclerView mapsList;
    /**
     * Holds AddonItem entries and at most one AdData; loadMaps replaces it with a new list on each
     * call.
     */
    ArrayList<Object> items;
    /**
     * Filled by onSaveInstanceState and read back by onViewStateRestored; stays null until a save
     * has happened.
     */
    Parcelable savedScrollState;
    private Button instructionsButton;
    private ProgressBar progressBar;
    private String param1;
    private String param2;
    private Context context;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private StaggeredGridLayoutManager layoutManager;
    private SharedPreferences preferences;
    private ArrayList<String> types = new ArrayList<>();
    /**
     * Stays -1 until the item click listener sets it, so openAddonDetails must only run after a
     * click.
     */
    private int selectedPosition = -1;
    private AdData adData = null;
    /**
     * Only the second button of the rating dialog changes this, setting it to false.
     */
    private boolean showAds = true;
    /**
     * Kept so that onDestroy can cancel a countdown that is still pending.
     */
    private CountDownTimer countDownTimer;
    private ProgressDialog progressDialog;

    public MapsFragment() {
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void openAddonDetails() {
        // The cast needs the entry at selectedPosition to be an AddonItem; the click listener
        // checks this before the paths that lead here.
        Intent addons = new Intent(getActivity(), AddonDetailsActivity.class);
        addons.putExtra(getString(R.string.model_key), (AddonItem) items.get(selectedPosition));
        startActivity(addons);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_map_vehicle, container, false);

        mapsList = (SafeStateRecyclerView) view.findViewById(R.id.rv_maps);
        instructionsButton = (Button) view.findViewById(R.id.btn_instructions);

        // Uses the context assigned in onCreate, so that must have run before this point.
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        instructionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mapsIntent = new Intent(getActivity(), MapsInstructionsActivity.class);
                startActivity(mapsIntent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        // The list stays hidden and the spinner visible until setupMapList swaps them after
        // parsing.
        mapsList.setVisibility(View.INVISIBLE);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_addon);
        progressBar.setVisibility(View.VISIBLE);
        // Parsing runs in the background, so the view is returned while the list is still empty.
        loadMaps();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * The button with id dialogButtonCancel leads to rating, while the one with id dialogButtonOK
     * is relabelled with the cancel string and only closes the dialog.
     */
    public void showRatingDialog(Context context, String title, String desc) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.rating_d);

        TextView t = (TextView) dialog.findViewById(R.id.title);
        TextView d = (TextView) dialog.findViewById(R.id.desc);
        final Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
        Button dialogButtonOk = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButtonOk.setText(getString(R.string.cancel));
        t.setText(title);
        d.setText(desc);
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection the dialog is replaced by one whose "OK" mode opens the WiFi
                // settings.
                if (hasNetwork()) {
                    dialog.dismiss();
                    rateApp();
                } else {
                    dialog.dismiss();
                    showInstallDialog("Turn WiFi ON and Retry", "OK");
                }
            }
        });
        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showAds = false;
            }
        });

        dialog.show();
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        // Without arguments adData stays null, and setupMapList then inserts no ad.
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
            adData = getArguments().getParcelable("adData2");
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        context = getContext();
    }

    /**
     * The mode is both the button label and the switch: it picks the install-error title when it
     * equals the install string, and only "OK", ignoring case, opens WiFi settings before closing
     * the dialog.
     */
    public void showInstallDialog(String appName, final String mode) {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setMessage(appName);
        int mTitle;
        if (mode.equalsIgnoreCase(getString(R.string.install))) {
            mTitle = R.string.app_mcpe_error_title;
        } else {
            mTitle = R.string.app_error;
        }
        alertDialog.setTitle(getString(mTitle));
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, mode,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (mode.equalsIgnoreCase("OK"))
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Writes the same "rating" key that shouldShowRating reads; true means ads and the rating
     * prompt still apply, and false sends add-on clicks straight to the details screen.
     */
    public void setRatingShown(boolean bool) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("rating", bool);
        editor.apply();
    }

    public void setupMapList() {
        // The ad goes in the third slot (last in a shorter list) only on the first activity, when
        // adData exists and its active flag is "1".
        if (AppApplication.getInstance().activityCount == 1 && adData != null && adData.getEnabled().equalsIgnoreCase("1")) {
            // Math.min keeps the index in range: with 5 items the ad goes to index 2, with 1 item
            // to index 1 at the end, and with none to index 0.
            items.add(Math.min(2, items.size()), adData);
        }
        progressBar.setVisibility(View.GONE);
        mapsList.setVisibility(View.VISIBLE);
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mapsList.setHasFixedSize(true);
        mapsList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MixedAdapter(getContext(), items, new MixedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View item, int position) {
                openMarketPage(((AdData) items.get(position)).getPackageName());
            }

        });
        mapsList.setAdapter(adapter);

        // Row clicks are handled here, with the position used to index items directly, so the
        // adapter positions must match items.
        ItemClickSupport.from(mapsList).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, int position, View v) {
                        selectedPosition = position;

                        if (items.get(position) instanceof AddonItem) {
                            // The rating prompt shows when initCount is a multiple of 4 (0, 4, 8
                            // and so on), loadCount is 1 and the rating flag is still true; the
                            // click then stops without opening anything.
                            if (AppApplication.initCount % 4 == 0 && AppApplication.loadCount == 1) {
                                if (shouldShowRating()) {
                                    showRatingDialog(getContext(), "Install Addon?", "Please Rate this App to remove Ads.");
                                    return;
                                }
                            }
                            // While the flag is true, a loaded ad is shown and this click returns
                            // without opening details, which are left to onAdClosed; otherwise a
                            // new ad is requested only when none is loading and the manager state
                            // is NOTHING, and the timer gives it a short window.
                            if (shouldShowRating()) {
                                if (AppApplication.adManager.isLoaded()) {
                                    AppApplication.adManager.showAd();
                                    return;
                                } else {
                                    if (!AppApplication.adManager.isLoading() && InterstitialAdManager.state == InterstitialAdManager.AdState.NOTHING) {
                                        AppApplication.adManager.requestAd();
                                    }
                                }
                                startAdTimer();
                            } else {
                                // After the user has gone to rate, the flag is false and add-on
                                // clicks skip ads entirely.
                                openAddonDetails();
                            }
                        } else if (items.get(position) instanceof AdData) {
                            // On an ad row only the install view reacts, and it opens the store
                            // page for that ad's package.
                            if (v.getId() == R.id.tv_install) {
                                openMarketPage(((AdData) items.get(position)).getPackageName());
                            }
                        }


                    }
                }
        );
    }

    public void rateApp() {
        if (hasNetwork()) {
            // The flag is cleared before the store opens, so ads stop whether or not a rating is
            // actually left.
            setRatingShown(false);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            startActivity(i);
        } else {
            showInstallDialog("Turn WiFi ON and Retry", "OK");
        }
    }

    // Waits briefly for the interstitial ad, then shows it or opens the details
    public void startAdTimer() {
        // The dialog was made non-cancelable in onCreateView, so it holds the screen until the
        // countdown ends.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        // With 2010 ms in total and a 2000 ms interval, onTick does nothing useful and onFinish
        // runs after about two seconds.
        countDownTimer = new CountDownTimer(2010, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // An ad that loaded during the wait is shown in place of the details; otherwise
                // the details open at once for selectedPosition.
                if (AppApplication.adManager.isLoaded()) {
                    countDownTimer.cancel();
                    AppApplication.adManager.showAd();
                } else {
                    openAddonDetails();
                }
            }
        }.start();
    }

    public boolean hasNetwork() {
        // The local variable shadows the context field; the service is looked up through
        // this.context, which onCreate sets.
        ConnectivityManager context = (ConnectivityManager)
                this.context.
                        getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (context != null) {
            activeNetwork = context.getActiveNetworkInfo();
        }
        // True only when an active network exists, is connected and is available; a missing
        // service or a missing network gives false.
        boolean isConnected =
                activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable();

        return isConnected;
    }

    public boolean shouldShowRating() {
        // Defaults to true, so the rating and ad path applies until setRatingShown(false) is
        // stored.
        return preferences.getBoolean("rating", true);
    }

    public void onAdClosed() {
        // Opens the details for the item clicked before the ad was shown.
        openAddonDetails();
    }

    public void loadMaps() {

        // The list is new on each call, and the task fills it off the main thread before
        // setupMapList hands it to the adapter.
        items = new ArrayList<Object>();
        // The path is relative to the app's assets and is passed to readAssetFile as jsonPath[0].
        new LoadMapsTask().execute("vaddons/vehicleaddons.json");
    }

    public void openMarketPage(String packageId) {
        // With no connection the store is not opened; the WiFi prompt is shown instead.
        if (hasNetwork()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=" + packageId));
            startActivity(i);
        } else {
            showInstallDialog("Turn WiFi ON and Retry", "OK");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending ad timer must not open the details once the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored in a field rather than in outState, so onViewStateRestored can only restore it
        // within the same instance.
        savedScrollState = mapsList.onSaveInstanceState();

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Reads the field set by onSaveInstanceState, which is null if no save has happened on
        // this instance.
        mapsList.onRestoreInstanceState(savedScrollState);
    }

    @SuppressLint("StaticFieldLeak")
    class LoadMapsTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String parseMaps(String... jsonPath) {
            String addonsJson = FileUtils.readAssetFile(jsonPath[0], context);
            try {
                JSONArray jsonArray = new JSONArray(addonsJson);
                // An empty array yields no items, leaving the list empty.
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject object = jsonArray.getJSONObject(i);
                        // Entries of any other type are skipped, and the comparison ignores case.
                        if (object.getString("type").equalsIgnoreCase("map")) {
                            ArrayList<String> packageIds = new ArrayList<>();

                            // url_rp gives a list of package ids, and rp_names gives name and
                            // color pairs that become ColorName objects.
                            JSONArray ids = object.getJSONArray("url_rp");
                            for (int j = 0; j < ids.length(); j++) {
                                packageIds.add(ids.getString(j));
                            }
                            ArrayList<ColorName> rpName = new ArrayList<>();
                            JSONArray rpJSONArray = object.getJSONArray("rp_names");
                            for (int j = 0; j < rpJSONArray.length(); j++) {
                                rpName.add(new ColorName(rpJSONArray.getJSONObject(j).getString("name"), rpJSONArray.getJSONObject(j).getString("color")));

                            }
                            // Each type string is added once, compared with case, so "Map" and
                            // "map" would both be kept.
                            if (!types.contains(object.getString("type"))) {
                                types.add(object.getString("type"));
                            }
                            AddonItem item = new AddonItem(
                                    object.getString("name"),
                                    object.getString("type"),
                                    getResources().getIdentifier(object.getString("icon"), "drawable", context.getPackageName()),
                                    object.getString("url_bp"),
                                    packageIds,
                                    object.getString("info_file"),
                                    rpName,
                                    object.getString("extra_guide")
                            );
                            // The string "0" marks an item with no second icon and is stored as 0;
                            // any other value is looked up as a drawable name.
                            if (object.getString("icon_other").equalsIgnoreCase("0")) {
                                item.setOtherIcon(0);
                            } else {

                                item.setOtherIcon(getResources().getIdentifier(
                                        object.getString("icon_other"), "drawable", context.getPackageName()));
                            }
                            // Items are added off the main thread, which works only because the
                            // list has not yet been given to an adapter.
                            items.add(item);
                        }
                    }

                    // The result is always null, and onPostExecute ignores it.
                    return null;
                }
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected String doInBackground(String... jsonPath) {
            return parseMaps(jsonPath);
        }

        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
        }

        @Override
        protected void onPostExecute(String _result) {
            // Runs on the main thread after parsing, so the views can be changed here.
            onLoadFinished(_result);
        }

        protected void onLoadFinished(String _result) {
            setupMapList();
        }
    }
}
