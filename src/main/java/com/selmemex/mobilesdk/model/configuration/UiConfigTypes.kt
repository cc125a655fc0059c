/*
 * UI configuration types kept as an untyped JSON object.
 */
package com.selmemex.mobilesdk.model.configuration

import kotlinx.serialization.json.JsonObject

typealias UiConfigTypes = JsonObject
