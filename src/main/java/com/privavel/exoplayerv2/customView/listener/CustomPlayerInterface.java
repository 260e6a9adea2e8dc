package com.privavel.exoplayerv2.customView.listener;

import android.app.Activity;

/**
 * What the app hands to CustomPlayerView.setData: the hosting activity and the tap on a channel
 * or episode. Declared in Java so Kotlin callers may use getActivity() and .activity alike.
 */
public interface CustomPlayerInterface {
    Activity getActivity();

    void onAssetTap(Object nAsset);
}
