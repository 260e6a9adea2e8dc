/*
 * Pairs a mutable current song with a song history list that defaults to an empty ArrayList.
 */
package ro.privavel.generalradio.data.model.ui

data class UiDataSong(
    var mCurrentSong: UiSong,
    var mHistoryList: List<UiSong> = ArrayList()
)
