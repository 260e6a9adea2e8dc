/*
 * Binds one season row by setting the item and the player view on the row's binding and applying
 * them immediately.
 */
package com.privavel.exoplayerv2.customView.seasons

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.privavel.exoplayerv2.customView.CustomPlayerView
import com.privavel.exoplayerv2.databinding.PlayerRowSeasonBinding
import com.privavel.exoplayerv2.engine.model.PlayerSeason

class VHSeason(itemView: View) : RecyclerView.ViewHolder(itemView) {

    lateinit var   mBinding: PlayerRowSeasonBinding

    fun bindUiData(nData: PlayerSeason, nCustomView: CustomPlayerView) {
        // The !! is safe to rely on only because AdapterSeasons inflates rows through
        // DataBindingUtil.
        mBinding = DataBindingUtil.getBinding(itemView)!!
        mBinding.data = nData
        mBinding.view = nCustomView
        // Forcing the update now keeps a recycled row from briefly showing its old season.
        mBinding.executePendingBindings()
    }

}
