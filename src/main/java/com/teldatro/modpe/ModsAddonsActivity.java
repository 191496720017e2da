/*
 * Displays the activity_mods_addons layout and does nothing else beyond inflating it.
 */
package com.teldatro.modpe;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ModsAddonsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mods_addons);

    }

}
