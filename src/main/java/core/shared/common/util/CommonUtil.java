/*
 * Small static helpers: one hides the on-screen keyboard of an activity, the other checks a list
 * for contents through CollectionUtil.
 */
package core.shared.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

import base.common.CollectionUtil;

public class CommonUtil {

    public static void hideSoftKeyboard(Activity activity) {
        // The keyboard is dismissed through the focused view's window token; with nothing focused
        // the call is skipped.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static boolean isNotEmpty(List list) {
        return CollectionUtil.isNotEmpty(list);
    }
}
