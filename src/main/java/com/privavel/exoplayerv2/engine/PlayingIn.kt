package com.privavel.exoplayerv2.engine

/**
 * Where the playback currently goes: the app's view, the background service, picture-in-picture
 * (and a pending exit from it), or a cast device.
 */
enum class PlayingIn {
    APPLICATION,
    BACKGROUND,
    PIP,
    REQUEST_STOP_PIP,
    CAST
}
