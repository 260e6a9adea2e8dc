package com.privavel.exoplayerv2.engine.cast.listeners.cast

/**
 * Which part of the cast handling a CustomExoPlayerCastInterface.fromCast call comes from.
 */
enum class CastSender {
    CAST_CONTEXT,
    SESSION_AVAILABILITY,
    PLAYER_EVENT,
    SESSION_MANAGER
}
