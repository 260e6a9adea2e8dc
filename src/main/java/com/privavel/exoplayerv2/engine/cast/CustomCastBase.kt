/*
 * Abstract Google Cast support built on the Cast framework and a Media3 CastPlayer. It receives
 * session-manager, session-availability and player events through its three listener interfaces.
 * It handles some of them locally: it attaches a cast state listener when a session starts or
 * resumes, captures the remote position when a session is ending, and seeks once to a startup
 * position when the player first becomes ready. Each event is then forwarded to mInterface.
 * mContext, mCastContext, mCastPlayer and mPlayerInput are read but never assigned here, so they
 * must be set before events arrive. The class also builds MediaItems for DASH with Widevine, HLS
 * and MP4, and rewrites the metadata of the item currently loaded on the receiver.
 */
package com.privavel.exoplayerv2.engine.cast

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import androidx.media3.cast.CastPlayer
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player

import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.images.WebImage
import com.privavel.exoplayerv2.engine.ErrorCodes
import com.privavel.exoplayerv2.engine.cast.listeners.cast.CastSender
import com.privavel.exoplayerv2.engine.cast.listeners.event.CastEventEvent
import com.privavel.exoplayerv2.engine.cast.listeners.event.CastEventInterface
import com.privavel.exoplayerv2.engine.cast.listeners.manager.CastSessionManagerEvent
import com.privavel.exoplayerv2.engine.cast.listeners.manager.CastSessionManagerInterface
import com.privavel.exoplayerv2.engine.cast.listeners.manager.CastSessionManagerListener
import com.privavel.exoplayerv2.engine.cast.listeners.session.CastSessionAvailabilityEvent
import com.privavel.exoplayerv2.engine.cast.listeners.session.CastSessionAvailabilityInterface
import com.privavel.exoplayerv2.engine.model.PlayerCastData
import com.privavel.exoplayerv2.engine.model.PlayerInput

abstract class CustomCastBase : CastSessionManagerInterface, CastSessionAvailabilityInterface, CastEventInterface {

    /**
     * Used to look up the shared CastContext and to send the asset-state broadcast; while it is
     * null, broadCastAssetState does nothing.
     */
    var mContext : Context? = null

    /**
     * Receiver of forwarded events. fromCast gets the kind of sender, the event value and an
     * optional payload, and fromCastToLog gets an error code plus a flag saying whether it may be
     * shown.
     */
    interface CustomExoPlayerCastInterface {
        fun fromCast(nEventSender : CastSender, nEvent : Any, nObject : Any?)
        fun fromCastToLog(nCode : ErrorCodes, canBeDisplayed : Boolean)
    }

    /**
     * cast Icon visibility, and life cycle control
     */
    var mCastSessionManagerListener: CastSessionManagerListener? = null
    /**
     * The state listener setCastStateListener added last; resetCastSettings removes it.
     */
    var mCastStateListener: CastStateListener? = null
    /**
     * Read by setCastStateListener, updateCast and resetCastSettings. When it is null, a session
     * start reports CAST_002 instead of attaching a state listener.
     */
    var mCastContext : CastContext? = null
    /**
     * Last known cast state, starting as NOT_CONNECTED. It is refreshed by getCastState, by
     * setCastStateListener and by the listener that method installs.
     */
    var mCastState = CastState.NOT_CONNECTED

