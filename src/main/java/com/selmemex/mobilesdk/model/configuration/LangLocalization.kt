/*
 * Language localization data kept as an untyped JSON object.
 */
package com.selmemex.mobilesdk.model.configuration

import kotlinx.serialization.json.JsonObject

typealias LangLocalization = JsonObject
