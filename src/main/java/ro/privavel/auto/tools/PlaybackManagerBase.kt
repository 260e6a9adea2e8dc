/*
 * Holds the player, audio focus and session state shared by playback managers, and handles player
 * completion and preparation; the focus callback is left to subclasses. prepareAndPlay swaps in a
 * fresh player, asks the repository for a stream and stages default metadata. onPrepared then
 * starts the player, marks the session playing and pushes that metadata. mediaStop releases the
 * player and abandons focus. mHandler, mMetaData and mRepository are lateinit, so a subclass must
 * assign them before methods that read them run.
 */
package ro.privavel.auto.tools

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.PowerManager
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat

import ro.privavel.auto.repository.PlaybackRepository
import ro.privavel.dancefm.R

abstract class PlaybackManagerBase(
    val mContext: Context,
    var mSession: MediaSessionCompat?
) : AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    var mPlaybackAttributes: AudioAttributesCompat? = null
    var mFocusRequest: AudioFocusRequestCompat? = null
    var mAudioManager: AudioManager? = null
    /**
     * Created eagerly, replaced by prepareAndPlay and set to null by mediaStop, so each use checks
     * for null.
     */
    var mMediaPlayer: MediaPlayer? = MediaPlayer()
    /**
     * Set by mediaStop. The subclass's delayed song lookup reads it to stop rescheduling itself.
     */
    var mWasStopRequested: Boolean = false
    lateinit var mHandler: Handler
    lateinit var mMetaData: MediaMetadataCompat
    lateinit var mRepository: PlaybackRepository

    /**
     * Resets and releases the old player and replaces it with a fresh one, so each call starts
     * from the idle state. Reset errors are ignored because the old instance is dropped. The new
     * player is configured before the repository is asked for a stream.
     */
    @Suppress("DEPRECATION")
    protected fun prepareAndPlay() {
        try {
            if (mMediaPlayer != null) mMediaPlayer!!.reset()
        } catch (_: Exception) {
        }
        try {
            if (mMediaPlayer != null) mMediaPlayer!!.release()
        } catch (_: Exception) {
        }

        mMediaPlayer = MediaPlayer()
        mMediaPlayer!!.setAudioAttributes(
            AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build()
        )
        // A partial wake lock keeps the CPU running while the screen is off, which requires the
        // WAKE_LOCK permission.
        mMediaPlayer!!.setWakeMode(mContext.applicationContext, PowerManager.PARTIAL_WAKE_LOCK)
        mRepository.getStream()
        val mediaMetaDataBuilder = MediaMetadataCompat.Builder()

        // The default art URI comes from a string resource, and setCurrentSong copies it into each
        // later song's metadata.
        mediaMetaDataBuilder.putString(
            MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
            mContext.getString(R.string.notification_photo)
        )
        mediaMetaDataBuilder.putString(
            MediaMetadataCompat.METADATA_KEY_TITLE,
            mContext.getString(R.string.app_name)
        )
        mediaMetaDataBuilder.putLong(
            MediaMetadataCompat.METADATA_KEY_DURATION,
            10L
        )
        mMetaData = mediaMetaDataBuilder.build()
    }

    fun mediaPause() {
        if (mMediaPlayer != null) {
            try {
                // The refresh callbacks are only cancelled if the player was actually playing, but
                // the session is reported paused in either case.
                if (mMediaPlayer!!.isPlaying) {
                    mMediaPlayer!!.pause()
                    stopDelay()
                }
                if (mSession != null)
                    mSession!!.setPlaybackState(statePause())
            } catch (nEx: Exception) {
                nEx.printStackTrace()
            }
        }
    }

    /**
     * Each teardown step has its own catch, so a pause that throws on an unprepared player still
     * lets reset and release run.
     */
    fun mediaStop() {
        if (mSession != null)
            mSession!!.setPlaybackState(stateStop())
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer!!.pause()
            } catch (_: Exception) {
            }
            try {
                mMediaPlayer!!.reset()
            } catch (_: Exception) {
            }
            try {
                mMediaPlayer!!.release()
            } catch (_: Exception) {
            }
            // A released player can't be used again; prepareAndPlay creates the next one.
            mMediaPlayer = null
        }
        // Local copies let the null checks smart-cast these mutable properties.
        val audioManager = mAudioManager
        val audioFocusRequest = mFocusRequest
        if (audioManager != null && audioFocusRequest != null)
            AudioManagerCompat.abandonAudioFocusRequest(audioManager, audioFocusRequest)
        mWasStopRequested = true
    }

    protected fun mediaDuck() {
        if (mMediaPlayer != null) {
            // Sets the volume to 20 percent of full. onPrepared restores 1.0 on the next start.
            mMediaPlayer!!.setVolume(0.2f, 0.2f)
        }
    }

    /**
     * Cancels all pending handler callbacks, such as the delayed
     * current song refresh.
     */
    fun stopDelay() {
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Position and speed are fixed at 0 and 1, and the advertised actions are pause and skip
     * previous and next.
     */
    private fun statePlaying(): PlaybackStateCompat {
        val stateBuilder = PlaybackStateCompat.Builder()
            .setActions(
                PlaybackStateCompat.ACTION_PAUSE or
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            )
        stateBuilder.setState(
            PlaybackStateCompat.STATE_PLAYING,
            0L,
            1f
        )
        return stateBuilder.build()
    }

    /**
     * Advertising only ACTION_PLAY lets session clients offer a play control while paused.
     */
    private fun statePause(): PlaybackStateCompat {
        val stateBuilder = PlaybackStateCompat.Builder()
            .setActions(PlaybackStateCompat.ACTION_PLAY)
        stateBuilder.setState(
            PlaybackStateCompat.STATE_PAUSED,
            0L,
            1f
        )
        return stateBuilder.build()
    }

    /**
     * No actions are advertised once stopped.
     */
    private fun stateStop(): PlaybackStateCompat {
        val stateBuilder = PlaybackStateCompat.Builder()
        stateBuilder.setState(
            PlaybackStateCompat.STATE_STOPPED,
            0L,
            1f
        )
        return stateBuilder.build()
    }

    /**
     * The end of the stream is handled as a full stop, which also releases focus and sets
     * mWasStopRequested.
     */
    override fun onCompletion(nMediaPlayer: MediaPlayer) {
        mediaStop()
    }

    /**
     * Acts on the mMediaPlayer field rather than the parameter. Setting the volume to 1.0 undoes
     * any earlier duck, and the closing getCurrentSong call starts the song title lookups.
     */
    override fun onPrepared(nMediaPlayer: MediaPlayer) {
        if (mMediaPlayer != null) {
            mMediaPlayer!!.start()
            mMediaPlayer!!.setVolume(1.0f, 1.0f)
            if (mSession != null) {
                mSession!!.setPlaybackState(statePlaying())
                mSession!!.setActive(true)
                mSession!!.setMetadata(mMetaData)
            }
            mRepository.getCurrentSong()
        }
    }

}
