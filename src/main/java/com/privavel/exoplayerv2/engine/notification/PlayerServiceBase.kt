/*
 * Runs a Media3 session service around one ExoPlayer and a custom media notification. The
 * protected builders depend on each other: createPlayer fills mPlayer, createMediaSession does
 * nothing while mPlayer is null, and the session callback's onConnect reads mCustomCommands, so
 * createCustomCommands must run before any controller connects. The session exposes the player
 * through a ForwardingPlayer that hides every seek and skip command and reports no duration. The
 * inner callback broadcasts each session event, restores one media item on playback resumption,
 * and rewrites the notification text on request. shutDown releases the player first and then the
 * session.
 */
package com.privavel.exoplayerv2.engine.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import androidx.core.app.NotificationCompat
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.ForwardingPlayer
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.session.CommandButton
import androidx.media3.session.MediaNotification
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.media3.session.MediaStyleNotificationHelper
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionCommands
import androidx.media3.session.SessionResult
import androidx.media3.ui.PlayerNotificationManager

import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.privavel.exoplayerv2.R
import com.privavel.exoplayerv2.engine.BundleKeys
import com.privavel.exoplayerv2.engine.player.core.SourcesManager
import com.privavel.exoplayerv2.engine.tools.CustomPlayerStorePreferences
import com.privavel.exoplayerv2.tools.extensions.sendBroadcastEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("OPT_IN_USAGE")
abstract class PlayerServiceBase: MediaSessionService() {

    protected var mMediaSession: MediaSession? = null
    protected var mPlayer: ExoPlayer? = null
    // Private property to hold the track selector
    private lateinit var mTrackSelector: DefaultTrackSelector
    /**
     * Declared lateinit, so onConnect throws UninitializedPropertyAccessException if it runs
     * before createCustomCommands has assigned this.
     */
    lateinit var mCustomCommands: List<CommandButton>
    protected var mPendingIntent: PendingIntent? = null
    /**
     * The title and subtitle start as null and are set by the UPDATE_MEDIA_NOTIFICATION_INFO
     * command; null is shown as an empty string when the notification is built.
     */
    protected var mNotificationTitle: String? = null
    protected var mNotificationSubtitle: String? = null
    private val librarySessionCallback = CustomMediaLibrarySessionCallback()
    /**
     * Stays null until the notification provider first calls createNotificationOreo, and is
     * replaced by a new builder on every later call.
     */
    protected var mNotificationBuilder: NotificationCompat.Builder? = null
    private var mNotificationManager: PlayerNotificationManager? = null
    /**
     * Serves both as the notification id and, as the string "12345", as the channel id.
     */
    protected val mNotificationId = 12345

    /**
     * Nulls the field after release, so a second call does nothing and createMediaSession is
     * skipped until a new player exists.
     */
    protected fun releasePlayer() {
        mPlayer?.run {
            stop()
            release()
            mPlayer = null
        }
    }

    /**
     * After release the field is cleared, so repeated calls are harmless no-ops.
     */
    protected fun releaseMediaSession() {
        mMediaSession?.run {
            release()
            mMediaSession = null
        }
    }

    /**
     * Builds a new track selector and player on each call and stores the player in mPlayer,
     * preferring English audio and Romanian subtitles.
     */
    protected fun createPlayer() {
        // Initialize the track selector
        mTrackSelector = DefaultTrackSelector(this)

        // Configure track selection parameters
        mTrackSelector.setParameters(
            mTrackSelector
                .parameters
                .buildUpon()
                .setPreferredAudioLanguage("en")
                .setPreferredTextLanguage("ro")
                .build()
        )

        val renderersFactory = DefaultRenderersFactory(applicationContext).apply {
            // Extension renderers are not used
            setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF)
            // If a decoder fails to init, fall back to other decoders automatically
            setEnableDecoderFallback(true)
        }

        // Media usage with speech content; passing true to setAudioAttributes below makes the
        // player request and give up audio focus itself. Seek steps are 30 000 ms each way, and
        // playWhenReady is true, so playback starts as soon as media is set and prepared.
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
            .build()
        // build the player with the track selector
        val player = ExoPlayer.Builder(this)
            .setSeekBackIncrementMs(30000L)
            .setSeekForwardIncrementMs(30000L)
            .setTrackSelector(mTrackSelector)
            .setAudioAttributes(
                audioAttributes,
                true // handleAudioFocus
            )
            .setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
            .build().also { it.playWhenReady = true }

