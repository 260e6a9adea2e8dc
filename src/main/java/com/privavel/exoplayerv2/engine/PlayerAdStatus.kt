package com.privavel.exoplayerv2.engine

/**
 * Whether the player is inside a DAI ad period.
 */
enum class PlayerAdStatus {
    NONE,
    DAI_STARTED,
    DAI_ENDED
}
