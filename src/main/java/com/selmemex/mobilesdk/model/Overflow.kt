/*
 * Serializable wrapper around one nullable Int field, httpGetLimit, with no default.
 */
package com.selmemex.mobilesdk.model

import kotlinx.serialization.Serializable

@Serializable
data class Overflow(
    val httpGetLimit: Int?
)
