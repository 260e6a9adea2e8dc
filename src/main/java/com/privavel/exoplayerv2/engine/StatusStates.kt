/*
 * Enumerates the states and events the engine can report. They cover the menu, start, reset and
 * bind steps, the preroll and DAI phases with their errors, player playback states, cast phases,
 * error messages and the notification image reload.
 */
package com.privavel.exoplayerv2.engine

enum class StatusStates {
    OPEN_MENU,
    CLOSE_MENU,
    CONTINUE_IN_APP,
    START,
    TRY_RESET,
    BOUND,
    PREROLL_INIT,
    PREROLL_STARTED,
    PREROLL_ENDED,
    PREROLL_ERROR,
    DAI_INIT,
    DAI_STARTED,
    DAI_ENDED,
    DAI_ERROR,
    ERROR_MESSAGE,
    PLAYER_INIT,
    PLAYER_PLAYING,
    PLAYER_BUFFERING,
    PLAYER_PAUSED,
    PLAYER_STOPPED,
    PLAYER_ENDED,
    PLAYER_FORCE_STOP,
    PLAYER_TRACKS_UPDATED,
    PLAYER_CASTING,
    CAST_REINIT,
    CAST_STARTED,
    CAST_ENDED,
    RELOAD_NOTIFICATION_IMAGE
}