        mPlayer = player
    }

    /**
     * The first button carries only its session command, with no name or icon; the second is
     * labelled STOP with the stock stop icon. onCustomCommand acts only on the first one's action.
     */
    protected fun createCustomCommands() {
        val shootDownCommandButton = CommandButton.Builder()
            .setSessionCommand(
                SessionCommand("shoot_down_media_controller", Bundle.EMPTY)
            )
            .build()
        val shootDownCommandButton2 = CommandButton.Builder()
            .setDisplayName("STOP")
            .setSessionCommand(SessionCommand("shoot_down_media_controller2", Bundle.EMPTY))
            .setIconResId(androidx.media3.ui.R.drawable.exo_icon_stop)
            .build()
        mCustomCommands =
            listOf(
                shootDownCommandButton,
                shootDownCommandButton2
            )
    }

    /**
     * Does nothing while mPlayer is null; otherwise the session sees the player only through the
     * ForwardingPlayer below, so every controller gets its reduced command set.
     */
    protected fun createMediaSession() {
        mPlayer?.run {
            val session =
                MediaSession
                    .Builder(
                        this@PlayerServiceBase,
                        object : ForwardingPlayer(this) {
                            // Strips the seven next, previous, back, forward and seek-in-item
                            // commands from whatever the player offers, so controllers and the
                            // notification get no transport buttons for them.
                            override fun getAvailableCommands(): Player.Commands {
                                return super.getAvailableCommands()
                                    .buildUpon()
                                    .remove(Player.COMMAND_SEEK_TO_NEXT)
                                    .remove(Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM)
                                    .remove(Player.COMMAND_SEEK_TO_PREVIOUS)
                                    .remove(Player.COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM)
                                    .remove(Player.COMMAND_SEEK_BACK)
                                    .remove(Player.COMMAND_SEEK_FORWARD)
                                    .remove(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM)
                                    .build()
                            }

                            // Reports C.TIME_UNSET instead of the real length, so controllers
                            // treat the duration as unknown.
                            override fun getDuration(): Long {
                                return C.TIME_UNSET
                            }
                        }
                    )
                    .setId("24680")
                    .setCallback(librarySessionCallback)
                    .build()
            mMediaSession = session
        }
    }

    /**
     * Installs a provider that ignores the given custom layout and action factory and rebuilds the
     * notification from scratch on each request, always under mNotificationId.
     */
    protected fun createCustomNotification() {
        setMediaNotificationProvider(object: MediaNotification.Provider {
            override fun createNotification(
                mediaSession: MediaSession,
                customLayout: ImmutableList<CommandButton>,
                actionFactory: MediaNotification.ActionFactory,
                onNotificationChangedCallback: MediaNotification.Provider.Callback
            ): MediaNotification {
                // Fills mNotificationBuilder, which the next line dereferences with !!, so this
                // call must come first.
                createNotificationOreo(mediaSession)
                return MediaNotification(
                    mNotificationId,
                    mNotificationBuilder!!.build()
                )
            }

            override fun handleCustomCommand(
                session: MediaSession,
                action: String,
                extras: Bundle
            ): Boolean {
                // Not handled here: the session's onCustomCommand receives the notification's commands.
                return false
            }

        })
    }

    /**
     * Returns early when no notification has been built yet. The caller has already stored the
     * text in the fields, so it still shows on the next rebuild. Posting under the same id
     * replaces the existing notification.
     */
    private fun updateNotification(nTitle: String, nSubtitle: String) {
        val builder = mNotificationBuilder ?: return
        builder.setContentTitle(nTitle)
        builder.setContentText(nSubtitle)
        val mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.notify(mNotificationId, builder.build())
    }

    /**
     * Registers the low-importance channel on every call, which Android treats as a no-op once the
     * channel exists. It then builds a media-style notification bound to the session, with the
     * stored title and subtitle.
     */
    fun createNotificationOreo(
        session: MediaSession
    ) {
        val mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val importance = NotificationManager.IMPORTANCE_LOW
        val mChannel = NotificationChannel(mNotificationId.toString(), "Player", importance)
        mNotificationManager.createNotificationChannel(mChannel)

        mNotificationBuilder = NotificationCompat.Builder(this@PlayerServiceBase, mNotificationId.toString())
            .setSmallIcon(R.drawable.player_ic_play)
            .setContentTitle(mNotificationTitle ?: "")
            .setContentText(mNotificationSubtitle ?: "")
            .setStyle(
                MediaStyleNotificationHelper.MediaStyle(session)
            )

        // The notification gets a tap action only when a pending intent has been set.
        mPendingIntent?.run {
            mNotificationBuilder?.setContentIntent(this)
        }
    }

    /**
     * Releases the player before the session that wraps it.
     */
    protected fun shutDown() {
        releasePlayer()
        releaseMediaSession()
    }

    inner class CustomMediaLibrarySessionCallback : MediaSession.Callback {

        /**
         * Broadcasts after the default handling, once for each controller that leaves.
         */
        override fun onDisconnected(
            session: MediaSession,
            controller: MediaSession.ControllerInfo
        ) {
            super.onDisconnected(session, controller)
            this@PlayerServiceBase.sendBroadcastEvent("Service_MediaSessionOnDisconnected")
        }

        /**
         * Returns an unfinished future at once. The stored preferences and the resumption item are
         * loaded in a background coroutine, and the future is completed later on the main thread.
         */
        override fun onPlaybackResumption(
            mediaSession: MediaSession,
            controller: MediaSession.ControllerInfo
        ): ListenableFuture<MediaSession.MediaItemsWithStartPosition> {
            this@PlayerServiceBase.sendBroadcastEvent("Service_MediaSessionOnPlaybackResumption")
            val settableFuture = SettableFuture.create<MediaSession.MediaItemsWithStartPosition>()
            GlobalScope.launch {
                // Loads the stored preferences first, presumably so that SourcesManager can
                // rebuild the last item from them.
                CustomPlayerStorePreferences.getInstance().loadUpMedia3(this@PlayerServiceBase)
                val mediaItems: MutableList<MediaItem> = ArrayList()
                val resumptionMI = SourcesManager(this@PlayerServiceBase).playbackResumptionReloadMedia()
                mediaItems.add(resumptionMI.getMediaItem())
                // Hand the resumption item back on the main thread.
                withContext(Dispatchers.Main) {
                    // The session activity is set and the custom layout emptied only when
                    // SourcesManager returns a pending intent; otherwise both stay as they were.
                    SourcesManager(this@PlayerServiceBase).playbackResumptionReloadPendingIntent()?.run {
                       mediaSession.setSessionActivity(this)
                        mediaSession.setCustomLayout(
                            ImmutableList.of()
                        )
                    }
                    // Resumes the single rebuilt item at index 0, position 0 ms.
                    settableFuture.set(
                        MediaSession.MediaItemsWithStartPosition(mediaItems, 0, 0)
                    )
                }
            }
            return settableFuture
        }

        /**
         * Accepts every controller. Its command set is the default session and library commands,
         * plus each custom button's session command (a button without one is skipped) and the
         * notification update command.
         */
        override fun onConnect(
            session: MediaSession,
            controller: MediaSession.ControllerInfo
        ): MediaSession.ConnectionResult {
            this@PlayerServiceBase.sendBroadcastEvent("Service_MediaSessionOnConnect")
            // Add the custom session commands to the default ones.
            val builder: SessionCommands.Builder =
                MediaSession.ConnectionResult.DEFAULT_SESSION_AND_LIBRARY_COMMANDS.buildUpon()
            for (commandButton in mCustomCommands) {
                commandButton.sessionCommand?.run {
                    builder.add(this)
                }
            }
            builder.add(SessionCommand(BundleKeys.UPDATE_MEDIA_NOTIFICATION_INFO, Bundle.EMPTY))
            return MediaSession.ConnectionResult.AcceptedResultBuilder(session)
                .setAvailableSessionCommands(builder.build())
                .build()
        }

        /**
         * Broadcasts the action name appended to the prefix, for example
         * Service_onCustomCommand_shoot_down_media_controller. Any action returns RESULT_SUCCESS,
         * including ones no branch handles.
         */
        override fun onCustomCommand(
            session: MediaSession,
            controller: MediaSession.ControllerInfo,
            customCommand: SessionCommand,
            args: Bundle
        ): ListenableFuture<SessionResult> {
            this@PlayerServiceBase.sendBroadcastEvent("Service_onCustomCommand_${customCommand.customAction}")
            when(customCommand.customAction) {
                "shoot_down_media_controller" -> {
                    // Releases player and session before stopping the service.
                    shutDown()
                    stopSelf()
                }
                // Kept in the fields too, so the next rebuild of the notification shows them.
                BundleKeys.UPDATE_MEDIA_NOTIFICATION_INFO -> {
                    // getString gives null when a key is missing, which updateNotification below
                    // receives as an empty string.
                    mNotificationTitle = customCommand.customExtras.getString(BundleKeys.NOT_INFO_TITLE)
                    mNotificationSubtitle = customCommand.customExtras.getString(BundleKeys.NOT_INFO_SUBTITLE)
                    updateNotification(mNotificationTitle ?: "", mNotificationSubtitle ?: "")
                }
            }
            return Futures.immediateFuture(SessionResult(SessionResult.RESULT_SUCCESS))
        }

        override fun onMediaButtonEvent(
            session: MediaSession,
            controllerInfo: MediaSession.ControllerInfo,
            intent: Intent
        ): Boolean {
            // If the intent carries no KeyEvent, keyCode is null and the broadcast name ends in
            // "null". The event then goes to the default handling either way.
            val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
            this@PlayerServiceBase.sendBroadcastEvent("Service_onMediaButtonEvent_${event?.keyCode}")
            return super.onMediaButtonEvent(session, controllerInfo, intent)
        }
    }

}
