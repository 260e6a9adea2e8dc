/*
 * Sends a broadcast with a fixed custom action, carrying the given event string as the "event"
 * extra.
 */
package com.privavel.exoplayerv2.tools.extensions

import android.content.Context
import android.content.Intent

fun Context.sendBroadcastEvent(nValue: String) {
    val intent = Intent()
    intent.action = "com.privavel.player.customEvent"
    intent.putExtra("event", nValue)
    sendBroadcast(intent)
}
