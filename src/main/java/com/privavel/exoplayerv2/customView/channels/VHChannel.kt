/*
 * Binds one channel row by setting the item and the player view as binding variables, then
 * applying them at once.
 */
package com.privavel.exoplayerv2.customView.channels

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.privavel.exoplayerv2.customView.CustomPlayerView
import com.privavel.exoplayerv2.databinding.PlayerRowChannelsBinding
import com.privavel.exoplayerv2.engine.model.PlayerChannel

class VHChannel(itemView: View) : RecyclerView.ViewHolder(itemView) {

    lateinit var   mBinding: PlayerRowChannelsBinding

    fun bindUiData(nData: PlayerChannel, nCustomView: CustomPlayerView) {
        // getBinding finds a binding only on views inflated through DataBindingUtil, as
        // AdapterChannels does, so the !! holds.
        mBinding = DataBindingUtil.getBinding(itemView)!!
        mBinding.data = nData
        mBinding.view = nCustomView
        // Data binding otherwise waits for the next frame, so a recycled row could briefly show
        // its old item.
        mBinding.executePendingBindings()
    }

}
