/*
 * Reads a boolean theme attribute from a context's theme.
 */
package com.common.base.util;

import android.content.Context;
import android.util.TypedValue;

public class ThemeUtil {

    /**
     * Whether the context's theme is a light one (the AppCompat isLightTheme attribute).
     */
    public static boolean isLightTheme(Context context) {
        TypedValue value = new TypedValue();
        // resolveAttribute gives false when the theme does not define the attribute, so such
        // themes count as dark; with it, any nonzero data means light.
        return context.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true)
                && value.data != 0;
    }
}
