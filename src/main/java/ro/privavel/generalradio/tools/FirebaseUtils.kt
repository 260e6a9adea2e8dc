/*
 * Switches Firebase Crashlytics or Analytics collection on or off at once and records the choice
 * through CustomDataStorePreferences, whose disk write completes later on a background coroutine.
 */
package ro.privavel.generalradio.tools

import android.app.Activity
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

class FirebaseUtils {

    fun setCrashlytics(isEnabled:Boolean,nActivity: Activity){
        Log.d("fTest12","crashlytics - "+isEnabled)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(isEnabled)
        // The Activity serves only as the Context for DataStore here.
        CustomDataStorePreferences.getInstance().saveData(CustomDataStorePreferences.SP_CRASHLYTICS,isEnabled,nActivity)
    }
    fun setAnalytics(isEnabled:Boolean,nActivity: Activity){
        Log.d("fTest12","analytics - "+isEnabled)
        FirebaseAnalytics.getInstance(nActivity).setAnalyticsCollectionEnabled(isEnabled)
        CustomDataStorePreferences.getInstance().saveData(CustomDataStorePreferences.SP_ANALYTICS,isEnabled,nActivity)
    }
}
