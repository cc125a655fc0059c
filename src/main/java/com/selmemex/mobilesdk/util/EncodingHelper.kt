/*
 * The one charset, UTF-8, that the code shares for encoding.
 */
package com.selmemex.mobilesdk.util

import java.nio.charset.Charset

object EncodingHelper {
    val charset: Charset = Charsets.UTF_8
}
