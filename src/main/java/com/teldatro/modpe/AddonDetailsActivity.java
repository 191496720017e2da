/*
 * Shows one AddonItem taken from the starting intent and installs its downloads into the game's
 * folders on external storage. onCreate reads the item, then fills the toolbar, the images and the
 * info text. It wires the download button to downloadItem and each resource-pack row to
 * installResourcePack with that row's position. Both paths give a downloader a URL, a new progress
 * dialog, a new InstallCallback and a target folder, and the callback reports the outcome as a
 * toast. Both click handlers depend on onCreate having set item before they run.
 */
package com.teldatro.modpe;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldatro.modpe.Utills.AddonItem;
import com.teldatro.modpe.Utills.DownloadCallback;
import com.teldatro.modpe.Utills.ItemClickSupport;
import com.teldatro.modpe.Utills.ResourcePackInstaller;
import com.teldatro.modpe.Utills.WorldDownloader;
import com.teldatro.modpe.adapter.DialogueAdapter;

/**
 * Details of the AddonItem tapped in the Addon or Map list: its name, icons and info text, a
 * download button for the pack or world (url_bp), and its resource packs (url_rp), each installed
 * on a tap into the Minecraft folders on external storage.
 */
public class AddonDetailsActivity extends AppCompatActivity {
    /**
     * Set once in onCreate from the extra stored under the model_key string; downloadItem and
     * installResourcePack read it directly, so they depend on onCreate having run.
     */
    private AddonItem item;
    private Toolbar toolbar;

    /**
     * Clears the action bar's own title and writes customTitle into the toolbar's toolbar_title
     * view instead, so the text appears once; the up arrow it enables reaches
     * onOptionsItemSelected as android.R.id.home.
     */
    public void setupToolbar(String customTitle) {
        toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(customTitle);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Absolute path with a trailing slash, e.g. folder "resource_packs" gives <external storage
     * root>/games/com.mojang/resource_packs/; the downloaders receive this as their target.
     */
    private String minecraftDir(String folder) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/" + folder + "/";
    }

    /**
     * Each download gets its own dialog in the custom style; the tests see the downloader show it
     * while running and close it at the end, on success, error or cancel.
     */
    private Dialog newProgressDialog() {
        return new Dialog(this, R.style.custom_dialog_style);
    }

    /**
     * An "addon" entry's url_bp is a behavior pack, a "map" entry's a world.
     */
    public void downloadItem() {
        // The comparison ignores case, so "Map" also takes the world branch; every other type,
        // "addon" included, installs into behavior_packs.
        if (item.getType().equalsIgnoreCase("map")) {
            new WorldDownloader(this).downloadWorld(item.getDownloadUrl(), newProgressDialog(), new InstallCallback(),
                    minecraftDir("minecraftWorlds"), 0);
        } else {
            new ResourcePackInstaller().download(this, item.getDownloadUrl(), newProgressDialog(), new InstallCallback(),
                    "", minecraftDir("behavior_packs"), 0);
        }
    }

    /**
     * position comes from the resource-pack list and indexes getResourcePackUrls, so the URL list
     * must line up with getResourcePackNames, which feeds that list; a shorter URL list throws
     * IndexOutOfBoundsException on a tap.
     */
    public void installResourcePack(int position) {
        new ResourcePackInstaller().download(this, item.getResourcePackUrls().get(position), newProgressDialog(), new InstallCallback(),
                "", minecraftDir("resource_packs"), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addon_details);
        // Filled by the lists as (name, type, icon, url_bp, url_rp, info_file, rp_names, extra_guide).
        item = getIntent().getParcelableExtra(getString(R.string.model_key));

        // Must follow setContentView, because setupToolbar looks up my_toolbar in the inflated
        // layout.
        setupToolbar(item.getName());

        ((ImageView) findViewById(R.id.img_addon)).setImageResource(item.getIcon());
        ImageView otherIcon = findViewById(R.id.img_addon_other);
        // An otherIcon of 0 means there is no second image; GONE removes the view from the layout
        // instead of leaving an empty slot.
        if (item.getOtherIcon() != 0) {
            otherIcon.setImageResource(item.getOtherIcon());
        } else {
            otherIcon.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.txt_addon_info)).setText(FileUtils.readAssetFile(item.getInfoFile(), this));

        Button downloadButton = findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadItem();
            }
        });

        RecyclerView packList = findViewById(R.id.rv_resource_packs);
        packList.setLayoutManager(new LinearLayoutManager(this));
        // Rows follow getResourcePackNames in order, which is what lets a row position double as
        // an index into the URL list.
        packList.setAdapter(new DialogueAdapter(item.getResourcePackNames(), this));
        // The tap listener sits on the RecyclerView itself, and the position it reports goes
        // straight to installResourcePack.
        ItemClickSupport.from(packList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                installResourcePack(position);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super so the transition applies to this finishing screen; it is the same slide
        // the up-arrow path uses.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu, so the options menu stays empty while the
        // toolbar keeps its up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here; every other item goes to super unchanged.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared by all three download paths; resultCode is ignored, so every success shows the same
     * toast, and as an inner class it uses the activity as the toast context.
     */
    class InstallCallback implements DownloadCallback {
        @Override
        public void onSuccess(int resultCode) {
            Toast.makeText(AddonDetailsActivity.this, "Installed successfully!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError() {
            Toast.makeText(AddonDetailsActivity.this, "Error. Retry!", Toast.LENGTH_SHORT).show();
        }
    }
}