    /**
     * Returns NO_DEVICES_AVAILABLE without touching mCastState when Play services reports
     * SERVICE_INVALID or when any exception is thrown. Otherwise it caches and returns the shared
     * context's state.
     */
    fun getCastState(nContext : Context) : Int{
        try {
            // Only SERVICE_INVALID short-circuits here; any other result goes on to
            // getSharedInstance, and a failure there lands in the catch.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(nContext) == ConnectionResult.SERVICE_INVALID) {
                return CastState.NO_DEVICES_AVAILABLE
            }
            mCastState = CastContext.getSharedInstance(nContext).castState
            return mCastState
        }catch (e: Exception) {
            return CastState.NO_DEVICES_AVAILABLE
        }
    }

    private fun setCastStateListener() {

        if (mCastContext != null) {
            mCastState = mCastContext!!.castState
            if (mInterface != null) {
                val nInterface = mInterface!!
                // NOT_CONNECTED attaches a listener that reports every later change. CONNECTED is
                // reported once. Any other state reports nothing.
                if (mCastState == CastState.NOT_CONNECTED) {
                    // The old listener is removed before a new one is built, so repeated session
                    // starts or resumes leave one listener and each change is reported once.
                    mCastStateListener?.let { mCastContext!!.removeCastStateListener(it) }
                    // The lambda captures nInterface rather than reading mInterface. It keeps
                    // reporting to that interface until resetCastSettings removes the listener.
                    mCastStateListener = CastStateListener { state ->
                        mCastState = state
                        nInterface.fromCast(CastSender.CAST_CONTEXT, mCastState, null)
                    }
                    mCastContext!!.addCastStateListener(mCastStateListener!!)
                } else if (mCastState == CastState.CONNECTED) {
                    nInterface.fromCast(CastSender.CAST_CONTEXT, mCastState, null)
                }
            }else{
                if (mInterface != null) {
                    mInterface!!.fromCastToLog(ErrorCodes.CAST_001, true)
                }
            }
        }else{
            // Reached when a session starts or resumes before mCastContext is set.
            if (mInterface != null) {
                mInterface!!.fromCastToLog(ErrorCodes.CAST_002, true)

            }
        }
    }

    /** new cast version : */

    var mPlayerListener: Player.Listener? = null
    /**
     * Target of the one-time startup seek and the owner of the listeners removed in
     * resetCastSettings.
     */
    var mCastPlayer: CastPlayer? = null
    /**
     * Set on the first STATE_READY event so the startup seek is tried at most once. Nothing here
     * sets it back to false.
     */
    var mWasStartupSeekChecked = false
    /**
     * Supplies mCastData.mStartUpProcent for the startup seek, and that seek can rewrite the value
     * in place.
     */
    var mPlayerInput : PlayerInput? = null
    var mInterface : CustomExoPlayerCastInterface? = null
    /**
     * Payload sent with every session-manager event. It stays null until broadCastAssetState
     * stores the remote position, then keeps that value for later events.
     */
    var mObjectParam : Any? = null

    /**
     * Detaches the availability, player, session manager and cast state listeners and clears mInterface, so
     * later events are no longer forwarded. mCastPlayer and mCastContext keep their values.
     */
    fun resetCastSettings(){

        // Remove the session availability listener.
        this.mCastPlayer?.setSessionAvailabilityListener(null)
        // Remove the player listener.
        mPlayerListener?.let{this.mCastPlayer?.removeListener(it)}
        // The stored listener is cast to SessionManagerListener<Session> for removal; the cast is
        // unchecked, hence the suppression.
        mCastSessionManagerListener?.let {
            @Suppress("UNCHECKED_CAST")
            this.mCastContext?.sessionManager?.removeSessionManagerListener(it as SessionManagerListener<Session>)
        }
        mCastStateListener?.let { this.mCastContext?.removeCastStateListener(it) }
        // Clearing the field keeps the next setCastStateListener from trying to remove a listener
        // that is already gone.
        mCastStateListener = null
        this.mInterface = null

    }

    /**
     * Returns a [MediaItem] for the given cast data.
     */
    fun getDashMedia(nAsset : PlayerCastData): MediaItem {
        // Uses the same metadata as the HLS and MP4 builders; only this builder adds Widevine DRM,
        // with the license URI taken from mProxy.
        return MediaItem.Builder()
            // The media URI is required
            .setUri(nAsset.mUrl)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(nAsset.mTitle)
                    .setSubtitle(nAsset.mSubtitle)
                    .setArtworkUri(Uri.parse(nAsset.mImage))
                    .build()
            )
            // A mime type can be optionally specified to avoid the sender application having
            // inspect the media to determine its type.
            .setMimeType(MimeTypes.APPLICATION_MPD)
            // Optional DRM configuration can be specified
            .setDrmConfiguration(
                MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                    .setLicenseUri(nAsset.mProxy)
                    .build()
            ).build()
    }

    /**
     * HLS item with the M3U8 MIME type and no DRM configuration.
     */
    fun getHlsMedia(nAsset: PlayerCastData): MediaItem {
        return MediaItem.Builder()
            .setUri(nAsset.mUrl)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(nAsset.mTitle)
                    .setSubtitle(nAsset.mSubtitle)
                    .setArtworkUri(Uri.parse(nAsset.mImage))
                    .build()
            )
            .setMimeType(MimeTypes.APPLICATION_M3U8)
            .build()
    }

    /**
     * MP4 item with no DRM configuration.
     */
    fun getMp4Source(nAsset: PlayerCastData): MediaItem {
        // Define the metadata for the item.
        return MediaItem.Builder()
            .setUri(nAsset.mUrl)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(nAsset.mTitle)
                    .setSubtitle(nAsset.mSubtitle)
                    .setArtworkUri(Uri.parse(nAsset.mImage))
                    .build()
            )
            .setMimeType(MimeTypes.APPLICATION_MP4)
            .build()
    }

    /**
     * Forwards availability changes unchanged with a null payload; nothing is handled locally.
     */
    override fun onCastSessionAvailability(nStatus: CastSessionAvailabilityEvent) {
        //notify parent
        if (mInterface != null) {
            mInterface!!.fromCast(CastSender.SESSION_AVAILABILITY, nStatus, null)
        }
    }

    /**
     * The seek check runs before forwarding, so by the time the parent sees the first READY state
     * the startup seek has already been issued.
     */
    override fun onCastEvent(nStatus: CastEventEvent, nObject: Any) {
        //seek to the startup position once the cast player is ready
        checkIfWeCanAndWeHaveSeekRequest(nStatus, nObject)
        //notify parent
        if (mInterface != null) {
            mInterface!!.fromCast(CastSender.PLAYER_EVENT, nStatus, nObject)
        }
    }

    /**
     * Started and resumed sessions both rebuild the state listener. For ON_SESSION_ENDING the
     * position is stored in mObjectParam first, so the parent receives it as the payload of that
     * same event.
     */
    override fun onCastManager(nEvent: CastSessionManagerEvent) {
        when(nEvent){
            CastSessionManagerEvent.ON_SESSION_STARTED -> setCastStateListener()
            CastSessionManagerEvent.ON_SESSION_RESUMED -> setCastStateListener()
            CastSessionManagerEvent.ON_SESSION_ENDING -> broadCastAssetState()
            else -> {}
        }
        //notify parent
        if (mInterface != null) {
            mInterface!!.fromCast(CastSender.SESSION_MANAGER, nEvent, mObjectParam)
        }
    }

    /**
     * Reads the current session from the shared CastContext, not from mCastContext. It sends a
     * broadcast whose three extras are all strings. Without a remote media client it sends nothing
     * and leaves mObjectParam unchanged.
     */
    private fun broadCastAssetState() {
        if (mContext != null) {
            val mCastSession =
                CastContext.getSharedInstance(mContext!!).sessionManager.currentCastSession
            val mRemoteMediaClient =
                mCastSession?.remoteMediaClient
            if (mRemoteMediaClient != null) {
                // Approximate position in milliseconds, stored as the payload that onCastManager
                // forwards next.
                mObjectParam = mRemoteMediaClient.approximateStreamPosition
                val mIntent = Intent()
                mIntent.action = "com.privavel.player"
                mIntent.putExtra(
                    "streamApproxPosition",
                    "" + mRemoteMediaClient.approximateStreamPosition
                )
                mIntent.putExtra("streamDuration", "" + mRemoteMediaClient.streamDuration)
                // Concatenating with an empty string turns a missing metadata object or key into
                // the text "null" rather than a null extra.
                val mAssetId =
                    ("" + mRemoteMediaClient.mediaInfo?.metadata?.getString("assetId"))
                mIntent.putExtra("assetId", mAssetId)
                mContext!!.sendBroadcast(mIntent)
            }
        }
    }

    /**
     * Acts only on ON_PLAYER_STATE_CHANGED events whose payload is the Int STATE_READY; any other
     * payload type is treated as no state.
     */
    private fun checkIfWeCanAndWeHaveSeekRequest(nStatus: CastEventEvent, nObject: Any) {
        val mState: Int?
        if (nObject is Int){
            mState = nObject
        }else{
            mState = null
        }
        if(nStatus == CastEventEvent.ON_PLAYER_STATE_CHANGED){
            if (mState != null && mState == Player.STATE_READY) {
                if (!mWasStartupSeekChecked) {
                    // The flag is set before the null checks, so if mPlayerInput or mCastPlayer is
                    // still null at the first READY, the startup seek is skipped for good.
                    mWasStartupSeekChecked = true
                    if (mPlayerInput != null && mCastPlayer != null) {
                        // Values up to 2 cause no seek. Values of 5000 or more are reduced by 5000
                        // and written back before seekTo uses them as milliseconds. For example,
                        // 12000 seeks to 7000, 3000 seeks to 3000, and 4999 seeks to 4999.
                        if (mPlayerInput!!.mCastData.mStartUpProcent > 2) {
                            if (mPlayerInput!!.mCastData.mStartUpProcent >= 5000) {
                                mPlayerInput!!.mCastData.mStartUpProcent =
                                    mPlayerInput!!.mCastData.mStartUpProcent - 5000
                            }
                            mCastPlayer!!.seekTo(mPlayerInput!!.mCastData.mStartUpProcent)
                        }
                    }
                }
            }
        }
    }

    /**
     * Rewrites title, subtitle and image on the receiver's current media info, then reloads it.
     * Nothing happens if there is no session, client or loaded media. If the metadata itself is
     * null, the load still runs with the info unchanged.
     */
    fun updateCast(nPlayerInput: PlayerInput){
        val currentCastSession = mCastContext?.sessionManager?.currentCastSession
        if(currentCastSession != null) {
            // We can get the RemoteMediaClient object from the CastSession object.
            val remoteMediaClient = currentCastSession.remoteMediaClient
            if(remoteMediaClient != null) {
                val mediaInfo = remoteMediaClient.mediaInfo
                if(mediaInfo != null) {
                    mediaInfo.metadata?.putString(com.google.android.gms.cast.MediaMetadata.KEY_TITLE, nPlayerInput.mCastData.mTitle)
                    mediaInfo.metadata?.putString(com.google.android.gms.cast.MediaMetadata.KEY_SUBTITLE, nPlayerInput.mCastData.mSubtitle)
                    mediaInfo.metadata?.clearImages()
                    mediaInfo.metadata?.addImage(WebImage(Uri.parse(nPlayerInput.mCastData.mImage)))
                    // Reloaded at the current position, so only the metadata changes.
                    mCastContext?.sessionManager?.currentCastSession?.remoteMediaClient?.load(mediaInfo,
                        MediaLoadOptions.Builder().setPlayPosition(remoteMediaClient.approximateStreamPosition).build())
                }
            }
        }
    }

    private fun setData(nPlayerInput: PlayerInput){
        mPlayerInput?.let {
            mPlayerInput?.mCastData?.let { mCastData ->

                if (mContext != null){
                    val mCastSession =
                        CastContext.getSharedInstance(mContext!!).sessionManager.currentCastSession
                    val mRemoteMediaClient =
                        mCastSession?.remoteMediaClient
                    if(mRemoteMediaClient != null) {
                        val mediaInfo = mRemoteMediaClient.mediaInfo
                        if(mediaInfo != null) {
                            mediaInfo.metadata?.putString(com.google.android.gms.cast.MediaMetadata.KEY_TITLE, nPlayerInput.mCastData.mTitle + "buiaccca")
                            mediaInfo.metadata?.putString(com.google.android.gms.cast.MediaMetadata.KEY_SUBTITLE, nPlayerInput.mCastData.mSubtitle + "buiaccca")
                            mediaInfo.metadata?.clearImages()
                            Log.d("setImage", "cast image : " + mCastData.mImage)
                            mediaInfo.metadata?.addImage(WebImage(Uri.parse(mCastData.mImage)))
                            mediaInfo.metadata?.putString("assetId", mCastData.mAssetId)
                        }
                    }
                }
            }
        }
    }

}
