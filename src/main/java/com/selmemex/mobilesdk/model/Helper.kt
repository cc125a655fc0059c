/*
 * Debug logging tagged with the caller's simple class name.
 */
package com.selmemex.mobilesdk.model

import android.util.Log

object Helper {
    /**
     * Anonymous classes have an empty simple name, so their logs carry an empty tag.
     */
    fun log(caller: Any, message: String) {
        Log.d(caller.javaClass.simpleName, message)
    }
}
