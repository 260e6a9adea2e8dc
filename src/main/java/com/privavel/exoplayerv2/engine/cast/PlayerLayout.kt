package com.privavel.exoplayerv2.engine.cast

/**
 * The layouts CustomPlayerView can inflate; FULL_MENU is the default.
 */
enum class PlayerLayout {
    VH_MP4,
    RADIO,
    RADIO_SIMPLE,
    PODCAST,
    FULL_MENU
}
