/*
 * Loads addon entries from a bundled JSON asset on a background task, shows them in a list with an
 * optional ad entry, and gates opening an addon's details behind a rating prompt or an
 * interstitial ad. onCreate reads the arguments and preferences, and onCreateView builds the views
 * and starts loadAddons, whose AddonLoadTask fills items off the main thread and then calls
 * showAddonList on the main thread. A row click records selectedPosition, which openAddonDetails
 * later reads, whether straight away, after the ad timer, or through openDetailsAfterAd. The
 * "rating" preference decides the path: once openRatingPage stores false, clicks skip both the
 * prompt and the ad.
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
import com.teldatro.modpe.AddonInstructionsActivity;
import com.teldatro.modpe.AppApplication;
import com.teldatro.modpe.FileUtils;
import com.teldatro.modpe.R;
import com.teldatro.modpe.Utills.AdData;
import com.teldatro.modpe.Utills.InterstitialAdManager;
import com.teldatro.modpe.Utills.AddonItem;
import com.teldatro.modpe.Utills.ColorName;
import com.teldatro.modpe.Utills.ItemClickSupport;
import com.teldatro.modpe.Utills.ui.SafeStateRecyclerView;
import com.teldatro.modpe.adapter.MixedAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddonFragment extends Fragment {
    SafeStateRecyclerView recyclerView;
    /**
     * Holds AddonItem entries plus the AdData entry that showAddonList may insert; loadAddons
     * replaces it with a new list before each load.
     */
    ArrayList<Object> items;
    private String firstParam;
    private String secondParam;
    private Button instructionsButton;
    private ProgressDialog progressDialog;
    /**
     * Stays -1 until the first row click; openAddonDetails indexes items with it, so a click must
     * come first.
     */
    private int selectedPosition = -1;
    /**
     * Collects distinct type strings seen while parsing; only entries that passed the "addon"
     * check reach it.
     */
    private ArrayList<String> types = new ArrayList<>();
    private Context context;
    private SharedPreferences preferences;
    /**
     * Comes from the "adData1" argument; when it is absent, showAddonList adds no ad entry.
     */
    private AdData adData = null;
    /**
     * Set to false when the rating dialog is declined; the stored "rating" preference is left
     * untouched by that.
     */
    private boolean showRating = true;
    /**
     * Kept in a field so onDestroy can cancel a timer that is still running.
     */
    private CountDownTimer countDownTimer;
    private StaggeredGridLayoutManager gridLayoutManager;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private ProgressBar progressBar;
    Parcelable listState;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void openAddonDetails() {
        // The selected item is passed as an extra under the model_key string; selectedPosition
        // must point at an AddonItem for the cast to hold, and the click handler only leads here
        // from AddonItem rows.
        Intent intent;
        intent = new Intent(this.getActivity(), AddonDetailsActivity.class);
        intent.putExtra(this.getString(com.teldatro.modpe.R.string.model_key), (AddonItem) this.items.get(this.selectedPosition));
        this.startActivity(intent);
        this.getActivity().overridePendingTransition(com.teldatro.modpe.R.anim.slide_in_right, com.teldatro.modpe.R.anim.slide_out_left);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(com.teldatro.modpe.R.layout.fragment_addon, container, false);
        recyclerView = (SafeStateRecyclerView) view.findViewById(com.teldatro.modpe.R.id.rv_maps);
        instructionsButton = (Button) view.findViewById(com.teldatro.modpe.R.id.btn_instructions);
        // context is assigned in onCreate, so onCreate must have run before this view is built.
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(com.teldatro.modpe.R.string.loading));
        instructionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddonFragment.this.getActivity(), AddonInstructionsActivity.class);
                AddonFragment.this.startActivity(intent);
                AddonFragment.this.getActivity().overridePendingTransition(com.teldatro.modpe.R.anim.slide_in_right, com.teldatro.modpe.R.anim.slide_out_left);
            }
        });
        // The list stays hidden behind the spinner until showAddonList swaps their visibility once
        // parsing ends.
        recyclerView.setVisibility(View.INVISIBLE);
        progressBar = (ProgressBar) view.findViewById(com.teldatro.modpe.R.id.progress_bar_addon);
        progressBar.setVisibility(View.VISIBLE);
        // The load runs asynchronously, so the view is returned before items is filled.
        loadAddons();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The button with the cancel id acts as the rate action, while the OK-id button is relabelled
     * cancel and only declines. Rating with a network opens the store page, which also stores the
     * preference as false; without a network it shows the error dialog that leads to Wi-Fi
     * settings.
     */
    public void showRatingDialog(Context context, String title, String messsge) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.rating_d);
        TextView text = (TextView) dialog.findViewById(R.id.title);
        TextView desc = (TextView) dialog.findViewById(R.id.desc);


        Button dialogButton1 = (Button) dialog.findViewById(R.id.dialogButtonCancel);
        Button dialogButton2 = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton2.setText(getString(R.string.cancel));
        text.setText(title);
        desc.setText(messsge);

        dialogButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    dialog.dismiss();
                    openRatingPage();
                } else {
                    dialog.dismiss();
                    showErrorDialog("Turn WiFi ON and Retry", "OK");
                }


            }
        });
        dialogButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AddonFragment.this.showRating = false;


            }
        });

        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both params and adData stay null.
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
            adData = getArguments().getParcelable("adData1");
        }
        // Both values come from the attached context, which later code such as isNetworkAvailable
        // and parseAddons relies on.
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        context = getContext();
    }

    /**
     * The title is chosen by comparing buttonText with the install string, ignoring case. With
     * "OK", which every call here passes, the neutral button opens Wi-Fi settings before
     * dismissing; any other text just dismisses.
     */
    public void showErrorDialog(String mess, final String buttonText) {
        AlertDialog alertDialog = new AlertDialog.Builder(
                getContext()).create();
        alertDialog.setMessage(mess);

        alertDialog.setTitle(getString(buttonText.equalsIgnoreCase(getString(R.string.install)) ? R.string.app_mcpe_error_title : R.string.app_error));


        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEUTRAL, buttonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (buttonText.equalsIgnoreCase("OK"))
                    startActivity(new Intent("android.settings.WIFI_SETTINGS"));

                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Stored under the same "rating" key that shouldShowRating reads with a default of true; apply
     * writes in the background.
     */
    public void saveRatingPreference(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("rating", value);
        editor.apply();
    }

    public void showAddonList() {
        // The ad entry goes in at index 2 (at the end of a shorter list) only when activityCount
        // is 1, adData exists and its enabled flag is "1". For example, [A, B, C] becomes
        // [A, B, ad, C].
        if (AppApplication.getInstance().activityCount == 1 && adData != null)
            if (adData.getEnabled().equalsIgnoreCase("1"))
                ((ArrayList) items).add(Math.min(2, items.size()), adData);
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter's own callback treats the clicked position as an ad entry and opens that
        // package's store page.
        adapter = new MixedAdapter(getContext(), items, new MixedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AdData adData = (AdData) items.get(position);
                openMarketPage(adData.getPackageName());
            }
        });
        recyclerView.setAdapter(adapter);
        // Row clicks come through ItemClickSupport, which also passes the clicked child view used
        // below to tell the install button apart.
        ItemClickSupport.from(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                selectedPosition = position;
                if (items.get(position) instanceof AddonItem) {
                    // The rating prompt appears only when initCount is a multiple of 4 (8 gives 8
                    // % 4 == 0, 6 gives 2), loadCount is 1 and the preference is still true.
                    if (AppApplication.initCount % 4 == 0 && AppApplication.loadCount == 1 && shouldShowRating()) {
                        showRatingDialog(getContext(), "Install Addon?", "Please Rate this App to remove Ads.");
                    } else if (shouldShowRating()) {
                        if (AppApplication.adManager.isLoaded())
                            AppApplication.adManager.showAd();
                        else {
                            if (!AppApplication.adManager.isLoading() && InterstitialAdManager.state == InterstitialAdManager.AdState.NOTHING)

                                if (!AppApplication.adManager.isLoading())
                                    AppApplication.adManager.requestAd();
                            startAdTimer();
                        }

                    } else openAddonDetails();
                } else if (items.get(position) instanceof AdData&&v.getId()==R.id.tv_install) {
                    openMarketPage(((AdData) items.get(position)).getPackageName());
                }
            }
        });

    }

    /**
     * Uses this app's own package name; the preference is set to false before launching, so later
     * addon clicks go straight to details.
     */
    public void openRatingPage() {
        if (isNetworkAvailable()) {
            saveRatingPreference(false);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            startActivity(intent);
        } else {
            showErrorDialog("Turn WiFi ON and Retry", "OK");
        }

    }

    // Gives the ad a short moment to load before falling back to the details screen
    public void startAdTimer() {
        if (progressDialog != null)
            if (!progressDialog.isShowing())
                progressDialog.show();
        // The timer runs 2010 ms with a 2000 ms interval; onTick does nothing, so only onFinish,
        // about two seconds after start, matters.
        countDownTimer = new CountDownTimer(2010, 2000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // The progress dialog is closed first so it does not stay over the ad or the
                // details screen.
                if (progressDialog != null)
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                // An ad that finished loading during the wait is shown; otherwise the details
                // open, so the click still leads somewhere.
                if (AppApplication.adManager.isLoaded()) {
                    countDownTimer.cancel();
                    AppApplication.adManager.showAd();

                } else {
                    openAddonDetails();
                }
            }
        }.start();
    }

    /**
     * Returns false when there is no connectivity service, no active network, or the network is
     * not both connected and available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connMgr != null)
            networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable());
    }

    public boolean shouldShowRating() {
        return preferences.getBoolean("rating", true);
    }

    /**
     * Opens details for the last selected position, with the same requirement that it points at an
     * AddonItem.
     */
    public void openDetailsAfterAd() {

        openAddonDetails();

    }


    public void loadAddons() {
        items = new ArrayList<>();
        // The path is relative to the app's assets; resetting items first means parsing appends to
        // an empty list.
        new AddonLoadTask().execute(new String[]{"vaddons/vehicleaddons.json"});
    }

    public void openMarketPage(String packageName) {
        if (isNetworkAvailable()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            startActivity(intent);
        } else {
            showErrorDialog("Turn WiFi ON and Retry", "OK");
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
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Captures the list's scroll and layout state into listState for onViewStateRestored.
        listState = recyclerView.onSaveInstanceState();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // On a first creation no state was saved, so listState is still null here.
        recyclerView.onRestoreInstanceState(listState);
    }

    @SuppressLint("StaticFieldLeak")
    class AddonLoadTask extends AsyncTask {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            onProgressUpdate((String[]) values);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The String array given to execute arrives as params itself, so the cast holds and
            // params[0] is the asset path.
            return parseAddons((String[]) params);
        }

        protected String parseAddons(String... params) {
            final JSONArray array;
            try {
                // The asset text must be a top-level JSON array; a parse error here, or any
                // missing key below, ends in the catch.
                array = new JSONArray(FileUtils.readAssetFile(params[0], context));
                // An empty array adds no items.
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        final AddonItem addonItem;

                        // Only entries whose type equals "addon", ignoring case, become items; all
                        // others are skipped.
                        if (object.getString("type").equalsIgnoreCase("addon")) {

                            ArrayList<String> urls = new ArrayList<>();
                            // The url_rp strings are copied in their array order.
                            JSONArray arrayurls_rp = object.getJSONArray("url_rp");
                            for (int j = 0; j < arrayurls_rp.length(); j++) {
                                urls.add(arrayurls_rp.getString(j));

                            }

                            ArrayList<ColorName> colorNames = new ArrayList<>();
                            // Each rp_names object must have both a name and a color; each pair
                            // becomes one ColorName.
                            JSONArray jsonArray = object.getJSONArray("rp_names");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                colorNames.add(new ColorName(jsonArray.getJSONObject(j).getString("name"), jsonArray.getJSONObject(j).getString("color")));

                            }
                            if (!(types.contains(object.getString("type")))) {
                                types.add(object.getString("type"));
                            }
                            // Icons are resolved by drawable name, and getIdentifier returns 0 for
                            // an unknown name; name, url_bp, info_file and extra_guide must all be
                            // present.
                            addonItem = new AddonItem(object.getString("name"), object.getString("type"), getResources().getIdentifier(object.getString("icon"), "drawable", context.getPackageName()),
                                    object.getString("url_bp"), urls, object.getString("info_file"), colorNames, object.getString("extra_guide"));
                            // An icon_other of "0" stores no other icon; any other value stores the
                            // drawable id looked up by that name.
                            if (object.getString("icon_other").equalsIgnoreCase("0")) {
                                addonItem.setOtherIcon(0);
                            } else {
                                addonItem.setOtherIcon(getResources().getIdentifier(object.getString("icon_other"), "drawable", context.getPackageName()));
                            }
                            items.add(addonItem);
                        }


                    }


                }
            } catch (JSONException e) {
                // A bad entry ends the loop, but entries added before it stay, and onPostExecute
                // still shows the list.
                e.printStackTrace();
            }


            // The result is always null; finishLoading ignores it.
            return null;

        }

        protected void finishLoading(String unused) {
            showAddonList();
        }

        @Override
        protected void onPostExecute(Object unused) {
            // Runs on the main thread, which is why showAddonList can change views here.
            finishLoading((String) unused);
        }
    }
}
