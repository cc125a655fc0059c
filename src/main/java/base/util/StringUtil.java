/*
 * Makes com.common.base.util.StringUtil's inherited members reachable under base.util, adding none
 * of its own.
 */
package base.util;

public class StringUtil extends com.common.base.util.StringUtil {
}
