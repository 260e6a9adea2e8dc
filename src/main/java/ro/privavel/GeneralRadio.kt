/*
 * Application class that runs the base setup and then configures Fresco at startup.
 */
package ro.privavel

class GeneralRadio : GeneralRadioBase() {
    override fun onCreate() {
        super.onCreate()

        initFresco()
    }
}
