/*
 * Pairs a label, empty by default, with a required CastSettingType value.
 */
package com.privavel.exoplayerv2.engine.cast.control.tools

data class CastOptions(
    var mLabel: String = "",
    var mCustomOption: CastSettingType
)
