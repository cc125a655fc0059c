/*
 * Serializable consent settings (vendor ids, a leg-int flag, publisher settings and publisher
 * restrictions), each nullable with a null default, plus a check of whether they are valid.
 */
package com.selmemex.mobilesdk.model.configuration

import com.selmemex.mobilesdk.tcstring.core.PublisherRestrictionEntry
import kotlinx.serialization.Serializable

@Serializable
data class ConsentDataConfiguration(
    val vendors: Set<Int>? = null,
    val handleLegIntOnAcceptAndDenyAll: Boolean? = null,
    val publisher: PublisherConfiguration? = null,
    var publisherRestrictions: Set<PublisherRestrictionEntry?>? = null,
) {
    // Valid when no restriction is invalid and vendors are present with only positive ids
    fun isValid(): Boolean {
        publisherRestrictions?.let {
            it.forEach { entry ->
                if (entry != null && !entry.isValid()) {
                    // The forEach lambdas are inlined, so this returns from isValid itself; null
                    // restriction entries are skipped rather than failing.
                    return false
                }
            }
        }
        // Null vendors give null == true, which is false; an empty set passes because all is true
        // on no elements.
        return vendors?.all { it > 0 } == true
    }
}
