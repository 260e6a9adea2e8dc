/*
 * Player helper extensions: trace logging gated by the PlayerInput log settings, hiding an
 * Activity's system bars, and turning a Media3 Tracks snapshot into PlayerTracks lists. Logging
 * happens only when the full-trace flag is on and the message starts with "*)". extractTracks
 * visits each track group once, sorting formats into audio, video and subtitle lists, and returns
 * null when Tracks is empty.
 */
package com.privavel.exoplayerv2.tools.extensions.model

import android.app.Activity
import android.util.Log
import android.view.View
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.media3.common.C
import androidx.media3.common.Tracks
import com.privavel.exoplayerv2.engine.model.PlayerInput
import com.privavel.exoplayerv2.engine.model.PlayerTracks
import com.privavel.exoplayerv2.engine.model.TracksData

/**
 * Logs under the full-trace tag, prefixed with the class's simple name; for example, "*) ready"
 * from a class named Foo is logged as "Foo *) ready".
 */
fun PlayerInput.FullLogTrace(nClass: Class<*>, nLog: String) {
    if (mPlayerLog.mFullTraceFlag && nLog.startsWith("*)")) {
        Log.d(mPlayerLog.mFullTraceTag, "${nClass.simpleName} $nLog")
    }
}

fun PlayerInput.FullLogTrace(nClass: String, nLog: String) {
    if (mPlayerLog.mFullTraceFlag && nLog.startsWith("*)")) {
        Log.d(mPlayerLog.mFullTraceTag, "$nClass $nLog")
        // Also logs the bare message under the tag with "Short" appended, so the same line appears
        // without the class prefix.
        Log.d("${mPlayerLog.mFullTraceTag}Short", nLog)
    }
}

fun PlayerInput.PlayerLogTrace(nClass: Class<*>, nLog: String) {
    if (mPlayerLog.mFullTraceFlag && nLog.startsWith("*)")) {
        Log.d(mPlayerLog.mFullTraceTag, "${nClass.simpleName} $nLog")
    }
}

fun Activity.hideSystemUI(nView: View) {
    // Content is laid out edge to edge before the bars are hidden, so no space stays reserved
    // where the bars were.
    WindowCompat.setDecorFitsSystemWindows(window, false)
    WindowInsetsControllerCompat(window, nView).let { controller ->
        controller.hide(WindowInsetsCompat.Type.systemBars())
        // Hidden bars reappear briefly on a swipe from the screen edge and then hide again.
        controller.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}

fun extractTracks(nTracks: Tracks): PlayerTracks? {
    if (!nTracks.isEmpty) {
        val mList = PlayerTracks()
        nTracks.groups.forEach { trackGroup ->
            when (trackGroup.type) {
                C.TRACK_TYPE_AUDIO -> {
                    for (k in 0 until trackGroup.length) {
                        // Audio formats with no language are skipped, and text tracks below follow
                        // the same rule.
                        if (trackGroup.getTrackFormat(k).language != null) {
                            mList.audio.add(TracksData(trackGroup.type,
                                "${trackGroup.getTrackFormat(k).language}",
                                k,
                                trackGroup.mediaTrackGroup,
                                0))
                        }
                    }
                }
                C.TRACK_TYPE_VIDEO -> {
                    // Every video format is kept and labelled by its height, so 720 becomes
                    // "720p"; the height is also stored for sorting.
                    for (k in 0 until trackGroup.length) {
                        mList.video.add(TracksData(trackGroup.type,
                            "${trackGroup.getTrackFormat(k).height}p",
                            k,
                            trackGroup.mediaTrackGroup,
                            trackGroup.getTrackFormat(k).height))
                    }
                }
                C.TRACK_TYPE_TEXT -> {
                    for (k in 0 until trackGroup.length) {
                        if (trackGroup.getTrackFormat(k).language != null) {
                            mList.subtitles.add(TracksData(trackGroup.type,
                                "${trackGroup.getTrackFormat(k).language}",
                                k,
                                trackGroup.mediaTrackGroup,
                                0))
                        }
                    }
                }
            }
        }
        if (mList.video.size > 0 && mList.video.size > 1) {
            // Orders video entries by ascending height, so 1080p, 480p, 720p becomes 480p, 720p,
            // 1080p.
            mList.video.sortBy { it.height }
        }
        return mList
    }
    return null
}
