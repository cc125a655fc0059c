/*
 * Serializable holder of one nullable integer set, where null differs from empty.
 */
package com.selmemex.mobilesdk.model

import kotlinx.serialization.Serializable

@Serializable
data class OOBTCStringData(
    val vendorsAllowed: Set<Int>?
)
