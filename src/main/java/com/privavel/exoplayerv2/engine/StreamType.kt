/*
 * Enumerates the three stream kinds: LIVE, VOD and RADIO.
 */
package com.privavel.exoplayerv2.engine

enum class StreamType {
    LIVE,
    VOD,
    RADIO
}
