package com.privavel.exoplayerv2.engine.cast.control.tools

/**
 * The kind of cast setting a CastOptions entry stands for. No caller names a kind yet.
 */
enum class CastSettingType
