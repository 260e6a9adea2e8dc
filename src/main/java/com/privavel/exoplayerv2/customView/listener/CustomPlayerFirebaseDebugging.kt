/*
 * Declares one callback that takes a string value to report as an event.
 */
package com.privavel.exoplayerv2.customView.listener

interface CustomPlayerFirebaseDebugging {
    fun sendFirebaseEvent(nValue: String)
}
