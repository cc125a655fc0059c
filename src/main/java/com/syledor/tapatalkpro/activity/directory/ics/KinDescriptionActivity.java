/*
 * Shows a static screen whose toolbar title is the "what is kin" string.
 */
package com.syledor.tapatalkpro.activity.directory.ics;

import android.os.Bundle;
import android.view.View;

import com.gcspublishing.tractorforum.R;

import core.main.app.util.ThemeUtil;
import core.main.base.BaseActivity;

public class KinDescriptionActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the layout is inflated
        // with it.
        ThemeUtil.applyTheme(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tk_layout_activity_kin_description);
        View toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);

        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setTitle(R.string.common_what_is_kin);
        }
    }
}
