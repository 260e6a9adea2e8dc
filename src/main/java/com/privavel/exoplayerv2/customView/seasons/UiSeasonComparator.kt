package com.privavel.exoplayerv2.customView.seasons

import androidx.recyclerview.widget.DiffUtil
import com.privavel.exoplayerv2.engine.model.PlayerSeason

/**
 * A season is the same item by id, and unchanged when its title and episode list are too.
 */
class UiSeasonComparator : DiffUtil.ItemCallback<PlayerSeason>() {
    override fun areItemsTheSame(oldItem: PlayerSeason, newItem: PlayerSeason): Boolean {
        return oldItem.mId == newItem.mId
    }

    override fun areContentsTheSame(oldItem: PlayerSeason, newItem: PlayerSeason): Boolean {
        return oldItem.mId == newItem.mId && oldItem.mTitle == newItem.mTitle && oldItem.mEpisodeList == newItem.mEpisodeList
    }
}
