// Stand-in for the Facebook SDK's start-up (its ad services can't be had here); see applinks.AppLinkData.
package com.facebook

object FacebookSdk {
    private var autoInitEnabled = false
    private var initialized = false

    @JvmStatic
    fun setAutoInitEnabled(flag: Boolean) {
        autoInitEnabled = flag
    }

    @JvmStatic
    fun fullyInitialize() {
        initialized = true
    }
}
