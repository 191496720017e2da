/*
 * Shows a fixed installation guide for addons as a three-entry list with a sticky header
 * decoration. The up arrow and the back button both close the screen with the same slide-out
 * animation.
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

public class AddonInstructionsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    RecyclerView guideList;
    ArrayList<AddonItem> guideItems;

    public void setupToolbar(String customTitle) {
        toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(customTitle);

        // Up arrow is enabled here and handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setupGuideList() {
        guideItems = new ArrayList<>();
        // The first entry joins guide texts one to six with a blank line between each, so they
        // read as paragraphs of one entry shown with image vs1; the trailing arguments are left
        // null.
        guideItems.add(new AddonItem(getString(R.string.addon_guide_1)
                + "\n\n" + getString(R.string.addon_guide_2)
                + "\n\n" + getString(R.string.addon_guide_3)
                + "\n\n" + getString(R.string.addon_guide_4)
                + "\n\n" + getString(R.string.addon_guide_5)
                + "\n\n" + getString(R.string.addon_guide_6), "Addon", R.drawable.vs1,
                null, null, null, null, null));
        guideItems.add(new AddonItem(getString(R.string.addon_guide_7), "Addon", R.drawable.vs2,
                null, null, null, null, null));
        guideItems.add(new AddonItem(getString(R.string.addon_guide_8), "Addon", R.drawable.vs3,
                null, null, null, null, null));

        guideList = findViewById(R.id.rv_guide);
        // The same list is given both to the constructor and to addItems.
        HeaderItemAdapter adapter = new HeaderItemAdapter(guideItems, this, " Guide");
        adapter.addItems(guideItems);

        guideList.setAdapter(adapter);
        guideList.setLayoutManager(new LinearLayoutManager(this));
        // The decoration takes its header views from the adapter, so it must wrap the same adapter
        // instance set on the list.
        guideList.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
    }

    @Override
    public void onBackPressed () {
        super.onBackPressed();
        // Set after super so the slide animation applies to the closing transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addon_instructions);

        setupToolbar("Instructions");

        setupGuideList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

        return super.onOptionsItemSelected(item);
    }
}
