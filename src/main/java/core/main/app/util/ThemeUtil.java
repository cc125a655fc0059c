package core.main.app.util;

import android.app.Activity;

import com.gcspublishing.tractorforum.R;

public class ThemeUtil {

    public static void applyTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }
}
