package com.privavel.exoplayerv2.engine

/**
 * Whether the host screen of the player is in the foreground or the background.
 */
enum class PlayerState {
    FOREGROUND,
    BACKGROUND
}
