/*
 * Gets the cast player's session availability; CustomCast forwards both availability callbacks
 * here.
 */
package com.privavel.exoplayerv2.engine.cast.listeners.session

interface CastSessionAvailabilityInterface {
    fun onCastSessionAvailability(nStatus: CastSessionAvailabilityEvent)
}
