/*
 * Shows an animated splash screen and then opens the main screen. It inflates the layout through
 * data binding and starts the stored preferences loading on a background coroutine. It then plays
 * the bundled animation and, after a fixed delay on the same scope, starts MainActivity and closes
 * itself. The preference load and the delay run side by side, with no ordering between them.
 */
package ro.privavel.generalradio.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.facebook.drawee.backends.pipeline.Fresco
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ro.privavel.generalradio.R
import ro.privavel.generalradio.databinding.ActivitySplashBinding
import ro.privavel.generalradio.tools.CustomDataStorePreferences
import ro.privavel.generalradio.ui.mainActivity.MainActivity

class SplashScreen : AppCompatActivity() {

    private lateinit var mBinding: ActivitySplashBinding
    private lateinit var mScope: CoroutineScope

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One IO-backed scope is shared by the preference load and the delayed navigation, so both
        // launches need it assigned before setUpDataBinding runs.
        mScope = CoroutineScope(Dispatchers.IO)
        setUpDataBinding()
        startAnimationAndActivity()
    }

    private fun setUpDataBinding() {
        // The binding must be set here, because startAnimationAndActivity reads
        // mBinding.sdvBackground right after this.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_splash)
        mBinding.executePendingBindings()
        startCustomDataStore(this)
    }

    private fun startCustomDataStore(nActivity: AppCompatActivity) {
        mScope.launch {
            CustomDataStorePreferences().loadUp(nActivity)
        }
    }

    private fun startAnimationAndActivity() {
        // The android.resource URI points Fresco at the animation stored in the app's own raw
        // resources instead of a network image.
        val uri = Uri.parse("android.resource://" + packageName + "/" + R.raw.splash_screen)
        val draweeController = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build()
        mBinding.sdvBackground.controller = draweeController
        // Show the animated splash for a fixed time, then open the main screen
        mScope.launch(Dispatchers.IO) {
            delay(1500)
            val mNewIntent = Intent(this@SplashScreen, MainActivity::class.java)
            startActivity(mNewIntent)
            // Back on the main screen leaves the app instead of returning to this splash.
            finish()
        }
    }
}
