/*
 * Forwards Media3 player events to a PlayerListenerCallback. Track changes go through
 * extractTracks, while errors, playback state and play-when-ready changes are passed straight on.
 * Timed metadata is turned into user text. That text goes to whatever VideoStreamCallback the
 * callback returns at that moment, so it is dropped while that lookup gives null.
 */
package com.privavel.exoplayerv2.engine.player.listeners

import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.extractor.metadata.emsg.EventMessage
import androidx.media3.extractor.metadata.id3.TextInformationFrame

import com.privavel.exoplayerv2.engine.model.PlayerTracks
import com.privavel.exoplayerv2.tools.extensions.model.extractTracks

class PlayerListener(private val mInterface: PlayerListenerCallback) : Player.Listener {

    override fun onTracksChanged(tracks: Tracks) {
        // Nothing is forwarded when extractTracks returns null, so onNewTracks never receives a
        // null value.
        extractTracks(tracks)?.let {
            mInterface.onNewTracks(it)
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        mInterface.onPlayerError(error)
    }

    override fun onPlaybackStateChanged(nPlaybackState: Int) {
        mInterface.onPlaybackPlayerStatus(nPlaybackState)
    }

    /**
     * Only the fact of a change is forwarded; the new flag and its reason are not passed on.
     */
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        super.onPlayWhenReadyChanged(playWhenReady, reason)

        mInterface.onPlayWhenReadyChanged()
    }

    override fun onMetadata(metadata: Metadata) {
        // Each entry is checked on its own. For example, metadata holding one TXXX frame, one
        // other ID3 frame and one emsg message yields two onUserTextReceived calls, in entry
        // order.
        for (i in 0 until metadata.length()) {
            val entry = metadata.get(i)
            if (entry is TextInformationFrame) {
                // Only user-defined ID3 text frames, whose id is TXXX, are forwarded, using the
                // frame's value.
                if ("TXXX" == entry.id) {
                    mInterface.getPlayerListenerCallback()?.onUserTextReceived(entry.value)
                }
            }else if (entry is EventMessage) {
                // The emsg payload bytes are decoded as UTF-8 by Kotlin's String(ByteArray)
                // constructor.
                mInterface.getPlayerListenerCallback()?.onUserTextReceived(String(entry.messageData))
            }
        }
    }

    interface PlayerListenerCallback{

        fun getPlayerListenerCallback() : VideoStreamCallback?
        fun onNewTracks(nTracks: PlayerTracks)
        fun onPlayerError(nError: PlaybackException)
        fun onPlaybackPlayerStatus(nPlaybackState: Int)
        fun onPlayWhenReadyChanged()

    }
}
