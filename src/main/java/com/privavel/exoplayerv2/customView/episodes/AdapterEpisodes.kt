/*
 * Feeds episode rows to a RecyclerView. UiEpisodeComparator diffs each submitted list of
 * PlayerEpisode. Rows are inflated with data binding and wrapped in VHEpisode. At bind time the
 * holder gets the item at that position and the shared CustomPlayerView.
 */
package com.privavel.exoplayerv2.customView.episodes

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privavel.exoplayerv2.R
import com.privavel.exoplayerv2.customView.CustomPlayerView
import com.privavel.exoplayerv2.engine.model.PlayerEpisode

class AdapterEpisodes(private val mCustomView: CustomPlayerView) : ListAdapter<PlayerEpisode, RecyclerView.ViewHolder>(UiEpisodeComparator()) {

    /**
     * Every new row overwrites this field, so it only holds the latest row's binding. Reading it
     * before any row exists throws.
     */
    lateinit var mDataBindingView: ViewDataBinding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // The parent is passed only for layout params; RecyclerView attaches the row itself.
        mDataBindingView = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.player_row_episode, parent, false)

        return VHEpisode(mDataBindingView.root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem: PlayerEpisode = currentList[position]
        (holder as VHEpisode).bindUiData(currentItem, mCustomView)
    }

}
