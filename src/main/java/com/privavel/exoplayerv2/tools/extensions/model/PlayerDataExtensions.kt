package com.privavel.exoplayerv2.tools.extensions.model

import android.view.View
import com.privavel.exoplayerv2.engine.model.PlayerData
import com.privavel.exoplayerv2.engine.model.PlayerOrientation

/**
 * The View visibility for a show flag: VISIBLE when it is on, GONE otherwise.
 */
fun PlayerData.getVisibility(nShow: Boolean): Int = if (nShow) View.VISIBLE else View.GONE

fun PlayerOrientation.getVisibility(nShow: Boolean): Int = if (nShow) View.VISIBLE else View.GONE
