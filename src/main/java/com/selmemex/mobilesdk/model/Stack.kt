/*
 * Models a serializable stack holding purpose and special-feature ids, a name, a description and
 * per-language translations. getTranslated derives a localized copy from languageMap, and
 * equality, hashing and text form are built with commons-lang builders over the same six
 * properties.
 */
package com.selmemex.mobilesdk.model

import kotlinx.serialization.Serializable
import org.apache.commons.lang3.builder.EqualsBuilder
import org.apache.commons.lang3.builder.HashCodeBuilder
import org.apache.commons.lang3.builder.ToStringBuilder

/**
 * Class for Stack object
 */
@Serializable
data class Stack(var id: Int, var purposes: List<Int>? = null,
    var specialFeatures: List<Int>? = null, var name: String? = null, var description: String? = null,
    var languageMap: Map<String, Translation>? = null) {

    /**
     * Unlike the primary defaults, which leave the lists null, this fills them with empty lists
     * and blank strings, so Stack() does not equal Stack(0).
     */
    constructor() : this(0, emptyList(), emptyList(), "", "", null)

    /**
     * Function to use to translate a Stack
     *
     * @param language Language to translate stack to
     * @return Stack translated to the language, or this stack for "en"
     */
    fun getTranslated(language: String): Stack =
        if (language != "en") {
            // A language absent from languageMap, or a null map, yields an empty name and
            // description rather than the current ones; the lists and the map are shared with this
            // instance.
            Stack(
                id, purposes, specialFeatures,
                languageMap?.get(language)?.name.orEmpty(),
                languageMap?.get(language)?.description.orEmpty(),
                languageMap
            )
        } else {
            // Returns the same instance, so changing a var on the result also changes this stack.
            this
        }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Stack) return false
        return EqualsBuilder()
            .append(id, other.id)
            .append(purposes, other.purposes)
            .append(specialFeatures, other.specialFeatures)
            .append(name, other.name)
            .append(description, other.description)
            .append(languageMap, other.languageMap)
            .isEquals
    }

    override fun hashCode(): Int {
        return HashCodeBuilder()
            .append(id)
            .append(purposes)
            .append(specialFeatures)
            .append(name)
            .append(description)
            .append(languageMap)
            .toHashCode()
    }

    override fun toString(): String =
        ToStringBuilder(this)
            .append("id", id)
            .append("purposes", purposes)
            .append("specialFeatures", specialFeatures)
            .append("name", name)
            .append("description", description)
            .append("languageMap", languageMap)
            .toString()
}
