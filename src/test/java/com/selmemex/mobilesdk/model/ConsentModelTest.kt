/*
 * Unit tests of the consent model. They cover Configuration parsing and validation,
 * VendorList.parseVendorList, Stack translation, the vendor id mapping for the TC string, and the
 * JSON round trip of TCStringDataRequest. vendorList fills the features placeholder of one small
 * fixture, so the same data serves the success and the failure case.
 */
package com.selmemex.mobilesdk.model

import com.selmemex.mobilesdk.model.configuration.Configuration
import com.selmemex.mobilesdk.tcstring.core.PublisherRestrictionEntry
import java.io.File
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConsentModelTest {
    /**
     * Two purposes and one entry in every other section; the FEATURES placeholder is replaced in
     * each test.
     */
    private val vendorListJson = """{"vendorListVersion": 3,
        "purposes": {"1": {"id": 1, "name": "Store"}, "2": {"id": 2, "name": "Ads"}},
        "specialPurposes": {"1": {"id": 1}}, "features": FEATURES,
        "specialFeatures": {"1": {"id": 1}}, "stacks": {"4": {"id": 4, "purposes": [1, 2]}},
        "vendors": {"10007": {"id": 10007, "name": "Custom", "purposes": [1]}}}"""

    private fun vendorList(features: String) =
        Json.decodeFromString<VendorList>(vendorListJson.replace("FEATURES", features)).apply { parseVendorList() }

    @Test
    fun configurationKeepsGivenFieldsAndTakesDefaultsForMissingOnes() {
        val json = """{"appId": "app", "consentDataConfig": {"vendors": [5]}}"""
        val configuration = Configuration(json.toByteArray())
        assertEquals("app", configuration.appId)
        // cmpId is absent from the JSON, so 3 is its default.
        assertEquals(3, configuration.cmpId)
        assertEquals(setOf(5), configuration.consentDataConfig!!.vendors)
        val file = File.createTempFile("config", ".json").apply { deleteOnExit(); writeText(json) }
        // The same JSON read from a file path must give an equal Configuration, so the byte and
        // path constructors parse alike.
        assertEquals(configuration, Configuration(file.path))
    }

    @Test
    fun invalidConfigurationsThrowIllegalArgumentException() {
        // Three rejected inputs: vendor id 0, a publisher restriction with restrictionType 3, and
        // cut-off JSON.
        listOf(
            """{"consentDataConfig": {"vendors": [0]}}""",
            """{"consentDataConfig": {"vendors": [5], "publisherRestrictions":
                [{"purposeId": 1, "restrictionType": 3, "vendorIds": [5]}]}}""",
            """{"appId": """
        ).forEach { json -> assertThrows(IllegalArgumentException::class.java) { Configuration(json.toByteArray()) } }
        // A missing file also surfaces as IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { Configuration("/no/such/config.json") }
    }

    @Test
    fun parseVendorListFillsEverySection() {
        val list = vendorList("""{"1": {"id": 1}}""")
        // Sizes in section order: 2 purposes, then 1 each of special purposes, features, special
        // features, stacks and vendors.
        assertEquals(listOf(2, 1, 1, 1, 1, 1), listOf(list.purposesList, list.specialPurposesList, list.featuresList,
            list.specialFeaturesList, list.stacksList, list.vendorsList).map { it!!.size })
        assertEquals("Custom", list.vendorsList!![0].name)
    }

    @Test
    fun failedSectionThrowsAndLeavesLaterListsAsTheyWere() {
        // A feature id given as the string "one" makes the features section fail.
        val list = Json.decodeFromString<VendorList>(vendorListJson.replace("FEATURES", """{"1": {"id": "one"}}"""))
        assertThrows(IllegalArgumentException::class.java) { list.parseVendorList() }
        // Sections parsed before features keep their entries; features, stacks and vendors end up
        // empty, not null.
        assertEquals(2, list.purposesList!!.size)
        assertEquals(1, list.specialPurposesList!!.size)
        assertTrue(list.featuresList!!.isEmpty() && list.stacksList!!.isEmpty() && list.vendorsList!!.isEmpty())
    }

    @Test
    fun stackTranslation() {
        val stack = Stack(1, listOf(1), null, "Ads", "Ads text", mapOf("de" to Translation("Anzeigen", "Text", null)))
        // With no "en" translation the same instance comes back; with "de" an equal copy carries
        // the translated name and description.
        assertSame(stack, stack.getTranslated("en"))
        assertEquals(Stack(1, listOf(1), null, "Anzeigen", "Text", stack.languageMap), stack.getTranslated("de"))
    }

    @Test
    fun vendorIdsForTCString() {
        // Worked cases: 7 stays 7 and is neither custom nor ATP; 10007 is custom and maps to 7;
        // 20005 is custom and ATP and maps to 10005.
        val ids = listOf(7, 10007, 20005).map { Vendor(it) }
            .map { Triple(it.getIdForTCString(), it.isCustom(), it.isFromATPList()) }
        assertEquals(listOf(Triple(7, false, false), Triple(7, true, false), Triple(10005, true, true)), ids)
    }

    @Test
    fun tcStringDataRequestRoundTripsThroughJson() {
        val core = CoreTCStringData(1L, 2L, 3, 4, 1, "EN", 42, 2, true, false, setOf(1), setOf(1, 2), setOf(2), false,
            "DE", setOf(5, 7), setOf(7), setOf(PublisherRestrictionEntry(2, 1, setOf(5))))
        val request = TCStringDataRequest(core, OOBTCStringData(setOf(9)), null,
            PublisherTCStringData(setOf(1), null, setOf(1), setOf(2)))
        // Encode then decode must give an equal request, covering the core fields, restriction
        // entries and the parts passed as null.
        assertEquals(request, Json.decodeFromString<TCStringDataRequest>(Json.encodeToString(request)))
    }
}
