/*
 * Tells whether the current theme's primary colour is one of AppCompat's stock material primaries.
 */
package app.common.base.util;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

public class ColorUtil {

    /**
     * Whether the theme keeps AppCompat's own primary colour.
     */
    public static boolean isDefaultColor(Context context) {
        TypedValue value = new TypedValue();
        // Passing true follows references, so data holds the final colour value that is compared
        // below.
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        return value.data == ContextCompat.getColor(context, androidx.appcompat.R.color.primary_material_light)
                || value.data == ContextCompat.getColor(context, androidx.appcompat.R.color.primary_material_dark);
    }
}
