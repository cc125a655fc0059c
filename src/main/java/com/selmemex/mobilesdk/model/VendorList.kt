/*
 * Holds a vendor list whose version numbers, update string and six raw JSON sections come straight
 * from serialization, plus typed lists derived from those sections. parseVendorList turns each
 * non-null section into its list by decoding the section as a map from string key to model object
 * and keeping only the values. Until it runs, the lists stay empty. toString reports the id,
 * versions and derived lists, never the raw sections.
 */
package com.selmemex.mobilesdk.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

@Serializable
data class VendorList(
    var gvlSpecificationVersion: Int? = null,
    var vendorListVersion: Int? = null,
    var tcfPolicyVersion: Int? = null,
    var lastUpdated: String? = null,
    val purposes: JsonObject? = null,
    val specialPurposes: JsonObject? = null,
    val features: JsonObject? = null,
    val specialFeatures: JsonObject? = null,
    val stacks: JsonObject? = null,
    val vendors: JsonObject? = null
) {

    /**
     * Sets all three version numbers to 0 and lastUpdated to an empty string, leaving every JSON
     * section null, so a later parseVendorList call leaves every list empty.
     */
    constructor() : this(0, 0, 0, "")

    /**
     * Starts at 0 rather than null.
     */
    var id: Int? = 0

    // Filled from the raw JSON objects by parseVendorList()
    var purposesList: List<Purpose>? = arrayListOf()
    var specialPurposesList: List<SpecialPurpose>? = arrayListOf()
    var featuresList: List<Feature>? = arrayListOf()
    var specialFeaturesList: List<SpecialFeature>? = arrayListOf()
    var stacksList: List<Stack>? = arrayListOf()
    var vendorsList: List<Vendor>? = arrayListOf()

    /**
     * tcfPolicyVersion is left out of this output.
     */
    override fun toString(): String =
        buildString {
            append("id", id)
            append("vendorListVersion", vendorListVersion)
            append("gvlSpecificationVersion", gvlSpecificationVersion)
            append("lastUpdated", lastUpdated)
            // A null list passes null rather than an empty string; joinToString separates items
            // with ", ".
            append("purposesList", purposesList?.joinToString())
            append("specialPurposesList", specialPurposesList?.joinToString())
            append("featuresList", featuresList?.joinToString())
            append("specialFeaturesList", specialFeaturesList?.joinToString())
            append("vendorsList", vendorsList?.joinToString())
            append("stacks", stacksList?.joinToString())
        }

    fun parseVendorList() {

        val json =
            Json {
                // Without this, any entry carrying a field its model class does not declare would
                // make the whole decode throw.
                ignoreUnknownKeys = true
            }

        // A single try covers every section. If one fails to decode, the lists assigned before it
        // keep their new values and the later ones keep their old values, and the error is
        // rethrown as IllegalArgumentException so that callers know the lists are incomplete.
        try {
            // A null section skips assignment, so that list keeps whatever it held before.
            purposes?.let { purposesJsonObject ->
                val purposesStringHolder = json.decodeFromString<HashMap<String, Purpose>>(purposesJsonObject.toString())
                purposesList = purposesStringHolder.values.toList()
            }

            specialPurposes?.let { specialPurposesJsonObject ->
                val specialPurposesStringHolder = json.decodeFromString<HashMap<String, SpecialPurpose>>(specialPurposesJsonObject.toString())
                specialPurposesList = specialPurposesStringHolder.values.toList()
            }

            features?.let { featuresJsonObject ->
                val featuresStringHolder = json.decodeFromString<HashMap<String, Feature>>(featuresJsonObject.toString())
                featuresList = featuresStringHolder.values.toList()
            }

            specialFeatures?.let { specialFeaturesJsonObject ->
                val specialFeatureStringHolder = json.decodeFromString<HashMap<String, SpecialFeature>>(specialFeaturesJsonObject.toString())
                specialFeaturesList = specialFeatureStringHolder.values.toList()
            }

            stacks?.let { stacksJsonObject ->
                val stacksStringHolder = json.decodeFromString<HashMap<String, Stack>>(stacksJsonObject.toString())
                stacksList = stacksStringHolder.values.toList()
            }

            vendors?.let { vendorsJsonObject ->
                val vendorsStringHolder = json.decodeFromString<HashMap<String, Vendor>>(vendorsJsonObject.toString())
                vendorsList = vendorsStringHolder.values.toList()
            }

        } catch (e: Exception) {
            Helper.log(this, "Vendor list parsing error: ${e.localizedMessage}")
            // The original exception is kept as the cause.
            throw IllegalArgumentException("Vendor list parsing error: ${e.localizedMessage}", e)
        }
    }
}
