/*
 * Serializable vendor record of purpose and feature id lists, classified by id range: above 10000
 * is custom, and above 20000 is also from the ATP list.
 */
package com.selmemex.mobilesdk.model

import kotlinx.serialization.Serializable

@Serializable
data class Vendor constructor(
    var id: Int,
    var name: String? = null,
    var purposes: List<Int>? = null,
    var legIntPurposes: List<Int>? = null,
    var flexiblePurposes: List<Int>? = null,
    var specialPurposes: List<Int>? = null,
    var features: List<Int>? = null,
    var specialFeatures: List<Int>? = null,
    var policyUrl: String? = null,
    var overflow: Overflow? = null,
) {
    /**
     * The no-arg form uses id 0, empty strings and empty lists instead of nulls.
     */
    constructor() : this(0, "", listOf(), listOf(), listOf(), listOf(),
        listOf(), listOf(), "", null
    ) {
    }
    // Custom vendor ids are offset by 10000; strip the offset for the TC string
    fun getIdForTCString(): Int {
        // The comparison is strict: 10005 gives 5, 10000 stays 10000, and 20003 gives 10003.
        return if (this.id > 10000) this.id - 10000 else this.id
    }

    fun isCustom(): Boolean {
        return this.id > 10000
    }

    fun isFromATPList(): Boolean {
        return this.id > 20_000
    }
}
