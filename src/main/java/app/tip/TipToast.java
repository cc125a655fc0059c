/*
 * Shows a named tip as a long toast and records it, so TipPreferences.shouldShow turns false for
 * that tip.
 */
package app.tip;

import android.app.Activity;
import android.widget.Toast;

import app.prefs.TipPreferences;

/**
 * Shows a tip, the string "tip_" + its name, and marks it shown.
 */
public class TipToast {

    private final Activity activity;
    private final String tip;

    public TipToast(Activity activity, String tip) {
        this.activity = activity;
        this.tip = tip;
    }

    public void show() {
        // Looks the string up by name at run time, so each tip needs a matching tip_ string
        // resource.
        int text = activity.getResources().getIdentifier("tip_" + tip, "string", activity.getPackageName());
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        TipPreferences.INSTANCE.markShown(tip);
    }
}
