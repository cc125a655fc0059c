/*
 * Serializable purpose record; only id is required, the texts default to null.
 */
package com.selmemex.mobilesdk.model

import kotlinx.serialization.Serializable

@Serializable
data class Purpose(var id: Int, var name: String? = null, var description: String? = null,
    var descriptionLegal: String? = null)
