/*
 * Runs one screen that offers a script mod and a texture pack for download, along with info,
 * instructions, store and rating buttons. An import click records which item is wanted in
 * pendingModImport and sets the static importMapRequested flag. It then asks for a rating, shows
 * an interstitial ad, or goes straight to startModImport, which checks that the launcher package
 * is installed and hands off to startDownload. startDownload checks the network and storage
 * permission before calling downloadModFile or downloadTexturePack; the texture path also runs
 * ResourceDownloadTask, which fetches and unzips the sounds archive and records success in shared
 * preferences. The stored "rating" boolean gates every ad and rating prompt, and onCreate must run
 * before onCreateView because view setup reuses the context it stores.
 */
package com.teldatro.modpe.addon;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldatro.modpe.AppApplication;
import com.teldatro.modpe.AppConstants;
import com.teldatro.modpe.InfoActivity;
import com.teldatro.modpe.InstructionsActivity;
import com.teldatro.modpe.R;
import com.teldatro.modpe.Utills.DownloadCallback;
import com.teldatro.modpe.Utills.InterstitialAdManager;
import com.teldatro.modpe.Utills.ScriptDownloader;
import com.teldatro.modpe.Utills.TexturePackInstaller;
import com.teldatro.modpe.Utills.ZipExtractor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * Registers as an AnimationListener so the optional fade animations can toggle animatedLayout's
 * visibility when they start.
 */
public class ModFragment extends Fragment implements Animation.AnimationListener {
    private static int requestCount;
    private static boolean dialogShown;
    /**
     * Static, so it survives across instances of the fragment; it is set by either import button
     * and cleared only by startModImport just before a download begins, which turns a later
     * resumeAfterInfo call into a no-op once it has been consumed.
     */
    private static boolean importMapRequested;
    private int pendingResultCode = 0;
    private static String cachedName;
    private Activity hostActivity;
    /**
     * Chooses between the two downloads in startDownload: true after the mod button and false
     * after the texture button.
     */
    private boolean pendingModImport = false;
    /**
     * Set only when the info button shows an ad, so resumeAfterInfo knows to open the info screen
     * rather than continue an import.
     */
    private boolean pendingInfoOpen = false;
    private String mParam1;
    private String mParam2;

    private Context context;
    private String modFileName = "";
    private static boolean firstRun = true;
    private String downloadFileName;
    private Typeface pixelTypeface;
    private TextView modNoteView;
    private Button importModButton;
    private Button infoButton;
    private Button instructionsButton;
    private Button moreAppsButton;
    private Button rateUsButton;
    private Button importTextureButton;
    private RelativeLayout animatedLayout;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    /**
     * Replaced with a fresh Dialog before each download so every downloader gets its own progress
     * dialog.
     */
    private Dialog progressDialog;
    private boolean actionPending = false;
    private boolean launcherInstalled;
    /**
     * Loaded from the default shared preferences in onCreate; it holds the "rating" flag read by
     * shouldShowRating and written by saveRatingFlag.
     */
    private SharedPreferences ratingPrefs;
    private String textureZipName;
    private LinearLayout mainLayout;
    private static boolean showIntro = true;
    private static boolean wifiPromptPending;
    String[] options = {"one", "two"};
    private long lastClickTime = 0;
    private String statusText = "";
    private boolean isActive = true;
    private boolean adPending = false;
    private boolean downloadStarted = false;
    private boolean installStarted = false;
    private static boolean ratingPending;

