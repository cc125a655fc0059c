/*
 * Serializable topic text and display flags; every property defaults to null, so input lacking a
 * key still decodes.
 */
package com.selmemex.mobilesdk.model.configuration

import kotlinx.serialization.Serializable

@Serializable
internal data class LangTopic(
    val title: String? = null,
    val icon: String? = null,
    val text: String? = null,
    val tip: String? = null,
    val displayPurposes: Boolean? = null,
    val expanded: Boolean? = null,
    val showOnNotice: Boolean? = null,
)
