package com.privavel.exoplayerv2.engine

/**
 * The part of the library that logged a PlayerErrorMessage.
 */
enum class ErrorSender {
    PLAYER,
    PLAYER_VIEW,
    EXO_PLAYER,
    CAST
}
