package com.privavel.exoplayerv2.engine.cast.listeners.session

/**
 * The cast player's SessionAvailabilityListener callbacks.
 */
enum class CastSessionAvailabilityEvent {
    AVAILABLE,
    UNAVAILABLE
}
