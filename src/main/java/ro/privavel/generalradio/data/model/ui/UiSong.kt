/*
 * Wraps one mutable song name, which is an empty string by default.
 */
package ro.privavel.generalradio.data.model.ui

data class UiSong(
    var mSongName: String = ""
)
