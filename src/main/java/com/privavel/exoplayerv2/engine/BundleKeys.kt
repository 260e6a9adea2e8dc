/*
 * String constants collected in one object, so every piece of code that writes or reads these keys
 * uses the same spelling. They cover shutting down a media controller, updating notification info
 * and landing, and notification title, subtitle, asset id and ref fields.
 */
package com.privavel.exoplayerv2.engine

object BundleKeys {
    const val SHOOT_DOWN_MEDIA_CONTROLLER = "shoot_down_media_controller"
    const val SHOOT_DOWN_MEDIA_CONTROLLER2 = "shoot_down_media_controller2"
    const val UPDATE_MEDIA_NOTIFICATION_INFO = "update_media_notification_info"
    const val UPDATE_NOTIFICATION_LANDING = "update_notification_landing"
    const val NOT_INFO_TITLE = "notification_info_title"
    const val NOT_INFO_SUBTITLE = "notification_info_subtitle"
    const val NOT_ASSET_ID = "notification_asset_id"
    const val NOT_REF = "notification_reflexion"
}
