/*
 * Holds an SDK configuration read from JSON and builds it through one pipeline. Raw bytes, either
 * passed in or read from a file path, are turned into text, syntax-checked with org.json, then
 * decoded by kotlinx.serialization into a temporary Configuration. That temporary instance has
 * each null top-level field filled from the built-in defaultConfigurationJson and is checked by
 * isValid. Only then are its fields copied onto the instance being constructed. Failures in
 * reading, syntax checking and validation are logged and raised as IllegalArgumentException, and
 * equality, hashing and string form are built field by field with Apache Commons Lang builders
 * over the same 21 properties.
 */
package com.selmemex.mobilesdk.model.configuration

import com.selmemex.mobilesdk.util.EncodingHelper
import sdk.core.android.common.logging.util.Logger
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.apache.commons.lang3.builder.EqualsBuilder
import org.apache.commons.lang3.builder.HashCodeBuilder
import org.apache.commons.lang3.builder.ToStringBuilder
import org.json.JSONException
import org.json.JSONObject

/**
 * Every property is nullable with a null default, so the decoder leaves any key absent from the
 * JSON as null, which setDefaultValues later tells apart from an explicit false or 0; SerialName
 * maps the JSON keys configVersion and suppressUI onto the longer property names.
 */
@Serializable
class Configuration(
    var cmpId: Int? = null,
    var appId: String? = null,
    var cmpVersion: Int? = null,
    @SerialName("configVersion") var configurationVersion: Int? = null,
    var logging: Boolean? = null,
    @SerialName("suppressUI") var suppressUserInterface: Boolean? = null,
    var displayNotice: Boolean? = null,
    var defaultLocale: String? = null,
    var publisherCountry: String? = null,
    var purposeOneTreatment: Boolean? = null,
    var useNonStandardStacks: Boolean? = null,
    var redisplayAfter: Delay? = null,
    var consentDataConfig: ConsentDataConfiguration? = null,
    var geoTargeting: GeoTargeting? = null,
    var supportedLocales: Set<String>? = null,
    var topics: Topics? = null,
    var localization: Localization? = null,
    var uiConfig: UiConfigTypes? = null,
    var disclosure: Disclosure? = null,
    var libraryVersion: Int? = null,
    var noticeConfig: NoticeConfig? = null
) {

    /**
     * Delegates to the primary constructor first, which leaves every field null, then fills this
     * instance from bytes; null bytes end in parseFile throwing IllegalArgumentException.
     */
    constructor(bytes: ByteArray?) : this() {
        createConfiguration(bytes)
    }

    /**
     * The string is opened as a file-system path with java.io.File, not fetched over a network; if
     * reading fails getFromUrl yields null, so the call still ends in parseFile's
     * IllegalArgumentException rather than an IOException.
     */
    constructor(url: String) : this() {
        val bytes = getFromUrl(url)
        createConfiguration(bytes)
    }

    /**
     * Order matters: defaults are applied before isValid runs, so a JSON without consentDataConfig
     * is validated with the default one, and setConfiguration runs only after validation so no
     * field of this is written from a rejected parse.
     */
    private fun createConfiguration(bytes: ByteArray?) {
        // The decoder builds a separate instance through the generated serializer, not through
        // these secondary constructors, so there is no recursion here.
        val configuration: Configuration = parseFile(bytes)
        setDefaultValues(configuration)
        if (isValid(configuration)) {
            setConfiguration(configuration)
        } else {
            Logger.logError(
                this,
                "Invalid configuration data provided. Default configuration will be used."
            )
            // Thrown from inside a constructor, so the half-built instance never reaches the
            // caller.
            throw IllegalArgumentException("Invalid configuration data error. Please provide valid configuration data.")
        }
    }

    /**
     * Reads the whole file into memory and turns every failure into a logged null, so callers see
     * only the bytes or null; the return null statements inside the catch blocks leave the
     * function directly instead of producing a value for data.
     */
    private fun getFromUrl(url: String): ByteArray? {
        val data = try {
            val fl = File(url)
            val fin = FileInputStream(fl)
            // The buffer length comes from available() on the freshly opened stream.
            val ret = ByteArray(fin.available())
            fin.read(ret)
            fin.close()
            ret
        } catch (e: IOException) {
            Logger.logError(this, "Loading fallback configuration file from assets failed.")
            return null
        } catch (e: JSONException) {
            Logger.logError(this, "Fallback configuration file is not a valid JSON.")
            return null
        } catch (e: Exception) {
            Logger.logError(this, "Loading configuration failed.")
            return null
        }
        // Logged only on the success path, since every catch branch has already returned.
        Logger.logInfo(this, "Prepared fallback configuration.")
        return data
    }

    /**
     * Converts bytes to text and decodes them, raising IllegalArgumentException for null input or
     * text that org.json rejects; a well-formed object whose values have the wrong types, such as
     * "cmpId": "abc", passes the syntax check and fails later in decodeFromString with that
     * library's own exception, which is not caught here.
     */
    private fun parseFile(bytes: ByteArray?): Configuration {
        val rawData: String
        if (bytes != null) {
            // The charset comes from EncodingHelper, so the bytes must be in that encoding for the
            // text and the decoded strings to come out as written.
            rawData = String(bytes, EncodingHelper.charset)
        } else {
            Logger.logError(
                this,
                "Reading data error. Please provide valid fallback configuration url."
            )
            // A null here comes either from the ByteArray constructor or from getFromUrl's failure
            // path, so both a missing argument and an unreadable file end in this exception.
            throw IllegalArgumentException("Reading data error. Please provide valid fallback configuration url.")
        }
        // Syntax check only; decoding happens below.
        try {
            // Requires the top-level value to be a JSON object: input such as [1] throws
            // JSONException here and becomes IllegalArgumentException, while the parsed JSONObject
            // itself is discarded.
            JSONObject(rawData)
        } catch (je: JSONException) {
            Logger.logError(
                this,
                "Reading configuration json error. Please provide valid fallback configuration url."
            )
            throw IllegalArgumentException(
                "Reading configuration json error. Please provide valid fallback configuration url."
            )
        } catch (e: Exception) {
            // Any other exception from JSONObject is also rethrown as IllegalArgumentException
            // with the same message as the syntax case, after a distinct log line.
            Logger.logError(this, "Reading configuration unknown error occurred.")
            throw IllegalArgumentException(
                "Reading configuration json error. Please provide valid fallback configuration url."
            )
        }
        // ignoreUnknownKeys lets extra keys pass: for {"cmpId": 7, "extra": 1} the result has
        // cmpId 7, every other field null, and extra dropped.
        return Json { ignoreUnknownKeys = true }.decodeFromString(rawData)
    }

    /**
     * Copies references, not deep copies, from the validated temporary instance onto this; the
     * temporary instance is dropped afterwards. Any new property needs a line here as well as in
     * setDefaultValues, equals, hashCode and toString.
     */
    private fun setConfiguration(configuration: Configuration) {
        cmpId = configuration.cmpId
        appId = configuration.appId
        cmpVersion = configuration.cmpVersion
        configurationVersion = configuration.configurationVersion
        logging = configuration.logging
        suppressUserInterface = configuration.suppressUserInterface
        displayNotice = configuration.displayNotice
        defaultLocale = configuration.defaultLocale
        publisherCountry = configuration.publisherCountry
        purposeOneTreatment = configuration.purposeOneTreatment
        useNonStandardStacks = configuration.useNonStandardStacks
        redisplayAfter = configuration.redisplayAfter
        consentDataConfig = configuration.consentDataConfig
        geoTargeting = configuration.geoTargeting
        supportedLocales = configuration.supportedLocales
        topics = configuration.topics
        localization = configuration.localization
        uiConfig = configuration.uiConfig
        useNonStandardStacks = configuration.useNonStandardStacks
        libraryVersion = configuration.libraryVersion
        disclosure = configuration.disclosure
        noticeConfig = configuration.noticeConfig
    }

    /**
     * Two configurations are equal when every property matches, with nested objects compared
     * through their own equals and supportedLocales compared as sets, so element order does not
     * matter.
     */
    override fun equals(o: Any?): Boolean {
        // Identity shortcut before comparing each field.
        if (o === this) {
            return true
        }
        // Also smart-casts o so its properties can be read below; null fails this check and
        // returns false.
        if (o !is Configuration) {
            return false
        }
        val builder = EqualsBuilder()
        builder.append(cmpId, o.cmpId)
        builder.append(appId, o.appId)
        builder.append(cmpVersion, o.cmpVersion)
        builder.append(configurationVersion, o.configurationVersion)
        builder.append(logging, o.logging)
        builder.append(suppressUserInterface, o.suppressUserInterface)
        builder.append(displayNotice, o.displayNotice)
        builder.append(defaultLocale, o.defaultLocale)
        builder.append(publisherCountry, o.publisherCountry)
        builder.append(purposeOneTreatment, o.purposeOneTreatment)
        builder.append(useNonStandardStacks, o.useNonStandardStacks)
        builder.append(redisplayAfter, o.redisplayAfter)
        builder.append(consentDataConfig, o.consentDataConfig)
        builder.append(geoTargeting, o.geoTargeting)
        builder.append(supportedLocales, o.supportedLocales)
        builder.append(topics, o.topics)
        builder.append(localization, o.localization)
        builder.append(uiConfig, o.uiConfig)
        builder.append(libraryVersion, o.libraryVersion)
        builder.append(disclosure, o.disclosure)
        builder.append(uiConfig, o.uiConfig)
        builder.append(noticeConfig, o.noticeConfig)
        return builder.isEquals
    }

    /**
     * Hashes the same properties equals compares, so two equal configurations get the same hash;
     * because the properties are var, changing one after storing the object in a hash-based set or
     * map leaves it filed under its old hash.
     */
    override fun hashCode(): Int {
        val builder = HashCodeBuilder()
        builder.append(cmpId)
        builder.append(appId)
        builder.append(cmpVersion)
        builder.append(configurationVersion)
        builder.append(logging)
        builder.append(suppressUserInterface)
        builder.append(displayNotice)
        builder.append(defaultLocale)
        builder.append(publisherCountry)
        builder.append(purposeOneTreatment)
        builder.append(useNonStandardStacks)
        builder.append(redisplayAfter)
        builder.append(consentDataConfig)
        builder.append(geoTargeting)
        builder.append(supportedLocales)
        builder.append(topics)
        builder.append(localization)
        builder.append(uiConfig)
        builder.append(libraryVersion)
        builder.append(disclosure)
        builder.append(noticeConfig)
        return builder.toHashCode()
    }

    /**
     * Produces the default ToStringBuilder form, the class name and identity hash followed by
     * name=value pairs, with nested objects rendered by their own toString.
     */
    override fun toString(): String {
        val builder = ToStringBuilder(this)
        builder.append("cmpID", cmpId)
        builder.append("appId", appId)
        builder.append("cmpVersion", cmpVersion)
        builder.append("configurationVersion", configurationVersion)
        builder.append("logging", logging)
        builder.append("suppressUserInterface", suppressUserInterface)
        builder.append("displayNotice", displayNotice)
        builder.append("defaultLocale", defaultLocale)
        builder.append("publisherCountry", publisherCountry)
        builder.append("purposeOneTreatment", purposeOneTreatment)
        builder.append("useNonStandardStacks", useNonStandardStacks)
        builder.append("redisplayAfter", redisplayAfter)
        builder.append("consentDataConfig", consentDataConfig)
        builder.append("geoTargeting", geoTargeting)
        builder.append("supportedLocales", supportedLocales)
        builder.append("topics", topics)
        builder.append("localization", localization)
        builder.append("uiConfig", uiConfig)
        builder.append("librayVersion", libraryVersion)
        builder.append("disclosure", disclosure)
        builder.append("noticeConfig", noticeConfig)
        return builder.toString()
    }

    /**
     * Members here need no instance, so the defaults and the validity check can be applied to a
     * decoded Configuration before its values are copied anywhere.
     */
    companion object {
        /**
         * Built-in defaults written as a compile-time JSON string; keys follow the serial names,
         * hence configVersion and suppressUI, and it is decoded with ignoreUnknownKeys so nested
         * keys the model classes do not declare are skipped. Its top-level objects are used whole
         * as fallbacks, never merged key by key.
         */
        const val defaultConfigurationJson: String =
            "{\n" + "  \"cmpId\": 3,\n" + "  \"appId\": \"\",\n" +
                    "  \"cmpVersion\": 0,\n" + "  \"configVersion\": 0,\n" + "  \"logging\": false,\n" +
                    "  \"suppressUI\": false,\n" +
                    "  \"publisherCountry\": \"\",\n" + "  \"purposeOneTreatment\": false,\n" +
                    "  \"useNonStandardStacks\": false,\n" + "  \"displayNotice\": true,\n" +
                    "  \"redisplayAfter\": {\n" + "    \"accept\": 31536000,\n" +
                    "    \"reject\": 31536000,\n" + "    \"vendorChange\": 2592000,\n" +
                    "    \"configChange\": 2592000\n" + "  },\n" +
                    "  \"consentDataConfig\": {\n" + "    \"vendors\": [],\n" +
                    "    \"lockedPurposesPerVendor\": [],\n" +
                    "    \"handleLegIntOnAcceptAndDenyAll\": false,\n" +
                    "    \"purposeOneTreatment\": false,\n" +
                    "    \"publisherCC\": \"\",\n" +
                    "    \"publisher\": {\n" +
                    "      \"enabled\": false,\n" +
                    "      \"purposes\": [],\n" +
                    "      \"legIntPurposes\": [],\n" +
                    "      \"lockedPurposes\": [],\n" +
                    "      \"specialPurposes\": [],\n" +
                    "      \"features\": [],\n" +
                    "      \"name\": \"Publisher / Brand\",\n" +
                    "      \"policyUrl\": \"https://publisher.com/policy\"\n" +
                    "    }\n" +
                    "  },\n" +
                    "  \"geoTargeting\": {\n" +
                    "    \"allCountries\": false,\n" +
                    "    \"countries\": [\n" +
                    "      \"AT\",\n" +
                    "      \"BE\",\n" +
                    "      \"BG\",\n" +
                    "      \"HR\",\n" +
                    "      \"CY\",\n" + "      \"CZ\",\n" +
                    "      \"DK\",\n" +
                    "      \"EE\",\n" +
                    "      \"FI\",\n" + "      \"FR\",\n" +
                    "      \"DE\",\n" +
                    "      \"GR\",\n" +
                    "      \"HU\",\n" + "      \"IE\",\n" +
                    "      \"IT\",\n" +
                    "      \"LT\",\n" +
                    "      \"LV\",\n" + "      \"LU\",\n" +
                    "      \"MT\",\n" +
                    "      \"NL\",\n" +
                    "      \"PL\",\n" +
                    "      \"PT\",\n" + "      \"RO\",\n" +
                    "      \"SK\",\n" +
                    "      \"SI\",\n" +
                    "      \"ES\",\n" +
                    "      \"SE\",\n" +
                    "      \"GB\"\n" +
                    "    ],\n" + "    \"includeSelection\": true\n" +
                    "  },\n" +
                    "  \"supportedLocales\": [\n" + "    \"en\"\n" +
                    "  ],\n" +
                    "  \"defaultLocale\": \"en\",\n" + "  \"topics\": {},\n" +
                    "  \"localization\": {},\n" + "  \"uiConfig\": {\n" +
                    "    \"globalUiConfig\": {\n" +
                    "      \"acceptBtnVisibility\": true,\n" +
                    "      \"acceptAllDialogEnabled\": true,\n" +
                    "      \"saveAndExitDialogEnabled\": true,\n" +
                    "      \"saveAndExitEnabled\": true,\n" +
                    "      \"denyBtnVisibility\": true,\n" +
                    "      \"denyAllDialogEnabled\": true,\n" +
                    "      \"denyAllAction\": 0,\n" +
                    "      \"denyRestrictions\": 0,\n" +
                    "      \"headerShowCloseBtn\": false,\n" +
                    "      \"headerShowLogo\": true,\n" +
                    "      \"closeDialogEnabled\": true,\n" +
                    "      \"titleAlignment\": \"center\",\n" +
                    "      \"rejectAllFirstLayerVisibility\": true,\n" +
                    "      \"rejectAllSecondLayerVisibility\": true,\n" +
                    "      \"backToNoticeVisibility\": false,\n" +
                    "      \"androidCustomFont\": {\n" +
                    "        \"useCustomFont\": false,\n" +
                    "        \"regularFontName\": \"\",\n" +
                    "        \"semiBoldFontName\": \"\",\n" +
                    "        \"boldFontName\": \"\"\n" +
                    "      },\n" +
                    "      \"iOSCustomFont\": {\n" +
                    "        \"useCustomFont\": false,\n" +
                    "        \"regularFontName\": \"\",\n" +
                    "        \"semiBoldFontName\": \"\",\n" +
                    "        \"boldFontName\": \"\"\n" +
                    "      }\n" + "    },\n" +
                    "    \"darkMode\": {\n" +
                    "      \"backgroundColor\": \"#000000\",\n" +
                    "      \"headerColor\": \"#4a4949\",\n" +
                    "      \"tabTitleFontColor\": \"#73c06b\",\n" +
                    "      \"paragraphFontColor\": \"#ffffff\",\n" +
                    "      \"accentFontColor\": \"#ff8b00\",\n" +
                    "      \"navigationLinkFontColor\": \"#ff8b00\",\n" +
                    "      \"acceptBtn\": {\n" +
                    "        \"bgColor\": \"#f68d2e\",\n" +
                    "        \"strokeColor\": \"#f68d2e\",\n" +
                    "        \"textColor\": \"#ffffff\",\n" +
                    "        \"borderShape\": \"rounded\",\n" +
                    "        \"showShadow\": false\n" + "      },\n" +
                    "      \"saveAndExitBtn\": {\n" +
                    "        \"bgColor\": \"#00FFFFFF\",\n" +
                    "        \"strokeColor\": \"#f68d2e\",\n" +
                    "        \"textColor\": \"#f68d2e\",\n" +
                    "        \"borderShape\": \"rounded\",\n" +
                    "        \"showShadow\": false\n" + "      },\n" +
                    "      \"denyBtn\": {\n" +
                    "        \"bgColor\": \"#00FFFFFF\",\n" +
                    "        \"strokeColor\": \"#C1C1C1\",\n" +
                    "        \"textColor\": \"#C1C1C1\",\n" +
                    "        \"borderShape\": \"rounded\",\n" +
                    "        \"showShadow\": false\n" + "      },\n" +
                    "      \"manageSettingsBtn\": {\n" +
                    "        \"bgColor\": \"#00FFFFFF\",\n" +
                    "        \"strokeColor\": \"#f68d2e\",\n" +
                    "        \"textColor\": \"#f68d2e\",\n" +
                    "        \"borderShape\": \"rounded\",\n" +
                    "        \"showShadow\": false\n" + "      },\n" +
                    "      \"headerLogoUrl\": \"https://assets.cmp.example/fingerprint-logo-white.png\"\n" +
                    "    },\n" +
                    "    \"normalMode\": {\n" +
                    "      \"backgroundColor\": \"#ffffff\",\n" +
                    "      \"headerColor\": \"#4a4949\",\n" +
                    "      \"tabTitleFontColor\": \"#73c06b\",\n" +
                    "      \"paragraphFontColor\": \"#48484A\",\n" +
                    "      \"accentFontColor\": \"#48484A\",\n" +
                    "      \"navigationLinkFontColor\": \"#48484A\",\n" +
                    "      \"acceptBtn\": {\n" +
                    "        \"bgColor\": \"#48484A\",\n" +
                    "        \"strokeColor\": \"#48484A\",\n" +
                    "        \"textColor\": \"#ffffff\",\n" +
                    "        \"borderShape\": \"rounded\",\n" +
                    "        \"showShadow\": false\n" + "      },\n" +
                    "      \"saveAndExitBtn\": {\n" +
                    "        \"bgColor\": \"#00FFFFFF\",\n" +
                    "        \"strokeColor\": \"#48484A\",\n" +
                    "        \"textColor\": \"#48484A\",\n" +
                    "        \"borderShape\": \"rounded\",\n" +
                    "        \"showShadow\": false\n" + "      },\n" +
                    "      \"denyBtn\": {\n" +
                    "        \"bgColor\": \"#00FFFFFF\",\n" +
                    "        \"strokeColor\": \"#48484A\",\n" +
                    "        \"textColor\": \"#48484A\",\n" +
                    "        \"borderShape\": \"rounded\",\n" +
                    "        \"showShadow\": false\n" + "      },\n" +
                    "      \"manageSettingsBtn\": {\n" +
                    "        \"bgColor\": \"#00FFFFFF\",\n" +
                    "        \"strokeColor\": \"#48484A\",\n" +
                    "        \"textColor\": \"#48484A\",\n" +
                    "        \"borderShape\": \"rounded\",\n" +
                    "        \"showShadow\": false\n" + "      },\n" +
                    "      \"headerLogoUrl\": \"https://assets.cmp.example/fingerprint-logo-white.png\"\n" +
                    "    }\n" + "  },\n" +
                    "  \"noticeConfig\": {\n" +
                    "    \"resurfacingElaboration\": \"noToggle\"\n" +
                    "  },\n" +
                    "  \"disclosure\": {\n" +
                    "    \"hide\": false,\n" +
                    "    \"hideCustomPurposes\": false,\n" +
                    "    \"stacks\": [\n" +
                    "      1,\n" +
                    "      42\n" + "    ]\n" + "  }\n" + "}"


        /**
         * Null is invalid; a configuration without consentDataConfig is valid; otherwise the
         * result is whatever ConsentDataConfiguration.isValid returns. Nothing else is inspected,
         * so a missing appId or cmpId does not make a configuration invalid.
         */
        fun isValid(configuration: Configuration?): Boolean {
            return if (configuration == null) {
                false
            } else (configuration.consentDataConfig == null
                    || configuration.consentDataConfig!!.isValid())
        }

        // Fills every unset field (except libraryVersion) from the built-in default configuration.
        fun setDefaultValues(configuration: Configuration) {
            // The default JSON is decoded again on every call, so each configuration gets its own
            // nested default objects rather than sharing one instance with other configurations.
            val defaultConfiguration = Json { ignoreUnknownKeys = true }
                .decodeFromString<Configuration>(defaultConfigurationJson)
            // Each elvis replaces only null: an input with "logging": false keeps false, while one
            // without a displayNotice key, or with it set to null, takes true from the defaults.
            configuration.cmpId = configuration.cmpId ?: defaultConfiguration.cmpId
            configuration.appId = configuration.appId ?: defaultConfiguration.appId
            configuration.cmpVersion = configuration.cmpVersion ?: defaultConfiguration.cmpVersion
            configuration.configurationVersion =
                configuration.configurationVersion ?: defaultConfiguration.configurationVersion
            configuration.logging = configuration.logging ?: defaultConfiguration.logging
            configuration.suppressUserInterface =
                configuration.suppressUserInterface ?: defaultConfiguration.suppressUserInterface
            configuration.displayNotice = configuration.displayNotice ?: defaultConfiguration.displayNotice
            configuration.defaultLocale = configuration.defaultLocale ?: defaultConfiguration.defaultLocale
            configuration.publisherCountry =
                configuration.publisherCountry ?: defaultConfiguration.publisherCountry
            configuration.purposeOneTreatment =
                configuration.purposeOneTreatment ?: defaultConfiguration.purposeOneTreatment
            configuration.useNonStandardStacks =
                configuration.useNonStandardStacks ?: defaultConfiguration.useNonStandardStacks
            // Defaults apply per top-level field, not inside nested objects: for "redisplayAfter":
            // {"accept": 5}, the parsed object is kept as is and its other keys are not taken from
            // the default redisplayAfter.
            configuration.redisplayAfter = configuration.redisplayAfter ?: defaultConfiguration.redisplayAfter
            // With no consentDataConfig in the input, the default one is set here, so isValid in
            // createConfiguration checks that default object instead of accepting a null one.
            configuration.consentDataConfig =
                configuration.consentDataConfig ?: defaultConfiguration.consentDataConfig
            configuration.geoTargeting = configuration.geoTargeting ?: defaultConfiguration.geoTargeting
            configuration.supportedLocales =
                configuration.supportedLocales ?: defaultConfiguration.supportedLocales
            configuration.topics = configuration.topics ?: defaultConfiguration.topics
            configuration.localization = configuration.localization ?: defaultConfiguration.localization
            configuration.uiConfig = configuration.uiConfig ?: defaultConfiguration.uiConfig
            configuration.disclosure = configuration.disclosure ?: defaultConfiguration.disclosure
            configuration.noticeConfig = configuration.noticeConfig ?: defaultConfiguration.noticeConfig
        }
    }
}
