/*
 * Drives live stream playback on top of PlaybackManagerBase. The play method creates the
 * repository and then requests media audio focus, and only a granted request leads to
 * prepareAndPlay. Later focus changes restart, pause or duck the player. setStream loads a URL
 * into the current player asynchronously, and onPrepared in the base class starts it.
 * setCurrentSong publishes song metadata to the session and schedules another repository lookup 15
 * seconds later, unless a stop was requested.
 */
package ro.privavel.auto.tools

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat

import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat

import ro.privavel.auto.repository.PlaybackRepository

class PlaybackManager(mContext: Context, mSession: MediaSessionCompat?) : PlaybackManagerBase(mContext, mSession) {
    @Suppress("DEPRECATION")
    fun play() {
        // The repository must exist before requestFocus, because prepareAndPlay calls
        // mRepository.getStream and mRepository is lateinit. Each play call makes a new
        // repository.
        mRepository = PlaybackRepository(this)
        requestFocus()
    }

    fun requestFocus() {
        mAudioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        mPlaybackAttributes = AudioAttributesCompat.Builder()
            .setUsage(AudioAttributesCompat.USAGE_MEDIA)
            .setContentType(AudioAttributesCompat.CONTENT_TYPE_SPEECH)
            .build()
        // AUDIOFOCUS_GAIN asks for focus of unknown, long duration, not a transient one.
        val focusRequestBuilder = AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
        if (mPlaybackAttributes == null) {
            return
        } else {
            mFocusRequest = focusRequestBuilder
                .setAudioAttributes(mPlaybackAttributes!!)
                .setWillPauseWhenDucked(false)
                .setOnAudioFocusChangeListener(this)
                .build()
            // Only a granted request starts playback here. Exceptions from prepareAndPlay are
            // swallowed, so a failed start leaves the player silent instead of throwing to the
            // caller.
            var res = AudioManagerCompat.requestAudioFocus(mAudioManager!!, mFocusRequest!!)
            if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                try {
                    prepareAndPlay()
                } catch (_: Exception) {
                }
            }
        }
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // GAIN rebuilds the player through prepareAndPlay. Both losses pause. CAN_DUCK lowers the
        // volume until onPrepared sets it back to full. Any other code is ignored.
        when(focusChange){
            AudioManager.AUDIOFOCUS_GAIN -> {
                try {
                    prepareAndPlay()
                } catch (_: Exception) {
                }
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                mediaPause()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                mediaPause()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                mediaDuck()
            }
        }
    }

    /**
     * Does nothing while mMediaPlayer is null, for example after mediaStop. Listeners are attached
     * before prepareAsync, so the prepared callback cannot be missed.
     */
    fun setStream(nUrl: String) {
        if (mMediaPlayer != null) {
            mMediaPlayer!!.setOnCompletionListener(this)
            mMediaPlayer!!.setDataSource(mContext.applicationContext, Uri.parse(nUrl))
            mMediaPlayer!!.setOnPreparedListener(this)
            mMediaPlayer!!.prepareAsync()
        }

    }

    /**
     * Reads the album art URI from the previous mMetaData, so prepareAndPlay must have assigned it
     * first or the lateinit read throws. nSongName goes into the album field and nSongTitle into
     * the title.
     */
    fun setCurrentSong(nSongTitle: String, nSongName: String) {
        if (mSession != null) {
            val mediaMetaDataBuilder = MediaMetadataCompat.Builder()
            mediaMetaDataBuilder.putString(
                MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                mMetaData.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI)
            )
            mediaMetaDataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, nSongName)
            mediaMetaDataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, nSongTitle)
            mediaMetaDataBuilder.putLong(
                MediaMetadataCompat.METADATA_KEY_DURATION,
                10L
            )
            mMetaData = mediaMetaDataBuilder.build()
            mSession!!.setMetadata(mMetaData)
        }

        // Runs on the main looper after 15000 ms. Once mWasStopRequested is set, it clears all
        // pending callbacks instead of asking for the song again.
        mHandler.postDelayed({
            if (!mWasStopRequested)
                mRepository.getCurrentSong()
            else
                stopDelay()
        }, 15000)
    }
    /**
     * Assigns the lateinit handler at construction, before any method that posts to it or clears
     * it can run.
     */
    init {
        mHandler = Handler(Looper.getMainLooper())
    }
}
