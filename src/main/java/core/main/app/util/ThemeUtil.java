/*
 * Static helpers for the app's look: the single AppTheme style and the three colour resource ids
 * for the pull-to-refresh spinner.
 */
package core.main.app.util;

import android.app.Activity;

import com.gcspublishing.tractorforum.R;

public class ThemeUtil {

    public static void applyTheme(Activity activity) {
        // setTheme takes effect only when it is called before the activity inflates its views.
        activity.setTheme(R.style.AppTheme);
    }

    /**
     * The colour resources of the pull-to-refresh spinner.
     */
    public static int[] getRefreshColors() {
        return new int[]{R.color.refresh_blue, R.color.refresh_green, R.color.refresh_orange};
    }
}
