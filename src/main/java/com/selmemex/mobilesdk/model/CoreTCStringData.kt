/*
 * Bundles the values of a core TC string as one serializable record, with every field nullable so
 * that any of them can be absent.
 */
package com.selmemex.mobilesdk.model

import com.selmemex.mobilesdk.tcstring.core.PublisherRestrictionEntry
import kotlinx.serialization.Serializable

/**
 * Under default Json settings, a key may hold null but must not be missing, since no field has a
 * default.
 */
@Serializable
data class CoreTCStringData(
    val recordCreated: Long?,
    val recordUpdated: Long?,
    val cmpId: Int?,
    val cmpVersion: Int?,
    val consentScreenId: Int?,
    val consentLanguage: String?,
    val vendorListVersion: Int?,
    val tcfPolicy: Int?,
    val isServiceSpecific: Boolean?,
    val useNonStandardStacks: Boolean?,
    val specialFeaturesAllowed: Set<Int>?,
    val purposesAllowed: Set<Int>?,
    val purposesLIAllowed: Set<Int>?,
    val purposeOneTreatment: Boolean?,
    val publisherCountryCode: String?,
    val vendorsAllowed: Set<Int>?,
    val vendorLIAllowed: Set<Int>?,
    val restrictions: Set<PublisherRestrictionEntry>?
)
