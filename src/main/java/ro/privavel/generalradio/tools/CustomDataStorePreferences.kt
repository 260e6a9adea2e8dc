/*
 * Keeps four on/off settings in a DataStore file named "CustomRadio" and mirrors them in volatile
 * companion fields that other code can read without suspending. loadUp has to run first to fill
 * those fields from storage; until then they hold their declared defaults. saveData writes one
 * value on an IO coroutine and then re-reads that key, so its cached field matches what was
 * stored. A shared instance comes from getInstance.
 */
package ro.privavel.generalradio.tools

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class CustomDataStorePreferences {

    companion object{
        /**
         * The delegate gives one DataStore for this file name, shared by every Context passed in.
         */
        private val Context.myDataStore: DataStore<Preferences> by preferencesDataStore(name = "CustomRadio")
        val SP_CRASHLYTICS = stringPreferencesKey("sp_crashlytic")
        val SP_ANALYTICS = stringPreferencesKey("sp_analytics")
        val SP_FIRST_OPEN = stringPreferencesKey("sp_first_open")
        val SP_SETTINGS_AUDIO_BACKGROUND = booleanPreferencesKey("settings_audiobackground")
        /**
         * Read by callers as the current settings: audio background starts true and the others
         * false, until loadUp or saveData replaces them.
         */
        @Volatile var mSettingsAudiobackground = true
        @Volatile var mSpCrashlitics = false
        @Volatile var mSpAnalytics = false
        @Volatile var mSpFirstOpen = false
        @Volatile
        private var preferencesInstance: CustomDataStorePreferences? = null
        @JvmStatic
        fun getInstance(): CustomDataStorePreferences {
            // The unlocked check skips the lock once the instance exists; the second check inside
            // the lock stops two threads from each creating one.
            if (preferencesInstance ==null){
                synchronized(this){
                    if(preferencesInstance == null){
                        preferencesInstance = CustomDataStorePreferences()
                    }
                }
            }
            return preferencesInstance!!
        }
    }

    private val mKeys = mutableListOf<Preferences.Key<*>>()
    /**
     * Lets saveData be called from non-suspending code, such as the main thread.
     */
    private val mScope:CoroutineScope = CoroutineScope(Dispatchers.IO)


    /**
     * Suspends until every key has been read, so awaiting it means the cached fields reflect
     * storage.
     */
    suspend fun loadUp(nContext: Context){
        mKeys.add(SP_SETTINGS_AUDIO_BACKGROUND)
        mKeys.add(SP_CRASHLYTICS)
        mKeys.add(SP_ANALYTICS)
        mKeys.add(SP_FIRST_OPEN)
       loadPreferences(nContext)
    }

    private suspend fun loadPreferences(nContext: Context){
        for (mKey in mKeys){
            loadPreference(mKey,nContext)
        }

    }

    /**
     * Routes a key to its cached field; null or unrecognised keys change nothing. Example:
     * SP_SETTINGS_AUDIO_BACKGROUND with nothing stored sets mSettingsAudiobackground to true.
     */
    internal suspend fun loadPreference(mKey:Preferences.Key<*>?,nContext: Context){
        if (mKey==null) return

        if (mKey == SP_CRASHLYTICS) {
            mSpCrashlitics = returnAsKeyBoolean(mKey,false,nContext)
        }else if (mKey == SP_ANALYTICS){
            mSpAnalytics = returnAsKeyBoolean(mKey,false,nContext)
        }else if (mKey == SP_FIRST_OPEN){
            mSpFirstOpen = returnAsKeyBoolean(mKey,false,nContext)
        }else if (mKey == SP_SETTINGS_AUDIO_BACKGROUND){
            mSettingsAudiobackground = returnAsKeyBoolean(mKey,true,nContext)
        }
    }


    // Every key is stored and read as a Boolean, whatever its declared type
    private suspend fun returnAsKeyBoolean(mKey: Preferences.Key<*>,mDefault:Boolean, mContext: Context):Boolean{
        // first() takes one snapshot of the data flow and stops collecting.
        val preferences = mContext.myDataStore.data.first()
        return preferences[mKey as Preferences.Key<Boolean>] ?:mDefault
    }


    fun saveData(nKey:Preferences.Key<*>,nValue:Boolean,mContext: Context){

        // The edit finishes before loadPreference runs, so the reload sees the new value, but
        // saveData itself returns before either happens.
        mScope.launch {
            mContext.myDataStore.edit {
                it[nKey as Preferences.Key<Boolean>] = nValue
            }

            loadPreference(nKey,mContext)
        }

    }

}
