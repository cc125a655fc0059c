/*
 * Holds a name, description and legal description, all nullable, that can be serialized by both
 * kotlinx serialization and java.io; toString, hashCode and equals are built over the same three
 * fields with commons-lang builders, so equal objects also hash equally.
 */
package com.selmemex.mobilesdk.model

import java.io.Serializable

import kotlinx.serialization.Serializable as KSerializable

import org.apache.commons.lang3.builder.EqualsBuilder
import org.apache.commons.lang3.builder.HashCodeBuilder
import org.apache.commons.lang3.builder.ToStringBuilder

/**
 * Aliased as KSerializable so this annotation does not clash with the java.io.Serializable
 * interface implemented below.
 */
@KSerializable
data class Translation(
    val name: String?,
    val description: String?,
    val descriptionLegal: String?
) : Serializable {
    override fun toString(): String {
        return ToStringBuilder(this)
            .append("name", name)
            .append("description", description)
            .append("descriptionLegal", descriptionLegal)
            .toString()
    }

    override fun hashCode(): Int {
        return HashCodeBuilder()
            .append(name)
            .append(description)
            .append(descriptionLegal)
            .toHashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Translation) return false
        // Destructures through the data-class component functions in declaration order; a null
        // field is equal only to null.
        val (name1, description1, descriptionLegal1) = other
        return EqualsBuilder()
            .append(name, name1)
            .append(description, description1)
            .append(descriptionLegal, descriptionLegal1)
            .isEquals
    }
}
