/*
 * Receives cast session events; CustomCast passes itself to CastSessionManagerListener as this
 * receiver.
 */
package com.privavel.exoplayerv2.engine.cast.listeners.manager

interface CastSessionManagerInterface {
    fun onCastManager(nEvent: CastSessionManagerEvent)
}
