/*
 * Media browser service that creates its session and playback objects when it starts. It offers a
 * single "root" id and lists the menu streams under it. initVariables must run before otherInit,
 * because otherInit reads the session that initVariables creates.
 */
package ro.privavel.auto

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import androidx.media.MediaBrowserServiceCompat

class AutoService : AutoServiceBase() {
    override fun onCreate() {
        super.onCreate()
        initVariables()
        otherInit()
    }

    override fun onGetRoot(
        clientPackageName: String, clientUid: Int, rootHints: Bundle?
    ): BrowserRoot {
        return BrowserRoot("root", null)
    }

    override fun onLoadChildren(
        parentId: String, result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>
    ) {
        if (parentId == "root")
            result.sendResult(mNavigationHelper.getMenuStreams())
    }

    override fun onDestroy() {
        // Stops playback and then releases the session; each call is skipped if its field was
        // never assigned.
        mStreamHelper?.mediaStop()
        mSession?.release()
    }
}
