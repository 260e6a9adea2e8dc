package ro.privavel.generalradio.tools.binding

import android.util.Log
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.databinding.BindingAdapter
import ro.privavel.generalradio.R
import ro.privavel.generalradio.data.model.ui.UiSong
import java.util.Calendar

@BindingAdapter("setSinger")
fun setSinger(text: TextView, nSingerData: UiSong?){
    nSingerData?.let {
        // Takes the text before the first " - ", so "Artist - Title" gives "Artist"; a name
        // without the separator is shown whole.
        text.setText(nSingerData.mSongName.split(" - ")[0])

    } ?: run {
        text.setText("-")

    }
}

@BindingAdapter("setSong")
fun setSong(text: TextView, nSongData: UiSong?){
    // A null song leaves the text unchanged, unlike setSinger, which shows "-".
    nSongData?.let {
        val song = nSongData.mSongName.split(" - ")
        // With "A - B - C" this shows "B", and a name without the separator shows empty text.
        if (song.size>=2)
            text.setText(song[1])
        else
        text.setText("")
    }
}

@BindingAdapter("setCopyright")
fun setCopyright(nTextView: TextView,nCopyright: String){
    Log.d("adsdadasda","1234")
    // Any value other than the exact string "true" leaves the view unchanged.
    if (nCopyright=="true") {
        nTextView.setText(
            HtmlCompat.fromHtml(
                nTextView.context.getString(
                    R.string.copy_right,
                    Calendar.getInstance().get(Calendar.YEAR).toString()
                ), HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        )
    }

}
