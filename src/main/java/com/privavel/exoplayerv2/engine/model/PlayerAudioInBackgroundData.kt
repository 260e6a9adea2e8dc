/*
 * Mutable holder of an image URL, two fully qualified class names kept as strings, and an
 * agreement flag that defaults to true.
 */
package com.privavel.exoplayerv2.engine.model

class PlayerAudioInBackgroundData {
    var mImageUrl: String = "https://static-cdn.example/player/chromecast/logo_1920x1080.png"
    var mReflection: String = "com.privavel.customexoplayerv2.MainActivity"
    var mReflectionForResumption: String = "com.privavel.customexoplayerv2.MainActivity"
    var mIsAudioInBackgroundAgreed: Boolean = true
}
