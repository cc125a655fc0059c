/*
 * Re-exports two colour resource ids as constants; the values are resource ids, not colours.
 */
package app.common.base;

import com.gcspublishing.tractorforum.R;

public class BaseColor {

    public static final int text_gray_6e = R.color.text_gray_6e;
    public static final int forum_search_hint_text_color = R.color.forum_search_hint_text_color;
}
