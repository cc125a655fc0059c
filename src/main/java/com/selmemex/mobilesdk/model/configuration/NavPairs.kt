/*
 * Serializable record of three nullable integers, declared without default values.
 */
package com.selmemex.mobilesdk.model.configuration

import kotlinx.serialization.Serializable

@Serializable
internal data class NavPairs(
    val id: Int?,
    val listOf: Int?,
    val position: Int?,
)
