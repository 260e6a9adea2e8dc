package com.privavel.exoplayerv2.tools.extensions.model

import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A linear list with the adapter; nOrientation is RecyclerView.HORIZONTAL (0) or VERTICAL (1).
 */
fun RecyclerView.setUpRecyclerView(nAdapter: RecyclerView.Adapter<*>, nOrientation: Int) {
    layoutManager = LinearLayoutManager(context, nOrientation, false)
    adapter = nAdapter
}

/**
 * Keeps the player's controller shown while the list scrolls, as the channel list's listener does.
 */
fun RecyclerView.addOnScrollListener(nPlayerView: PlayerView) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            nPlayerView.useController = true
            nPlayerView.showController()
        }
    })
}
