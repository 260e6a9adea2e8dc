package com.privavel.exoplayerv2.engine

/**
 * Error codes the library logs; the name is shown to the user (mErrorCode) and the
 * countdown in outputError is chosen by it.
 */
enum class ErrorCodes {
    NONE,
    PLAYER_VIEW_001,
    PLAYER_VIEW_003,
    PLAYER_VIEW_004,
    PLAYER_VIEW_005,
    PLAYER_VIEW_006,
    PLAYER_VIEW_007,
    PLAYER_VIEW_008,
    PLAYER_VIEW_009,
    PLAYER_VIEW_013,
    PLAYER_VIEW_014,
    PLAYER_VIEW_015,
    PLAYER_VIEW_016,
    PLAYER_VIEW_017,
    PLAYER_VIEW_018,
    PLAYER_VIEW_019,
    PLAYER_VIEW_020,
    PLAYER_VIEW_021,
    PLAYER_001,
    PLAYER_002,
    PLAYER_003,
    PLAYER_004,
    PLAYER_006,
    PLAYER_007,
    PLAYER_009,
    PLAYER_010,
    PLAYER_011,
    PLAYER_012,
    PLAYER_013,
    PLAYER_014,
    PLAYER_015,
    PLAYER_016,
    PLAYER_017,
    PLAYER_025,
    PLAYER_027,
    PLAYER_028,
    EXOPLAYER_001,
    CAST_001,
    CAST_002
}
