package com.privavel.exoplayerv2.customView.listener

import android.content.res.Configuration

/**
 * The side that currently handles the player: the activity, then the CustomPlayerView once it
 * holds the player, which follows the picture-in-picture changes.
 */
interface ImplementationInterface {
    fun getInterface(): ImplementationInterface

    fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration)
}
