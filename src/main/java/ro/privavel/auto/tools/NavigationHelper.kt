/*
 * Builds the browse list for a media browser client: a single playable item with media id "play",
 * titled with the app name and carrying the launcher icon both as an android.resource URI and as a
 * decoded bitmap.
 */
package ro.privavel.auto.tools

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat

import ro.privavel.dancefm.R

@Suppress("DEPRECATION")
class NavigationHelper(private val mContext: Context) {
    /**
     * Holds the list from the latest getMenuStreams call; null until the first call.
     */
    private var mReturn: ArrayList<MediaItem>? = null

    fun getMenuStreams(): List<MediaItem> {
        val menuItems: ArrayList<MediaItem> = ArrayList()
        val description =
            MediaDescriptionCompat.Builder().setMediaId("play")
                .setTitle(mContext.getString(R.string.app_name))
                .setIconUri(Uri.parse("android.resource://" + mContext.packageName + "/" + R.mipmap.ic_launcher))
                .setIconBitmap(
                    BitmapFactory.decodeResource(
                        mContext.resources,
                        R.mipmap.ic_launcher
                    )
                )
                .build()
        // The item is marked playable but not browsable.
        val item = MediaItem(
            description,
            MediaItem.FLAG_PLAYABLE
        )
        menuItems.add(item)
        mReturn = menuItems
        return menuItems
    }

}
