/*
 * Builds the settings screen through its base class. On each resume it starts observing the
 * general flag before asking the view model for data. On pause it stops observing, so no error
 * dialog opens while paused.
 */
package ro.privavel.generalradio.ui.settingsFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class SettingsFragment : SettingsFragmentBase() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setupBindingAndViewModel(inflater, container)
        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        setupFlags()
        mViewModel.getData()
    }

    override fun onPause() {
        super.onPause()
        removeFlags()
    }

}
