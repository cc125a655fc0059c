package com.selmemex.mobilesdk.model

/**
 * Class for SwitchCategory object
 *
 * @property id Category id
 * @property name Category name
 * @property iconResource Category icon
 * @property isTurned Category status (on/off)
 * @property showSwitch True for show switch, false for do not
 * @property type Type of the category
 * @property isCustom True for a custom category
 * @property isLocked True if the category is locked
 */
data class SwitchCategory(
    val id: Int,
    val name: String,
    val iconResource: Int,
    var isTurned: Boolean,
    val showSwitch: Boolean,
    val type: Int,
    val isCustom: Boolean = false,
    val isLocked: Boolean = false
)
