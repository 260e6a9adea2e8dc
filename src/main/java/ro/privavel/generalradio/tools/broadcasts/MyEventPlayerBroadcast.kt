/*
 * Receives player event broadcasts and records each one as a Crashlytics custom key, so recent
 * player events appear alongside crash reports. Each event gets its own key named after the
 * receive time in milliseconds. The value holds the event text and a formatted date.
 */
package ro.privavel.generalradio.tools.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.firebase.crashlytics.CustomKeysAndValues
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.text.SimpleDateFormat
import java.util.Date

class MyEventPlayerBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, nIntent: Intent) {
       // Only this action with an "event" extra is handled, and all other intents are ignored.
       if (nIntent.action=="com.privavel.player.customEvent" && nIntent.hasExtra("event")) {
           // A null extra value is recorded as "NONE".
           val mEvent = nIntent.getStringExtra("event") ?: "NONE"

           val mNowTs = System.currentTimeMillis()

           // Keys are unique per millisecond, so two events received in the same millisecond share
           // one key and the later one overwrites it.
           val mCustomKey = CustomKeysAndValues.Builder()
               .putString("s_${mNowTs}","$mEvent : ${formatDate(mNowTs)}")
               .build()
           FirebaseCrashlytics.getInstance().setCustomKeys(mCustomKey)

        }
    }

    /**
     * The formatted date uses the device's default time zone and locale.
     */
    private fun formatDate(nTS: Long): String {

        // Create a DateFormatter object for displaying date in specified format.
        val mSimpleDateFormat = SimpleDateFormat("dd.MM.yyy 'la' HH:mm:ss.SSS")

        // Format the timestamp in milliseconds as a date string.
        return mSimpleDateFormat.format(Date(nTS))
    }

}
