/*
 * Converts API songs to UI songs in the same order, keeping only each song name; an empty list
 * gives an empty list.
 */
package ro.privavel.generalradio.tools.extensions

import ro.privavel.generalradio.data.model.api.ApiSong
import ro.privavel.generalradio.data.model.ui.UiSong

fun List<ApiSong>.apiToUiList(): List<UiSong>{
    val mList = arrayListOf<UiSong>()
    this.forEach {
        mList.add(UiSong(it.songName))
    }

    return mList
}
