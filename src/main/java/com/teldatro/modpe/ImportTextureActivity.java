/*
 * Shows the import texture layout and does nothing else beyond setting the content view.
 */
package com.teldatro.modpe;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ImportTextureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_texture);
    }
}
