/*
 * Null-tolerant emptiness checks: a null string and a zero-length string both count as empty.
 */
package com.common.base.util;

public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean notEmpty(String text) {
        return !isEmpty(text);
    }
}
