/*
 * Home activity: applies the app theme, builds the base activity, shows its layout and hands the
 * layout's toolbar to the base class.
 */
package com.syledor.tapatalkpro.ics.slidingMenu;

import android.os.Bundle;

import com.gcspublishing.tractorforum.R;

import core.main.app.util.ThemeUtil;
import core.main.base.BaseActivity;

/**
 * The forum home: the launcher, and the screen that ForumMenuActivity returns to. It shows its
 * toolbar, titled with the app's name.
 */
public class SlidingMenuActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Comes before super.onCreate and setContentView, the point by which an activity's theme
        // has to be in place for its views.
        ThemeUtil.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tk_layout_activity_kin_description);
        // The toolbar must exist in the layout under this id, so setContentView has to come first.
        setToolbar(findViewById(R.id.toolbar));
    }
}
