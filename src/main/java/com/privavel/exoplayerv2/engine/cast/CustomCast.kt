package com.privavel.exoplayerv2.engine.cast

import android.app.Activity
import android.content.Context
import androidx.media3.cast.CastPlayer
import androidx.media3.cast.SessionAvailabilityListener
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.mediarouter.app.MediaRouteButton
import com.google.ads.interactivemedia.v3.api.StreamRequest
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.privavel.exoplayerv2.engine.ErrorCodes
import com.privavel.exoplayerv2.engine.cast.listeners.event.CastEventEvent
import com.privavel.exoplayerv2.engine.cast.listeners.manager.CastSessionManagerListener
import com.privavel.exoplayerv2.engine.cast.listeners.session.CastSessionAvailabilityEvent
import com.privavel.exoplayerv2.engine.model.PlayerInput

/**
 * The library's one cast handler: joins the route button, the CastContext (its options come from
 * the manifest's OPTIONS_PROVIDER_CLASS_NAME, androidx.media3.cast.DefaultCastOptionsProvider),
 * the media3 CastPlayer and the session manager to a CustomExoPlayerCastInterface, and loads an
 * input's cast data on the receiver.
 */
class CustomCast private constructor() : CustomCastBase() {

    companion object {
        private var mInstance: CustomCast? = null

        fun getInstance(): CustomCast {
            if (mInstance == null) {
                mInstance = CustomCast()
            }
            return mInstance!!
        }
    }

    /**
     * Returns this instance once the CastContext is had. Without it (no Google Play services, no
     * options provider) CAST_002 goes to nInterface and null is returned, so casting stays off.
     * A later init first drops the listeners of the earlier one.
     */
    fun initCast(
        nActivity: Activity,
        nMediaRouteButton: MediaRouteButton,
        nInterface: CustomExoPlayerCastInterface
    ): CustomCast? {
        resetCastSettings()
        mContext = nActivity.applicationContext
        val castContext = try {
            CastButtonFactory.setUpMediaRouteButton(nActivity, nMediaRouteButton)
            CastContext.getSharedInstance(nActivity)
        } catch (e: Exception) {
            nInterface.fromCastToLog(ErrorCodes.CAST_002, true)
            return null
        }
        mCastContext = castContext
        mInterface = nInterface

        val castPlayer = mCastPlayer ?: CastPlayer(castContext).also { mCastPlayer = it }
        val playerListener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                onCastEvent(CastEventEvent.ON_PLAYER_STATE_CHANGED, playbackState)
            }

            override fun onTracksChanged(tracks: Tracks) {
                onCastEvent(CastEventEvent.ON_TRACKS_CHANGED, tracks)
            }
        }
        mPlayerListener = playerListener
        castPlayer.addListener(playerListener)
        castPlayer.setSessionAvailabilityListener(object : SessionAvailabilityListener {
            override fun onCastSessionAvailable() {
                onCastSessionAvailability(CastSessionAvailabilityEvent.AVAILABLE)
            }

            override fun onCastSessionUnavailable() {
                onCastSessionAvailability(CastSessionAvailabilityEvent.UNAVAILABLE)
            }
        })

        val sessionListener = CastSessionManagerListener(this)
        mCastSessionManagerListener = sessionListener
        castContext.sessionManager.addSessionManagerListener(sessionListener, CastSession::class.java)
        return this
    }

    /**
     * Loads nPlayerInput's cast data on the receiver and plays it: DASH (with its Widevine licence
     * URL), HLS, or, for an HLS-format input whose URL names an mp4/mp3 file and no m3u8, MP4. The
     * startup seek runs once the cast player is READY. Without a cast player CAST_002 is reported.
     */
    fun startCasting(nContext: Context, nPlayerInput: PlayerInput) {
        mContext = nContext.applicationContext
        mPlayerInput = nPlayerInput
        val castPlayer = mCastPlayer ?: run {
            mInterface?.fromCastToLog(ErrorCodes.CAST_002, true)
            return
        }
        val castData = nPlayerInput.mCastData
        val mediaItem = when (castData.mFormat) {
            StreamRequest.StreamFormat.DASH -> getDashMedia(castData)
            StreamRequest.StreamFormat.HLS ->
                if (!castData.mUrl.contains("m3u8")
                    && (castData.mUrl.contains("mp4") || castData.mUrl.contains("mp3"))) getMp4Source(castData)
                else getHlsMedia(castData)
        }
        castPlayer.setMediaItem(mediaItem)
        castPlayer.playWhenReady = true
        castPlayer.prepare()
    }
}
