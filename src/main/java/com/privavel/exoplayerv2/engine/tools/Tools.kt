/*
 * Builds a PendingIntent that opens the activity named by a class name and passes a notification
 * type and an asset id as extras. Any failure is reported through broadcast events and the method
 * returns null.
 */
package com.privavel.exoplayerv2.engine.tools

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.privavel.exoplayerv2.tools.extensions.sendBroadcastEvent
import java.io.Serializable
import java.util.HashMap

class Tools {
    fun setNotificationLanding(nContext: Context, nUrlClass: String, nAssetId: String) : PendingIntent? {
        try {


            val classStringToLoad = Class.forName(nUrlClass)
            // An instance is built only to read its class. The named class therefore needs an
            // accessible no-argument constructor, or the catch path runs.
            val newClass = classStringToLoad.newInstance()

            var mediaStringData:MutableMap<String, String> = HashMap<String, String>()
            mediaStringData["NOTIFICATION_TYPE"] = "PLAYER_NOTIFICATION"
            mediaStringData["ASSET_ID"] = nAssetId




            val intent = Intent(nContext, newClass::class.java).apply {
                // The map is passed as Serializable, so the receiver reads it back as a HashMap.
                putExtra("NOTIFICATION_VALUES", mediaStringData as Serializable)
                putExtra("NOTIFICATION_TYPE", true)
                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // Request code 0 with FLAG_UPDATE_CURRENT means calls for the same class share one
            // PendingIntent, and its extras are overwritten with the latest asset id.
            return PendingIntent.getActivity(nContext, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }catch (e : Exception){
            // The class name, asset id and stack trace are broadcast so the failure can be seen.
            nContext.sendBroadcastEvent("Service_MediaSessionOnPlaybackResumption_setNotificationLanding_Url : " + nUrlClass)
            nContext.sendBroadcastEvent("Service_MediaSessionOnPlaybackResumption_setNotificationLanding_Id : " + nAssetId)
            nContext.sendBroadcastEvent("catchCrash : *" + nUrlClass + "* " + e.message + "?!?" + e.stackTraceToString())
            return null
        }
    }
}
