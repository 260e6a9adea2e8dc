package com.privavel.exoplayerv2.engine.cast.listeners.event

/**
 * The cast player's events: ON_PLAYER_STATE_CHANGED carries the Player.STATE_* Int,
 * ON_TRACKS_CHANGED the Tracks.
 */
enum class CastEventEvent {
    ON_PLAYER_STATE_CHANGED,
    ON_TRACKS_CHANGED
}
