/*
 * Declares the callback through which cast player events reach a receiver.
 */
package com.privavel.exoplayerv2.engine.cast.listeners.event

interface CastEventInterface {
    fun onCastEvent(nStatus: CastEventEvent, nObject: Any)
}
