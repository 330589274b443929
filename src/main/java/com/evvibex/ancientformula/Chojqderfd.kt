/*
 * Application subclass that sets up AppsFlyer tracking each time the app process starts.
 */
package com.evvibex.ancientformula

import androidx.multidex.MultiDexApplication
import com.appsflyer.AppsFlyerLib

class Chojqderfd : MultiDexApplication() {
    var AF_DEV_KEY: String? = null
    override fun onCreate() {
        super.onCreate()
        // The key must be read before af_init runs, because af_init passes it to init.
        AF_DEV_KEY = getString(R.string.appsflyer)
        af_init()
    }

    fun af_init(
    ) {
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, null, applicationContext)
        AppsFlyerLib.getInstance().startTracking(this)
    }
}
