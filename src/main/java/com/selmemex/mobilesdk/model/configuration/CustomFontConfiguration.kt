/*
 * Serializable font settings whose JSON keys, set by SerialName, differ from the property names;
 * every field is nullable and defaults to null.
 */
package com.selmemex.mobilesdk.model.configuration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CustomFontConfiguration(
    @SerialName("useCustomFont")
    var useCustomProvidedFont: Boolean? = null,
    @SerialName("regularFontName")
    var androidRegularFontName: String? = null,
    @SerialName("semiBoldFontName")
    var androidSemiBoldFontName: String? = null,
    @SerialName("boldFontName")
    var androidBoldFontName: String? = null,
)
