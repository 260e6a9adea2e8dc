/*
 * Declares the settings dialog action that the layout binding can call.
 */
package ro.privavel.generalradio.ui.settingsFragment

interface SettingsActions {

    fun showSettingDialog()

}
