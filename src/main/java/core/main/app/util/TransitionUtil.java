/*
 * Sets a fade-in and fade-out animation for the screen change that was just requested.
 */
package core.main.app.util;

import android.app.Activity;

public class TransitionUtil {

    /**
     * The animation of a screen that the activity has just started.
     */
    public static void startTransition(Activity activity) {
        // overridePendingTransition applies to the startActivity or finish call made just before
        // it.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
