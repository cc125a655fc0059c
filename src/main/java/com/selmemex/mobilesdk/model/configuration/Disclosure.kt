/*
 * Holds optional disclosure flags and stack ids; omitted fields deserialize to null.
 */
package com.selmemex.mobilesdk.model.configuration

import kotlinx.serialization.Serializable

@Serializable
data class Disclosure(
    val hideCustomPurposes: Boolean? = null,
    val hide: Boolean? = null,
    val stacks: List<Int>? = null,
)
