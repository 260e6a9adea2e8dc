package com.privavel.exoplayerv2.customView.channels

import androidx.recyclerview.widget.DiffUtil
import com.privavel.exoplayerv2.engine.model.PlayerChannel

/**
 * A channel is the same item by id, and unchanged when its name and logo are too.
 */
class UiChannelsComparator : DiffUtil.ItemCallback<PlayerChannel>() {
    override fun areItemsTheSame(oldItem: PlayerChannel, newItem: PlayerChannel): Boolean {
        return oldItem.mId == newItem.mId
    }

    override fun areContentsTheSame(oldItem: PlayerChannel, newItem: PlayerChannel): Boolean {
        return oldItem.mId == newItem.mId && oldItem.mName == newItem.mName && oldItem.mLogo == newItem.mLogo
    }
}
