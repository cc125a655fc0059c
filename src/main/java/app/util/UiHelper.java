/*
 * Small screen helpers: an opening slide transition and colouring of a whole text.
 */
package app.util;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.gcspublishing.tractorforum.R;

public class UiHelper {

    /**
     * The opened screen slides in from the right over the still one.
     */
    public static void applyOpenTransition(Activity activity) {
        // Takes effect only when called right after startActivity.
        activity.overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.activity_not_move);
    }

    public static CharSequence colorText(String text, int color) {
        SpannableString colored = new SpannableString(text);
        // Covers the whole text; EXCLUSIVE_EXCLUSIVE leaves text later inserted at either end
        // uncoloured.
        colored.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return colored;
    }
}
