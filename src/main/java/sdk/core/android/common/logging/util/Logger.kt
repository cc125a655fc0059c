/*
 * Writes to Logcat at error or info level, tagging each message with the simple class name of the
 * caller object.
 */
package sdk.core.android.common.logging.util

import android.util.Log

object Logger {
    fun logError(caller: Any, message: String) {
        Log.e(caller.javaClass.simpleName, message)
    }

    fun logInfo(caller: Any, message: String) {
        Log.i(caller.javaClass.simpleName, message)
    }
}
