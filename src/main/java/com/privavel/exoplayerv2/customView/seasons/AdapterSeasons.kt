/*
 * Feeds season rows to a RecyclerView. UiSeasonComparator diffs each submitted list of
 * PlayerSeason. Each row is inflated with data binding and held by VHSeason. At bind time the
 * holder receives its item and the shared CustomPlayerView.
 */
package com.privavel.exoplayerv2.customView.seasons

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privavel.exoplayerv2.R
import com.privavel.exoplayerv2.customView.CustomPlayerView
import com.privavel.exoplayerv2.engine.model.PlayerSeason

class AdapterSeasons(private val mCustomView: CustomPlayerView) : ListAdapter<PlayerSeason, RecyclerView.ViewHolder>(UiSeasonComparator()) {

    /**
     * Replaced on every onCreateViewHolder call, so only the last inflated row's binding is kept.
     * Reading it before any row exists throws.
     */
    lateinit var mDataBindingView: ViewDataBinding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // attachToRoot is false because RecyclerView adds the row itself.
        mDataBindingView = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.player_row_season, parent, false)

        return VHSeason(mDataBindingView.root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem: PlayerSeason = currentList[position]
        (holder as VHSeason).bindUiData(currentItem, mCustomView)
    }

}
