/*
 * Relaunches MainActivity from any activity after a five-second delay.
 */
package ro.privavel.generalradio.tools.extensions

import android.app.Activity
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ro.privavel.generalradio.ui.mainActivity.MainActivity

fun Activity.restartApplication(){
    // The wait runs on the IO dispatcher so the main thread stays free, then it switches to Main
    // to start the activity.
    CoroutineScope(Dispatchers.IO).launch {
        Thread.sleep(5000L)
        withContext(Dispatchers.Main){
            val i = Intent(this@restartApplication, MainActivity::class.java)
            // CLEAR_TOP removes activities stacked above an existing MainActivity instance in the
            // task.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            this@restartApplication.startActivity(i)
        }

    }
}
