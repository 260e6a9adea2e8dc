/*
 * Caches player and media settings from a Preferences DataStore into companion fields that every
 * instance shares. loadUp or loadUpMedia3 sets mContext, registers the keys in mKeys, and then
 * loadPreferences reads them one by one. loadPreference sends each key to the reader for its
 * field's type and stores the result. saveData and saveDataLong write a value and then re-read
 * that key into its field; save and justSaveData only write. mContext must be set by one of these
 * calls before any reader runs.
 */
package com.privavel.exoplayerv2.engine.tools

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class CustomPlayerStorePreferences {
    companion object {

        private const val USER_PREFERENCES_NAME = "digionlineconfigPlayer"

        /**
         * The preferencesDataStore delegate gives one DataStore per process for this name,
         * whichever Context it is reached through. No migrations are supplied.
         */
        val Context.myDataStore: DataStore<Preferences> by preferencesDataStore(
            name = USER_PREFERENCES_NAME,
            produceMigrations = { emptyList() }
        )

        /**
         * Only getInstance creates and returns this. The cached values live in the companion, so
         * all instances share them, while mKeys and mContext belong to each instance.
         */
        private var mInstance: CustomPlayerStorePreferences? = null

        /**
         * All keys are declared as String keys. Keys compare equal by name, so saveData can cast
         * one to any value type and the when in loadPreference still matches it.
         */
        val CAST_SUBTITLE_BG                    = stringPreferencesKey("cast_subtitle_bg")
        val CAST_SUBTITLE_FONT_SIZE             = stringPreferencesKey("cast_subtitle_font_size")
        val CAST_SUBTITLE_SHADOW                = stringPreferencesKey("cast_subtitle_shadow")
        val CAST_TRACK_ID_SUBTITLE              = stringPreferencesKey("cast_track_id_subtitle")
        val CAST_TRACK_ID_AUDIO                 = stringPreferencesKey("cast_track_id_audio")
        val MEDIA_HEADER_PROXY_REQUIRED         = stringPreferencesKey("media_header_proxy_required")
        val MEDIA_HEADER_LIVE_REQUIRED          = stringPreferencesKey("media_header_live_required")
        val MEDIA_HEADER_PLATFORM               = stringPreferencesKey("media_header_platform")
        val MEDIA_HEADER_TOKEN                  = stringPreferencesKey("media_header_token")
        val MEDIA_DAI_TAG                       = stringPreferencesKey("media_dai_tag")
        val MEDIA_URL                           = stringPreferencesKey("media_url")
        val MEDIA_PROXY                         = stringPreferencesKey("media_proxy")
        val MEDIA_ID                            = stringPreferencesKey("media_id")
        val MEDIA_TITLE                         = stringPreferencesKey("media_title")
        val MEDIA_SUBTITLE                      = stringPreferencesKey("media_subtitle")
        val MEDIA_BG_IMAGE                      = stringPreferencesKey("media_bg_image")
        val MEDIA_PENDING_REFLECTION_DEFAULT    = stringPreferencesKey("media_pending_reflection_default")

        /**
         * The instance is created on the first call and returned on every later call.
         */
        fun getInstance() : CustomPlayerStorePreferences {
            if(mInstance == null) {
                mInstance = CustomPlayerStorePreferences()
            }
            return mInstance!!
        }

        /**
         * Guards loadUp and loadUpMedia3 so the keys are read only once until reload() clears it.
         * It is set before loading begins, so a second loadUp made during a load returns at once.
         */
        var mWasLoaded                      : Boolean = false

        /**
         * The load that loadUp launched; loadUpMedia3 waits for it before it returns.
         */
        var mLoadJob                        : Job? = null

        /**
         * These fields keep their initial values until a load or save fills them. A caller that
         * reads them right after loadUp may still see these values, because loadUp returns before
         * its coroutine has read anything.
         */
        var mCastSubtitleBg                 : String = ""
        var mCastSubtitleFontSize           : String = ""
        var mCastTrackIdSubtitle            : Int = 0
        var mCastTrackIdAudio               : Int = 0
        var mCastSubtitleShadow             : Boolean = false
        var mMediaHeaderProxyRequired       : Boolean = false
        var mMediaHeaderLiveRequired        : Boolean = false
        var mMediaHeaderPlatform            : String = ""
        var mMediaHeaderToken               : String = ""
        var mMediaDaiTag                    : String = ""
        var mMediaUrl                       : String = ""
        var mMediaProxy                     : String = ""
        var mMediaId                        : String = ""
        var mMediaTitle                     : String = ""
        var mMediaSubtitle                  : String = ""
        var mMediaBgImage                   : String = ""
        var mMediaPendingReflectionDefault  : String = ""
    }

    /**
     * This is assigned by loadUp, loadUpMedia3 and every save path. The readers use it, and
     * reading it before any of these calls has run throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext : Context

    /**
     * Keys are read in the order they are added here; loadPreference fills only the fields whose
     * keys appear in its when. Each load iterates a snapshot, so a reload may add keys meanwhile.
     */
    private val mKeys : MutableList<Preferences.Key<*>> = CopyOnWriteArrayList()

    /**
     * This returns at once, and the keys are registered and read later on a GlobalScope coroutine.
     * Use loadUpMedia3 from a coroutine when the values must be ready before going on.
     */
    fun loadUp(nContext: Context) {

        if (!mWasLoaded) {

            mWasLoaded = true

            // The Job is kept so that loadUpMedia3 can join it. A later reload replaces it with
            // the newer load.
            mLoadJob = GlobalScope.launch {

                mContext = nContext

                mKeys.add(CustomPlayerStorePreferences.CAST_SUBTITLE_BG)
                mKeys.add(CustomPlayerStorePreferences.CAST_SUBTITLE_FONT_SIZE)
                mKeys.add(CustomPlayerStorePreferences.CAST_TRACK_ID_SUBTITLE)
                mKeys.add(CustomPlayerStorePreferences.CAST_TRACK_ID_AUDIO)
                mKeys.add(CustomPlayerStorePreferences.CAST_SUBTITLE_SHADOW)
                mKeys.add(CustomPlayerStorePreferences.MEDIA_HEADER_PROXY_REQUIRED)
                mKeys.add(CustomPlayerStorePreferences.MEDIA_HEADER_LIVE_REQUIRED)
                mKeys.add(CustomPlayerStorePreferences.MEDIA_HEADER_PLATFORM)
                mKeys.add(CustomPlayerStorePreferences.MEDIA_HEADER_TOKEN)
                mKeys.add(CustomPlayerStorePreferences.MEDIA_DAI_TAG)
                mKeys.add(CustomPlayerStorePreferences.MEDIA_URL)
                mKeys.add(CustomPlayerStorePreferences.MEDIA_PROXY)
                mKeys.add(CustomPlayerStorePreferences.MEDIA_ID)
                mKeys.add(CustomPlayerStorePreferences.MEDIA_TITLE)
                mKeys.add(CustomPlayerStorePreferences.MEDIA_SUBTITLE)
                mKeys.add(CustomPlayerStorePreferences.MEDIA_BG_IMAGE)
                mKeys.add(CustomPlayerStorePreferences.MEDIA_PENDING_REFLECTION_DEFAULT)

                // This runs on the launched coroutine after the seventeen keys have been appended.
                loadPreferences()
            }
        }
    }

    /**
     * Suspends until every listed field has been read, so the caller sees loaded values when it
     * resumes; a load that loadUp started is waited for.
     */
    suspend fun loadUpMedia3(nContext: Context) {

        // Joining a finished Job returns at once. If loadUp has run, mWasLoaded is already true
        // after the join, so the block below is skipped.
        mLoadJob?.join()

        if (!mWasLoaded) {

            mWasLoaded = true

            // This path does the same work as loadUp, but inline in the caller's coroutine, so it
            // suspends until every field is read.
            mContext = nContext

            mKeys.add(CustomPlayerStorePreferences.CAST_SUBTITLE_BG)
            mKeys.add(CustomPlayerStorePreferences.CAST_SUBTITLE_FONT_SIZE)
            mKeys.add(CustomPlayerStorePreferences.CAST_TRACK_ID_SUBTITLE)
            mKeys.add(CustomPlayerStorePreferences.CAST_TRACK_ID_AUDIO)
            mKeys.add(CustomPlayerStorePreferences.CAST_SUBTITLE_SHADOW)
            mKeys.add(CustomPlayerStorePreferences.MEDIA_HEADER_PROXY_REQUIRED)
            mKeys.add(CustomPlayerStorePreferences.MEDIA_HEADER_LIVE_REQUIRED)
            mKeys.add(CustomPlayerStorePreferences.MEDIA_HEADER_PLATFORM)
            mKeys.add(CustomPlayerStorePreferences.MEDIA_HEADER_TOKEN)
            mKeys.add(CustomPlayerStorePreferences.MEDIA_DAI_TAG)
            mKeys.add(CustomPlayerStorePreferences.MEDIA_URL)
            mKeys.add(CustomPlayerStorePreferences.MEDIA_PROXY)
            mKeys.add(CustomPlayerStorePreferences.MEDIA_ID)
            mKeys.add(CustomPlayerStorePreferences.MEDIA_TITLE)
            mKeys.add(CustomPlayerStorePreferences.MEDIA_SUBTITLE)
            mKeys.add(CustomPlayerStorePreferences.MEDIA_BG_IMAGE)
            mKeys.add(CustomPlayerStorePreferences.MEDIA_PENDING_REFLECTION_DEFAULT)

            loadPreferences()
        }
    }

    /**
     * Each key is read with its own DataStore snapshot. If a write lands partway through a pass,
     * fields read earlier show the old data and fields read later show the new.
     */
    private suspend fun loadPreferences() {
        for (mKey in mKeys) {
            loadPreference(mKey)
        }
    }

    private suspend fun loadPreference(mKey: Preferences.Key<*>?) {

        // A key with no branch in the when below is passed over, so its value is read by no one.
        if (mKey == null) return

        when (mKey) {
            CustomPlayerStorePreferences.CAST_SUBTITLE_BG -> {
                mCastSubtitleBg = returnAsKeyString(mKey , "")
            }
            CustomPlayerStorePreferences.CAST_SUBTITLE_FONT_SIZE -> {
                mCastSubtitleFontSize = returnAsKeyString(mKey , "")
            }
            CustomPlayerStorePreferences.CAST_TRACK_ID_SUBTITLE -> {
                // Track ids fall back to 0 when the key is absent or its text is not an Int.
                mCastTrackIdSubtitle = returnAsKeyInt(mKey , 0)
            }
            CustomPlayerStorePreferences.CAST_TRACK_ID_AUDIO -> {
                mCastTrackIdAudio = returnAsKeyInt(mKey , 0)
            }
            CustomPlayerStorePreferences.CAST_SUBTITLE_SHADOW -> {
                // The default here is true, but the field starts as false. Before any load it
                // reads false; after a load with no saved value it reads true.
                mCastSubtitleShadow = returnAsKeyBoolean(mKey , true)
            }
            CustomPlayerStorePreferences.MEDIA_HEADER_PROXY_REQUIRED -> {
                mMediaHeaderProxyRequired = returnAsKeyBoolean(mKey , false)
            }
            CustomPlayerStorePreferences.MEDIA_HEADER_LIVE_REQUIRED -> {
                mMediaHeaderLiveRequired = returnAsKeyBoolean(mKey , false)
            }
            CustomPlayerStorePreferences.MEDIA_HEADER_PLATFORM -> {
                mMediaHeaderPlatform = returnAsKeyString(mKey , "")
            }
            CustomPlayerStorePreferences.MEDIA_HEADER_TOKEN -> {
                mMediaHeaderToken = returnAsKeyString(mKey , "")
            }
            CustomPlayerStorePreferences.MEDIA_DAI_TAG -> {
                mMediaDaiTag = returnAsKeyString(mKey , "")
            }
            CustomPlayerStorePreferences.MEDIA_URL -> {
                mMediaUrl = returnAsKeyString(mKey , "")
            }
            CustomPlayerStorePreferences.MEDIA_PROXY -> {
                mMediaProxy = returnAsKeyString(mKey , "")
            }
            CustomPlayerStorePreferences.MEDIA_ID -> {
                mMediaId = returnAsKeyString(mKey , "")
            }
            CustomPlayerStorePreferences.MEDIA_TITLE -> {
                mMediaTitle = returnAsKeyString(mKey , "")
            }
            CustomPlayerStorePreferences.MEDIA_SUBTITLE -> {
                mMediaSubtitle = returnAsKeyString(mKey , "")
            }
            CustomPlayerStorePreferences.MEDIA_BG_IMAGE -> {
                mMediaBgImage = returnAsKeyString(mKey , "")
            }
            CustomPlayerStorePreferences.MEDIA_PENDING_REFLECTION_DEFAULT -> {
                mMediaPendingReflectionDefault = returnAsKeyString(mKey , "")
            }
        }
    }

    private suspend fun returnAsKeyBoolean(mKey: Preferences.Key<*> , mDefault : Boolean) : Boolean {
        // first() takes the current snapshot of the preferences and stops collecting the data
        // flow.
        val mPreferences = mContext.myDataStore.data.first()
        // An absent key gives mDefault. A value saved as another type is read through its text,
        // as saveData and saveDataLong store any type under any key.
        return mPreferences[mKey]?.toString()?.toBoolean() ?: mDefault
    }

    private suspend fun returnAsKeyInt(mKey: Preferences.Key<*> , mDefault : Int) : Int {
        val mPreferences = mContext.myDataStore.data.first()
        // For example, a stored "3" or 3L gives 3, while "3.5" or 5000000000L gives null and so
        // mDefault.
        return mPreferences[mKey]?.toString()?.toIntOrNull() ?: mDefault
    }

    private suspend fun returnAsKeyString(mKey: Preferences.Key<*> , mDefault : String) : String {
        val mPreferences = mContext.myDataStore.data.first()
        // Any stored type comes back as its text; for example, Boolean true gives "true" and
        // Double 1.0 gives "1.0".
        return mPreferences[mKey]?.toString() ?: mDefault
    }

    /**
     * This returns at once, and the write and the cache refresh happen on a GlobalScope coroutine.
     */
    fun saveData(nKey: Preferences.Key<*>, nValue: Any , nContext: Context) {

        GlobalScope.launch {
            mContext = nContext
            // The value is stored under the runtime type of nValue. A type outside these six
            // writes nothing, and edit then commits no change. Because the casts are unchecked, a
            // key declared for String can end up holding a Boolean or a Long.
            mContext.myDataStore.edit { preferences ->
                when (nValue) {
                    is Boolean  -> preferences[nKey as Preferences.Key<Boolean>]    = nValue
                    is String   -> preferences[nKey as Preferences.Key<String>]     = nValue
                    is Int      -> preferences[nKey as Preferences.Key<Int>]        = nValue
                    is Float    -> preferences[nKey as Preferences.Key<Float>]      = nValue
                    is Double   -> preferences[nKey as Preferences.Key<Double>]     = nValue
                    is Long     -> preferences[nKey as Preferences.Key<Long>]       = nValue
                }
            }

            // edit resumes only after the write has been persisted. The field is therefore
            // refreshed from the new value, through the same text conversion that loads use.
            loadPreference(nKey)
        }
    }

    /**
     * This writes like saveData but leaves the cached field as it was, so the field stays stale
     * until the next load or a saveData on the same key.
     */
    private fun save(nKey: Preferences.Key<*>, nValue: Any , nContext: Context) {
        GlobalScope.launch {
            mContext = nContext
            mContext.myDataStore.edit { preferences ->
                when (nValue) {
                    is Boolean  -> preferences[nKey as Preferences.Key<Boolean>]    = nValue
                    is String   -> preferences[nKey as Preferences.Key<String>]     = nValue
                    is Int      -> preferences[nKey as Preferences.Key<Int>]        = nValue
                    is Float    -> preferences[nKey as Preferences.Key<Float>]      = nValue
                    is Double   -> preferences[nKey as Preferences.Key<Double>]     = nValue
                    is Long     -> preferences[nKey as Preferences.Key<Long>]       = nValue
                }
            }
        }
    }

    /**
     * Both this launch and save launch on GlobalScope, so the write happens later and the cached
     * fields stay unchanged.
     */
    fun justSaveData(nKey: Preferences.Key<*>, nValue: Any, nContext: Context) {
        GlobalScope.launch {
            save(nKey, nValue, nContext)
        }
    }

    /**
     * mKeys is not cleared, so the keys added by earlier loads stay in the list. The new load
     * appends them again and reads all of them.
     */
    fun reload(nContext: Context) {
        mWasLoaded = false
        loadUp(nContext)
    }

    /**
     * The key is cast to a Long key whatever its declared type. Read back through returnAsKeyInt,
     * a value outside the Int range gives that field's default.
     */
    fun saveDataLong(nKey: Preferences.Key<*>, nValue: Long, nContext: Context) {
        GlobalScope.launch {
            mContext = nContext
            mContext.myDataStore.edit { preferences ->
                preferences[nKey as Preferences.Key<Long>] = nValue
            }

            // This refreshes the matching cached field once the write has completed, as saveData
            // does.
            loadPreference(nKey)
        }
    }
}
