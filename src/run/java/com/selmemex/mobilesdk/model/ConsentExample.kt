/*
 * Prints a summary of the consent configuration and vendor list files under src/run/data. It shows
 * the configuration's main fields and the section sizes that parseVendorList fills. It also prints
 * every custom vendor with the id it gets in the TC string, and the first stack translated to the
 * configuration's default locale. The vendor list is decoded with kotlinx.serialization, and its
 * typed lists are read only after parseVendorList.
 */
package com.selmemex.mobilesdk.model

import com.selmemex.mobilesdk.model.configuration.Configuration
import java.io.File
import kotlinx.serialization.json.Json
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Example: reads the configuration and the vendor list in src/run/data and prints what the library
 * makes of them. Run from the project root:
 * mvn -q test -Dtest=ConsentExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class ConsentExample {
    @Test
    fun run() {
        val config = Configuration("src/run/data/consent-config.json")
        println("configuration: appId=${config.appId} cmpId=${config.cmpId}" +
            " publisherCountry=${config.publisherCountry} defaultLocale=${config.defaultLocale}" +
            " vendors=${config.consentDataConfig?.vendors}" +
            " publisherRestrictions=${config.consentDataConfig?.publisherRestrictions}")

        val vendorList = Json.decodeFromString<VendorList>(File("src/run/data/vendor-list.json").readText())
        // This call builds the section lists printed below, so it has to come before their sizes
        // are read.
        vendorList.parseVendorList()
        println("vendor list ${vendorList.vendorListVersion}: ${vendorList.purposesList?.size} purposes," +
            " ${vendorList.specialPurposesList?.size} special purposes, ${vendorList.featuresList?.size} features," +
            " ${vendorList.specialFeaturesList?.size} special features, ${vendorList.stacksList?.size} stacks," +
            " ${vendorList.vendorsList?.size} vendors")
        // For custom vendors the TC string id differs from id; ConsentModelTest shows 10007
        // mapping to 7 and 20005 to 10005.
        vendorList.vendorsList?.filter { it.isCustom() }?.forEach {
            println("custom vendor ${it.id} ${it.name}: TC string id ${it.getIdForTCString()}")
        }

        // Needs at least one stack and a default locale: first() throws on an empty list and !! on
        // null. getTranslated returns the same stack when the locale has no translation.
        val stack = vendorList.stacksList!!.first().getTranslated(config.defaultLocale!!)
        println("stack ${stack.id} in ${config.defaultLocale}: ${stack.name} - ${stack.description}")
    }
}