    /**
     * Builds the custom rating dialog; the button bound as btnOpenMarket opens the store rating
     * page only when a network is available, and otherwise swaps this dialog for the Wi-Fi error
     * dialog.
     */
    public void showRatingDialog(Context context, String title, String message) {
        final Dialog dialog = new Dialog(context);

        dialog.setContentView(R.layout.rating_d);

        // set the custom dialog components - text and buttons
        TextView t = (TextView) dialog.findViewById(R.id.title);
        TextView desc = (TextView) dialog.findViewById(R.id.desc);
        Button btnOpenMarket = (Button) dialog.findViewById(R.id.dialogButtonCancel);
        Button btnCancel = (Button) dialog.findViewById(R.id.dialogButtonOK);

        // Only the cancel text is set here, so the other button keeps whatever text the rating_d
        // layout gives it.
        btnCancel.setText(getString(R.string.cancel));

        t.setText(title);
        desc.setText(message);
        btnOpenMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    dialog.dismiss();
                    openMarketRating();
                } else {
                    dialog.dismiss();
                    showErrorDialog("Turn WiFi ON and Retry", "OK");
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The cancel button clears ratingDismissed but leaves the stored "rating"
                // preference unchanged, so later clicks can show this prompt again.
                ratingDismissed = false;
            }
        });

        dialog.show();
    }

    /**
     * Silently does nothing if importMapRequested has already been consumed; without the launcher
     * package it shows a dialog whose "GO" button opens that package's store page.
     */
    private void startModImport() {
        if (checkLauncherInstalled()) {
            if (importMapRequested) {
                importMapRequested = false;
                startDownload();
            } else {
                return;
            }
        } else {
            showMessageDialog("Install BlockLauncher first then Retry! ", "GO");
            return;
        }
    }

    private void setupClickListeners() {
        // Starts the note's entrance animation once, at the point where the listeners are attached
        // after the views are bound.
        animateView(modNoteView);
        infoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // While the rating flag is still true, a ready ad is shown in place of the info
                // screen and pendingInfoOpen defers the screen to resumeAfterInfo; once the flag
                // is false the screen opens directly.
                if (shouldShowRating()) {
                    if (AppApplication.adManager.isLoaded()) {
                        pendingInfoOpen = true;
                        AppApplication.initCount++;
                        AppApplication.adManager.showAd();
                        return;
                    } else {
                        // A new ad is requested only when the manager is idle (state NOTHING and
                        // not loading), so repeated clicks do not stack requests.
                        if (AppApplication.adManager.state == InterstitialAdManager.AdState.NOTHING && !AppApplication.adManager.isLoading()) {
                            AppApplication.adManager.requestAd();
                        }
                        startActivity(new Intent(getContext(), InfoActivity.class));
                        // The activity is checked before the transition because the fragment may
                        // have been detached by the time the click arrives.
                        if (getActivity() == null) {
                            return;
                        }
                        ModFragment.this.getActivity().overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                        return;
                    }
                } else {
                    startActivity(new Intent(getContext(), InfoActivity.class));
                    if (getActivity() == null) {
                        return;
                    }
                    ModFragment.this.getActivity().overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                    return;
                }
            }
        });
        instructionsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(getContext(), InstructionsActivity.class));
                if (getActivity() != null) {
                    ModFragment.this.getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
            }
        });
        importModButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                importMapRequested = true;
                pendingModImport = true;
                // ask for a rating before unlocking the download
                if (AppApplication.initCount % 4 == 0 && AppApplication.loadCount == 1 && shouldShowRating()) {
                    showRatingDialog(context, "Install Map?", "Please Rate this App to unlock this Map");
                } else {
                    if (shouldShowRating()) {
                        // Showing an ad returns before startModImport, leaving importMapRequested
                        // set so resumeAfterInfo can continue the import later; each ad shown
                        // advances initCount, which shifts the modulo-4 rating check above.
                        if (AppApplication.adManager.isLoaded()) {
                            AppApplication.initCount++;
                            AppApplication.adManager.showAd();
                            return;
                        } else {
                            if (AppApplication.adManager.state == InterstitialAdManager.AdState.NOTHING && !AppApplication.adManager.isLoading()) {
                                AppApplication.adManager.requestAd();
                            }
                        }
                    }
                    startModImport();
                }
            }
        });
        importTextureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // False here sends startDownload to the texture pack path instead of the mod
                // script.
                pendingModImport = false;
                importMapRequested = true;
                // ask for a rating before unlocking the download
                if (AppApplication.initCount % 4 == 0 && AppApplication.loadCount == 1 && shouldShowRating()) {
                    showRatingDialog(getContext(), "Install Map?", "Please Rate this App to unlock this Map");
                } else {
                    if (shouldShowRating()) {
                        if (AppApplication.adManager.isLoaded()) {
                            AppApplication.initCount++;
                            AppApplication.adManager.showAd();
                            return;
                        } else {
                            if (AppApplication.adManager.state == InterstitialAdManager.AdState.NOTHING && !AppApplication.adManager.isLoading()) {
                                AppApplication.adManager.requestAd();
                            }
                        }
                    }
                    startModImport();
                }
            }
        });
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("market://search?q=pub:ExampleDeveloper"));
                    startActivity(intent);
                } else {
                    showMessageDialog("Turn WiFi ON and Retry", "OK");
                    wifiPromptPending = true;
                }
            }
        });
        rateUsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openMarketRating();
            }
        });
    }

    /**
     * Uses the context stored in onCreate, which is why onCreateView can call this before
     * bindViews has run.
     */
    private void createProgressDialog() {
        progressDialog = new Dialog(context, R.style.custom_dialog_style);
    }

    /**
     * Counts a package as installed only if it has a launch intent and that intent resolves to at
     * least one default-category activity.
     */
    private boolean isAppInstalled(Context context, String packagename) {

        PackageManager pm = context.getPackageManager();
        Intent appStartIntent = pm.getLaunchIntentForPackage(packagename);
        if (null != appStartIntent) {
            List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(appStartIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfoList.size() > 0) {
                return true;
            }
        }
        return false;
    }

    private void bindViews(View view) {
        context = getContext();
        pixelTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Minecraftia.ttf");
        // settingsPrefs comes from the same default preferences file as ratingPrefs; it must be
        // set here before onActivityResult or ResourceDownloadTask writes to it.
        settingsPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        getActivity().getWindow().setGravity(Gravity.BOTTOM);
        hostActivity = getActivity();

        modNoteView = (TextView) view.findViewById(R.id.mod_note);

        importModButton = (Button) view.findViewById(R.id.btn_import_mod);
        importTextureButton = (Button) view.findViewById(R.id.btn_import_texture);
        infoButton = (Button) view.findViewById(R.id.btn_info);
        instructionsButton = (Button) view.findViewById(R.id.btn_instructions);
        moreAppsButton = (Button) view.findViewById(R.id.imgbtn_more_apps);
        rateUsButton = (Button) view.findViewById(R.id.imgbtn_rateus);
        mainLayout = (LinearLayout) view.findViewById(R.id.mainlayout);
        // 4 is the platform value of View.INVISIBLE, so a layout left invisible is made visible
        // again whenever the view is rebuilt.
        if (mainLayout.getVisibility() == 4)
            mainLayout.setVisibility(View.VISIBLE);
        importModButton.setTypeface(pixelTypeface);
        infoButton.setTypeface(pixelTypeface);
        instructionsButton.setTypeface(pixelTypeface);
        moreAppsButton.setTypeface(pixelTypeface);
        rateUsButton.setTypeface(pixelTypeface);
        importTextureButton.setTypeface(pixelTypeface);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mod, container, false);
        createProgressDialog();
        bindViews(view);
        setupClickListeners();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Restores full opacity on the main layout whichever result comes back.
        mainLayout.setAlpha(1.0F);

        // pendingResultCode is only ever reset to 0 in this class, so this branch runs only if it
        // has been set to 1; it then stores "NOT" under "vehiclemod" and skips the request-code
        // check.
        if (resultCode == Activity.RESULT_OK && pendingResultCode == 1) {
            pendingResultCode = 0;
            SharedPreferences.Editor prefsEditor = settingsPrefs.edit();
            prefsEditor.putString("vehiclemod", "NOT");
            prefsEditor.apply();
            return;
        }

        if (requestCode == AppConstants.sessionLimit) {
            showToast("Already Installed");
        }
    }

    /**
     * Downloads the sounds archive off the main thread and unzips it on the main thread when done;
     * the outputFile field carries the downloaded file from the background step to the
     * post-execute step.
     */
    class ResourceDownloadTask extends AsyncTask<String, String, String> {
        File outputFile = null;

        protected String downloadFile(String... aurl) {
            try {

                // The archive keeps the last path segment of the sounds URL as its name, taken
                // from downloadFileName, and is saved in the games folder on external storage.
                outputFile = new File(Environment.getExternalStorageDirectory().toString() + "/games/com.mojang/" + downloadFileName);
                URL url = new URL(aurl[0]);
                URLConnection conexion = url.openConnection();
                // This first connection is used only to log the content length; the data itself is
                // read from a second stream opened by openStream.
                conexion.connect();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + conexion.getContentLength());
                try (InputStream input = new BufferedInputStream(url.openStream());
                     OutputStream output = new FileOutputStream(outputFile)) {
                    byte data[] = new byte[1024];
                    int count;
                    // Copies in 1024-byte chunks until read returns -1 at end of stream;
                    // try-with-resources closes both streams even if the copy throws.
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
            } catch (Exception e) {
                e.toString();
                // Tells finishDownload that there is nothing to extract.
                outputFile = null;
            }
            // Always returns null, so onPostExecute passes null on and finishDownload relies only
            // on the outputFile field.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void reportProgress(String... values) {
            Log.d("ANDRO_ASYNC", values[0]);
        }

        protected void finishDownload(String file) {
            // mkdir creates only the final directory level and returns false if it already exists,
            // which is harmless because the unzip runs either way.
            File dir = new File(Environment.getExternalStorageDirectory().toString() + "/games/com.mojang/MCPE_MECH");
            dir.mkdir();
            // The sounds count as installed only once downloaded and extracted in full.
            if (outputFile == null || !ZipExtractor.unzip(outputFile, dir)) {
                return;
            }
            Log.d("doooooooooooooooooooo", "done");
            SharedPreferences.Editor prefs = settingsPrefs.edit();
            // "OK" under "GunModSounds" is written only after a full download and a successful
            // unzip.
            prefs.putString("GunModSounds", "OK");
            prefs.apply();
        }

        @Override
        protected String doInBackground(String... aurl) {
            return downloadFile(aurl);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            reportProgress(progress);
        }


        @Override
        protected void onPostExecute(String unused) {
            finishDownload(unused);
        }
    }

    /**
     * Only failures are reported: onSuccess ignores the size, and onError shows a toast when the
     * fragment still has a context.
     */
    class DownloadErrorCallback implements DownloadCallback {
        @Override
        public void onSuccess(int downloadedSize) {
        }

        @Override
        public void onError() {
            if (context != null)
                Toast.makeText(context, "Error. Retry!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks for storage access as soon as the view exists, so the permission prompt appears
        // before any download is attempted.
        requestStoragePermission();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
        // Each name is the text after the last "/"; for "dir/name.zip", lastIndexOf returns 3 and
        // substring(4, 12) yields "name.zip".
        modFileName = "https://files.example/mods/MCPE_MECH.js"
                .substring("https://files.example/mods/MCPE_MECH.js".lastIndexOf("/") + 1, "https://files.example/mods/MCPE_MECH.js".length());
        textureZipName = "https://files.example/mods/MCPE_MECH_TP.zip"
                .substring("https://files.example/mods/MCPE_MECH_TP.zip".lastIndexOf("/") + 1, "https://files.example/mods/MCPE_MECH_TP.zip".length());
        downloadFileName = AppConstants.soundsUrl
                .substring(AppConstants.soundsUrl.lastIndexOf("/") + 1, AppConstants.soundsUrl.length());

        // Stored here so that createProgressDialog and bindViews can use it in onCreateView;
        // ratingPrefs must be loaded before any click calls shouldShowRating.
        context = getContext();
        ratingPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private SharedPreferences settingsPrefs;

    public void showErrorDialog(String msg, final String button) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        AlertDialog alert = builder.create();
        alert.setMessage(msg);
        // The title switches to the app error title when the button text matches the install
        // string, ignoring case; any other text gets the generic error title.
        alert.setTitle(getString(button.equalsIgnoreCase(getString(R.string.install)) ? R.string.app_mcpe_error_title : R.string.app_error));
        alert.setButton(AlertDialog.BUTTON_NEUTRAL, button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An "OK" button (any case) also opens the Wi-Fi settings screen before the dialog
                // closes.
                if (button.equalsIgnoreCase("OK")) {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Written asynchronously with apply; false stops all further rating and ad prompts because
     * shouldShowRating then returns false.
     */
    public void saveRatingFlag(boolean flag) {
        SharedPreferences.Editor prefsEditor = ratingPrefs.edit();
        prefsEditor.putBoolean("rating", flag);
        prefsEditor.apply();
    }

    private boolean ratingDismissed = true;

    public void openMarketRating() {
        if (isNetworkAvailable()) {
            // The flag is cleared before the store opens, so even if the user leaves the store
            // without rating, the prompts stay off.
            saveRatingFlag(false);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            startActivity(intent);
        } else {
            showErrorDialog("Turn WiFi ON and Retry", "OK");
        }
    }

    /**
     * Returns false when the connectivity service or the active network is missing; a network must
     * be both connected and available to count.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
    }

    public void requestStoragePermission() {
        // Skips the request when the fragment is detached or its activity is finishing, since
        // requestPermissions needs a live activity.
        if (getActivity() == null)
            return;
        if (getActivity().isFinishing())
            return;
        int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(),
                "android.permission.READ_EXTERNAL_STORAGE");

        if (permissionCheck
                != PackageManager.PERMISSION_GRANTED) {

            // When shouldShowRequestPermissionRationale returns true, the method returns without
            // requesting anything.
            if (android.support.v4.app.ActivityCompat
                    .shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.READ_CONTACTS)) {
                return;
            } else {

                // One request for both: a second one while the first is pending would be dropped.
                android.support.v4.app.ActivityCompat
                        .requestPermissions(getActivity(),
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                5);
            }
        }
    }

    /**
     * Order matters: without a network it offers Wi-Fi settings, without read permission it offers
     * a "Grant" dialog that asks again, and only then does pendingModImport pick the download.
     */
    public void startDownload() {
        if (isNetworkAvailable()) {
            int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(
                    context, "android.permission.READ_EXTERNAL_STORAGE");
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                showMessageDialog("Grant write permission to downlaod Mod", "Grant");
            } else {
                if (pendingModImport) {
                    downloadModFile();
                } else {
                    downloadTexturePack();
                }
            }

        } else {
            showMessageDialog("Turn WiFi ON and Retry", "OK");
        }
    }

    public boolean checkLauncherInstalled() {
        launcherInstalled = isAppInstalled(getContext(), "net.zhuoweizhang.mcpelauncher");
        return launcherInstalled;
    }

    /**
     * Resumes whichever action was put off: the info screen if it was deferred, otherwise the
     * import, which downloads only while importMapRequested is still set.
     */
    public void resumeAfterInfo() {
        if (pendingInfoOpen) {
            pendingInfoOpen = false;
            startActivity(new Intent(getContext(), InfoActivity.class));
            getActivity().overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
        } else {
            startModImport();
        }
    }

    public void downloadModFile() {
        // A fresh dialog is created so ScriptDownloader receives a progress dialog that no earlier
        // download has used.
        createProgressDialog();

        if ("https://files.example/mods/MCPE_MECH.js" != null && !"https://files.example/mods/MCPE_MECH.js".equalsIgnoreCase("")) {

            // The script is saved in the public Download folder on external storage under
            // modFileName; errors are reported through DownloadErrorCallback.
            new ScriptDownloader(getActivity()).download("https://files.example/mods/MCPE_MECH.js", progressDialog, new DownloadErrorCallback(),
                    Environment.getExternalStorageDirectory().toString() + "/Download/" + modFileName, 0
            );
        } else {
            Toast.makeText(getContext(), "Error! Retry...!", Toast.LENGTH_SHORT).show();
        }
    }

    public void downloadTexturePack() {
        // The sounds archive download runs alongside the texture pack download; its success is
        // recorded separately by ResourceDownloadTask.
        new ResourceDownloadTask().execute(AppConstants.soundsUrl);
        createProgressDialog();

        if ("https://files.example/mods/MCPE_MECH_TP.zip" != null && !"https://files.example/mods/MCPE_MECH_TP.zip".equalsIgnoreCase("")) {

            // The texture pack zip is saved to the Download folder under textureZipName, and
            // TexturePackInstaller receives the same kind of fresh progress dialog and error
            // callback as the mod script.
            new TexturePackInstaller(getActivity()).download("https://files.example/mods/MCPE_MECH_TP.zip", progressDialog, new DownloadErrorCallback(),
                    Environment.getExternalStorageDirectory().toString() + "/Download/" + textureZipName, 0
            );
        } else {
            Toast.makeText(getContext(), "Error! Retry...!", Toast.LENGTH_SHORT).show();
        }
    }

    public void animateView(View animateView) {
        Animation myAnim = AnimationUtils.loadAnimation(getContext(), R.anim.myanimation);
        animateView.startAnimation(myAnim);
    }

    public void showToast(String str) {
        Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Button text picks the action: "GO" opens the launcher's store page, "OK" opens Wi-Fi
     * settings, "Grant" asks for storage permission again, and any other text just closes the
     * dialog.
     */
    public void showMessageDialog(final String string, final String buttonTitle) {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_layout);
        TextView msg = (TextView) dialog.findViewById(R.id.txt_dialogmsg);
        Button btn = (Button) dialog.findViewById(R.id.btn_dialog);
        msg.setTypeface(pixelTypeface);
        msg.setText(string);
        btn.setTypeface(pixelTypeface);
        btn.setText(buttonTitle);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (buttonTitle.equalsIgnoreCase("GO")) {
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri
                            .parse("market://details?id=net.zhuoweizhang.mcpelauncher&hl=en"));
                    startActivity(goToMarket);
                } else if (buttonTitle.equalsIgnoreCase("OK")) {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                } else if (buttonTitle.equalsIgnoreCase("Grant")) {
                    requestStoragePermission();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * The lifecycle overrides only call the superclass; nothing is saved or restored, so static
     * flags such as importMapRequested carry over between instances.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * Defaults to true, so a fresh install shows rating and ad prompts until openMarketRating
     * stores false.
     */
    public boolean shouldShowRating() {
        return ratingPrefs.getBoolean("rating", true);
    }


    @Override
    public void onAnimationStart(Animation animation) {

        // Visibility changes as each fade starts, so a fade-out hides the layout at once rather
        // than after it plays; any other animation leaves the layout as it is.
        if (animation.equals(fadeInAnimation))
            animatedLayout.setVisibility(View.VISIBLE);
        else if (animation.equals(fadeOutAnimation))
            animatedLayout.setVisibility(View.GONE);

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // Neither fade does anything when it ends, so all visibility changes happen in
        // onAnimationStart.
        if (animation.equals(fadeInAnimation)) {


        } else if (animation.equals(fadeOutAnimation)) {

        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
