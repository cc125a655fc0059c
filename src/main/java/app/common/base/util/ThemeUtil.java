/*
 * Theme helpers reached through the single enum constant: a light-theme test, the primary text
 * colour, and drawables tinted with that colour. getThemedDrawable gets its tint from
 * getTextColor.
 */
package app.common.base.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class ThemeUtil {

    public enum Holder {
        INSTANCE;

        public boolean isLightTheme(Context context) {
            return com.common.base.util.ThemeUtil.isLightTheme(context);
        }

        /**
         * The theme's primary text colour.
         */
        public int getTextColor(Context context) {
            TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
            // The default 0 is a fully transparent colour, returned when the theme lacks the
            // attribute.
            int color = attributes.getColor(0, 0);
            // The typed array must be recycled after reading and before returning.
            attributes.recycle();
            return color;
        }

        /**
         * The drawable, tinted with the theme's text colour.
         */
        public Drawable getThemedDrawable(Context context, int drawableRes) {
            // mutate gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
            DrawableCompat.setTint(drawable, getTextColor(context));
            return drawable;
        }
    }
}
