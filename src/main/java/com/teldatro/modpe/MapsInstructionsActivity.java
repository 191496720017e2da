/*
 * Shows a single guide entry in a RecyclerView with sticky headers, under a toolbar whose title is
 * written to a custom TextView. onCreate sets the layout, then the toolbar, then the list; this
 * order matters because both later steps look up views in that layout. Both back and the toolbar's
 * up arrow close the screen with a slide animation.
 */
package com.teldatro.modpe;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.teldatro.modpe.Utills.AddonItem;
import com.teldatro.modpe.adapter.HeaderItemAdapter;

import java.util.ArrayList;

public class MapsInstructionsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    ArrayList<AddonItem> guideItems;
    RecyclerView guideList;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_instructions);
        setupToolbar("Instructions");
        setupGuide();
    }

    /**
     * The action bar's own title is blanked so that only toolbar_title shows text. The two display
     * flags show the up arrow, whose click is handled in onOptionsItemSelected.
     */
    public void setupToolbar(String title) {
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(title);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setupGuide() {
        guideItems = new ArrayList<>();
        // The five vmap_inst strings are joined with blank lines into one body, so the list always
        // holds exactly one entry.
        guideItems.add(new AddonItem(getString(R.string.vmap_inst_1) + "\n\n" + getString(R.string.vmap_inst_2) + "\n\n" + getString(R.string.vmap_inst_3) + "\n\n"
                + getString(R.string.vmap_inst_4) + "\n\n" + getString(R.string.vmap_inst_5), "Map", 0, null, null, null, null, null));
        guideList = (RecyclerView) findViewById(R.id.rv_guide);
        HeaderItemAdapter headerItemAdapter = new HeaderItemAdapter(guideItems, this, " Guide");
        headerItemAdapter.addItems(guideItems);
        guideList.setAdapter(headerItemAdapter);
        guideList.setLayoutManager(new LinearLayoutManager(this));
        // The decoration draws headers using the same adapter instance that was set on the list.
        guideList.addItemDecoration(new StickyRecyclerHeadersDecoration(headerItemAdapter));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with nothing inflated lets the options menu be shown, and it has no
        // items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // finish comes before overridePendingTransition so that the slide applies to this exit.
        // The event is still passed on to the superclass.
        if(menuItem.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
