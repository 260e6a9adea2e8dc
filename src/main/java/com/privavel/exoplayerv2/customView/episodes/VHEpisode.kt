/*
 * Binds one episode row by putting the item and the player view into the row's binding and
 * applying them immediately.
 */
package com.privavel.exoplayerv2.customView.episodes

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.privavel.exoplayerv2.customView.CustomPlayerView
import com.privavel.exoplayerv2.databinding.PlayerRowEpisodeBinding
import com.privavel.exoplayerv2.engine.model.PlayerEpisode

class VHEpisode(itemView: View) : RecyclerView.ViewHolder(itemView) {

    lateinit var   mBinding: PlayerRowEpisodeBinding

    fun bindUiData(nData: PlayerEpisode, nCustomView: CustomPlayerView) {
        // The !! holds because AdapterEpisodes inflates every row through DataBindingUtil, which
        // registers the binding on the view.
        mBinding = DataBindingUtil.getBinding(itemView)!!
        mBinding.data = nData
        mBinding.view = nCustomView
        // Applying now stops a recycled row from showing its previous episode until the next
        // frame.
        mBinding.executePendingBindings()
    }

}
