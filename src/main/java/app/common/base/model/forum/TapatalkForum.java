/*
 * One process-wide static flag, false until some code sets it.
 */
package app.common.base.model.forum;

public class TapatalkForum {

    /**
     * When set, picking content needs no signed-in account.
     */
    public static boolean skipLoginCheck;
}
