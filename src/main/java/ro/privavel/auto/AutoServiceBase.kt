/*
 * Holds the media session, playback manager and navigation helper for the browser service.
 * initVariables creates the session, builds a PlaybackManager on it and sets a MediaSession
 * callback that wraps it. otherInit then sets the allowed play and pause actions, publishes the
 * session token and attaches an activity to open.
 */
package ro.privavel.auto

import android.app.PendingIntent
import android.content.Intent
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import ro.privavel.auto.tools.NavigationHelper
import ro.privavel.auto.tools.PlaybackManager
import ro.privavel.dancefm.R
import ro.privavel.generalradio.ui.mainActivity.MainActivity

abstract class AutoServiceBase : MediaBrowserServiceCompat() {
    var mSession: MediaSessionCompat? = null
    var mStreamHelper: PlaybackManager? = null
    protected lateinit var mNavigationHelper: NavigationHelper

    fun initVariables() {
        mSession = MediaSessionCompat(this, resources.getString(R.string.app_name))
        mNavigationHelper = NavigationHelper(this)
        mSession?.let {
            mStreamHelper = PlaybackManager(this, it)
            // The !! holds because mStreamHelper was assigned on the line above, inside the same
            // let block.
            it.setCallback(MediaSession(mStreamHelper!!))
        }
    }

    fun otherInit() {
        val stateBuilder =
            PlaybackStateCompat.Builder().setActions(PlaybackStateCompat.ACTION_PLAY
                or PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_PAUSE)

        val intent = Intent(this, MainActivity::class.java)

        // With a fixed request code and FLAG_UPDATE_CURRENT, repeated calls reuse a single
        // PendingIntent for MainActivity.
        val pi = PendingIntent.getActivity(
            this,
            99, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        mSession?.let {
            it.setPlaybackState(stateBuilder.build())
            // Assigning sessionToken lets connecting browser clients reach this session.
            sessionToken = it.sessionToken
            it.setSessionActivity(pi)
        }
    }
}
