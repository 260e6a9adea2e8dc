package com.privavel.exoplayerv2.customView.episodes

import androidx.recyclerview.widget.DiffUtil
import com.privavel.exoplayerv2.engine.model.PlayerEpisode

/**
 * An episode is the same item by id, and unchanged when its title and poster are too.
 */
class UiEpisodeComparator : DiffUtil.ItemCallback<PlayerEpisode>() {
    override fun areItemsTheSame(oldItem: PlayerEpisode, newItem: PlayerEpisode): Boolean {
        return oldItem.mId == newItem.mId
    }

    override fun areContentsTheSame(oldItem: PlayerEpisode, newItem: PlayerEpisode): Boolean {
        return oldItem.mId == newItem.mId && oldItem.mTitle == newItem.mTitle && oldItem.mPoster == newItem.mPoster
    }
}
