/*
 * Holds a publisher's configuration decoded with kotlinx.serialization: purpose,
 * legitimate-interest, special-purpose and feature lists plus a name and policy URL, each nullable
 * so an explicit JSON null decodes without error.
 */
package com.selmemex.mobilesdk.model.configuration

import com.selmemex.mobilesdk.model.Feature
import com.selmemex.mobilesdk.model.Purpose
import com.selmemex.mobilesdk.model.SpecialPurpose
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Publisher(
    @SerialName("purposes")
    val purposes: List<Purpose>?,
    @SerialName("legIntPurposes")
    val legIntPurposes: List<Purpose>?,
    @SerialName("specialPurposes")
    val specialPurposes: List<SpecialPurpose>?,
    @SerialName("features")
    val features: List<Feature>?,
    @SerialName("name")
    val name: String?,
    @SerialName("policyUrl")
    val policyUrl: String?
)
