/*
 * Session callback that maps transport controls onto the PlaybackManager. Play requests focus,
 * pause and stop call the manager's pause and stop methods, and seek and queue skip do nothing.
 */
package ro.privavel.auto

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import ro.privavel.auto.tools.PlaybackManager

class MediaSession(private val mStreamHelper: PlaybackManager) : MediaSessionCompat.Callback() {
    override fun onPlayFromMediaId(mediaId: String, extras: Bundle?) {
        // For any media id containing "play", it calls stopDelay, clears the stop-requested flag
        // and then starts playback; other ids are ignored.
        if (mediaId.contains("play")) {
            mStreamHelper.stopDelay()
            mStreamHelper.mWasStopRequested = false
            mStreamHelper.play()
        }
    }

    override fun onSkipToQueueItem(queueId: Long) {}

    override fun onSeekTo(position: Long) {}

    override fun onPlay() {
        mStreamHelper.requestFocus()
    }

    override fun onPause() {
        mStreamHelper.mediaPause()
    }

    override fun onStop() {
        mStreamHelper.mediaStop()
    }

    override fun onPlayFromUri(uri: Uri?, extras: Bundle?) {
        super.onPlayFromUri(uri, extras)
    }
}
