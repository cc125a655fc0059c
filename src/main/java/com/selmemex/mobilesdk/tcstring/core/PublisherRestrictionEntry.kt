/*
 * Serializable publisher restriction record with a check that its numbers are in range.
 */
package com.selmemex.mobilesdk.tcstring.core

import kotlinx.serialization.Serializable

/**
 * One publisher restriction of a TC string: for purposeId, restrictionType 0 (not allowed),
 * 1 (require consent) or 2 (require legitimate interest) applies to the vendors in vendorIds.
 */
@Serializable
data class PublisherRestrictionEntry(
    val purposeId: Int,
    val restrictionType: Int,
    val vendorIds: Set<Int>
) {
    /**
     * E.g. purpose 3, type 1, vendors {5, 9} is valid; type 3 or vendor 0 is not. An empty vendor
     * set passes, since all is true on no elements.
     */
    fun isValid(): Boolean = purposeId > 0 && restrictionType in 0..2 && vendorIds.all { it > 0 }
}
