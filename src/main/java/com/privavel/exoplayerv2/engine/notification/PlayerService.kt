/*
 * A media session service that owns a player and session through base-class helpers, rebuilds them
 * in onCreate and tears them down in onDestroy. Each notification update refreshes the landing
 * intent from the current item's metadata, and removing the task stops the service only when
 * playback is not wanted. Lifecycle steps are reported with broadcast events.
 */
package com.privavel.exoplayerv2.engine.notification

import android.content.Intent
import androidx.media3.common.Player
import androidx.media3.session.MediaSession
import com.google.common.collect.ImmutableList
import com.privavel.exoplayerv2.engine.tools.Tools
import com.privavel.exoplayerv2.tools.extensions.sendBroadcastEvent

@Suppress("KotlinDeprecation")
class PlayerService : PlayerServiceBase() {

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? {
        return mMediaSession
    }

    /**
     * Any existing player is released before the creation steps run, so a restarted service does
     * not keep an older instance; the media session is created last, after the player.
     */
    override fun onCreate() {
        super.onCreate()
        sendBroadcastEvent("Service_onCreate")
        releasePlayer()
        createCustomCommands()
        createCustomNotification()
        createPlayer()
        createMediaSession()
    }

    /**
     * The keys "mReflection" and "mId" are read from the current item's metadata extras, and
     * either defaults to an empty string when the session, player, metadata or key is absent. The
     * built intent becomes the session activity only when it is non-null, but it is always given
     * to the notification builder, even as null.
     */
    override fun onUpdateNotification(session: MediaSession, startInForegroundRequired: Boolean) {
        super.onUpdateNotification(session, startInForegroundRequired)
        val mTools = Tools()
        val mPlayer: Player? = mMediaSession?.player
        val mReflection = mPlayer?.mediaMetadata?.extras?.getString("mReflection") ?: ""
        val mId = mMediaSession?.player?.mediaMetadata?.extras?.getString("mId") ?: ""

        mPendingIntent = mTools.setNotificationLanding(this, mReflection, mId)
        if (mPendingIntent != null) {
            session.setSessionActivity(mPendingIntent!!)
            @Suppress("INACCESSIBLE_TYPE", "UNNECESSARY_NOT_NULL_ASSERTION", "UNUSED_EXPRESSION")
            session.setCustomLayout(ImmutableList.of())
        }
        mNotificationBuilder?.setContentIntent(mPendingIntent)

        sendBroadcastEvent(
            "Service_onUpdateNotification : $startInForegroundRequired"
        )
    }

    override fun onDestroy() {
        sendBroadcastEvent("Service_onDestroy")
        releasePlayer()
        releaseMediaSession()
        super.onDestroy()
    }

    @Suppress("UNUSED_PARAMETER")
    override fun onTaskRemoved(rootIntent: Intent?) {
        val mExoPlayer = mMediaSession?.player
        if (mExoPlayer != null) {
            if (!mExoPlayer.playWhenReady || mExoPlayer.mediaItemCount == 0) {
                stopSelf()
            }
        }
    }

}
