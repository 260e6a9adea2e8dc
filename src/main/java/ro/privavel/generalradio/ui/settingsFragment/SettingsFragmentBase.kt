/*
 * Inflates the settings layout and binds the view model, this fragment and the host MainActivity
 * into it. While resumed, it watches the general flag: a result hides the loading indicator, and
 * an error opens a retry dialog. It also offers a dialog that opens this app's system settings.
 * Links for privacy and terms are read from the view model and opened in another app once the user
 * confirms.
 */
package ro.privavel.generalradio.ui.settingsFragment

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import ro.privavel.generalradio.R
import ro.privavel.generalradio.databinding.FragmentSettingsBinding
import ro.privavel.generalradio.tools.CallableStates
import ro.privavel.generalradio.ui.mainActivity.MainActivity

abstract class SettingsFragmentBase : Fragment(), SettingsActions {

    /**
     * Set in setupBindingAndViewModel; reading either field before that call throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mBinding: FragmentSettingsBinding
    protected lateinit var mViewModel: SettingsFragmentViewModel

    protected fun setupBindingAndViewModel(inflater: LayoutInflater, container: ViewGroup?) {
        // Scoped to this fragment, so the same view model instance survives configuration changes.
        mViewModel = ViewModelProvider(this).get(SettingsFragmentViewModel::class.java)
        lifecycle.addObserver(mViewModel)

        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false)
        // The lifecycle owner lets LiveData expressions in the layout refresh on their own.
        mBinding.lifecycleOwner = this
        mBinding.viewModel = mViewModel
        // The cast succeeds only when the instance is a SettingsFragment; any other subclass
        // throws ClassCastException here.
        mBinding.vSettingsFragment = this as SettingsFragment
        mBinding.vSettingsInterface = this
        // Null when the fragment is detached; a host of any other activity type throws
        // ClassCastException.
        mBinding.vMainActivity = activity as MainActivity?
        setVersion()
    }

    protected fun removeFlags() {
        mViewModel.mFlagGeneral.removeObservers(this)
    }

    protected fun setupFlags() {
        // A LiveData hands its current value to a new observer at once, so the flag goes through
        // standby before observe is called.
        mViewModel.standby(mViewModel.mFlagGeneral)
        mViewModel.mFlagGeneral.observe(this, { state ->
            when (state) {
                CallableStates.SUCCESS -> {
                    mViewModel.mShowLoading.postValue(false)
                }
                // Besides hiding the loading indicator, the flag goes back to standby so the same
                // error is not delivered again.
                CallableStates.ERROR -> {
                    mViewModel.mShowLoading.postValue(false)
                    mViewModel.standby(mViewModel.mFlagGeneral)
                    showError()
                }
                else -> {}
            }
        })
    }

    private fun setVersion() {
        mBinding.versionName.text = "2.0.11 (10112)"
        // The resource text is appended after the fixed version: one of six or more characters
        // adds only its first four, so "abcdefg" gives " - abcd", while one of five or fewer is
        // appended whole.
        activity?.resources
            ?.getString(R.string.gcm_defaultSenderId)
            ?.let { it ->
                if (it.length > 5) {
                    mBinding.versionName.append(" - ${it.subSequence(0, 4)}")
                } else {
                    mBinding.versionName.append(" - $it")
                }
            }
    }

    /**
     * Forwards to the host activity; with no MainActivity host the cast throws.
     */
    fun onBackPressed() {
        (activity as MainActivity).onBackPressed()
    }

    override fun showSettingDialog() {
        val context = activity
        if (context != null) {
            // Nothing is shown while the fragment has no activity.
            MaterialAlertDialogBuilder(context)
                .setTitle(getString(R.string.system_notification_title))
                .setMessage(getString(R.string.system_notification_message))
                .setPositiveButton(getString(R.string.system_notification_yes)) { _, _ ->
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // The package URI opens the system details screen for this app itself.
                    intent.data = Uri.parse("package:${context.packageName}")
                    startActivity(intent)
                }
                .setNegativeButton(getString(R.string.dialog_close), null)
                .show()
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Retry repeats getData, and Close
     * finishes the host activity.
     */
    private fun showError() {
        val context = activity
        if (context != null) {
            MaterialAlertDialogBuilder(context)
                .setTitle(getString(R.string.error_title))
                .setMessage(getString(R.string.error_message))
                .setPositiveButton(getString(R.string.error_button_retry)) { dialog, _ ->
                    dialog.dismiss()
                    mViewModel.getData()
                }
                .setNegativeButton(getString(R.string.dialog_close)) { dialog, _ ->
                    dialog.dismiss()
                    activity?.finish()
                }
                .setCancelable(false)
                .show()
        }
    }

    /**
     * Only the keys confi_politica and terms_and_cond open a dialog; any other value does nothing.
     */
    fun goToExternLink(nType: String) {

        if (nType == "confi_politica") {
            Log.d("asdadsad", "1: ${mViewModel.mPrivacy.value}")

            // Uses whatever value mPrivacy holds now, which stays null or empty until getData has
            // filled it.
            dialogOkCancelWithExitWeb(R.string.politica_dialog_title, R.string.politica_dialog_content, mViewModel.mPrivacy.value)

        } else if (nType == "terms_and_cond") {
            Log.d("asdadsad", "2: ${mViewModel.mTermsAndCond.value}")
            dialogOkCancelWithExitWeb(R.string.terms_dialog_title,R.string.terms_dialog_content, mViewModel.mTermsAndCond.value)
        }

    }

    private fun dialogOkCancelWithExitWeb(nTitle: Int,nMessage: Int , mRedirect: String?) {
        // A missing link (null, or empty before the settings data loads) shows the generic error
        // dialog instead.
        if (!mRedirect.isNullOrEmpty()) {
            redirect(nTitle,nMessage,mRedirect)
        } else {
            showError()
        }
    }

    /**
     * OK dismisses the dialog and opens the link with ACTION_VIEW, while the neutral button only
     * dismisses it. When no installed app can handle the URI, startActivity throws
     * ActivityNotFoundException.
     */
    fun redirect(nTitle: Int,nMessage: Int, mRedirect: String) {
        if (activity != null) {
            MaterialAlertDialogBuilder(activity!!)
                    .setTitle(nTitle)
                    .setMessage(nMessage)
                    .setNeutralButton(resources.getString(R.string.inchide)) { dialog, i ->
                        dialog.dismiss()
                    }
                    .setPositiveButton(resources.getString(R.string.ok)) { dialog, i ->
                        dialog.dismiss()
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(mRedirect)))
                    }.show()
        }
    }

}
