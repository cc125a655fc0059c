/*
 * Picks one of two colour resource ids by the theme and resolves it; the arguments are ids, not
 * colour values.
 */
package base.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ThemeUtil {

    /**
     * The light colour under a light theme, the dark one otherwise.
     */
    public static int getThemeColor(Context context, int lightColor, int darkColor) {
        return ContextCompat.getColor(context,
                com.common.base.util.ThemeUtil.isLightTheme(context) ? lightColor : darkColor);
    }
}
