// Stand-in for the Facebook SDK's start-up (its ad services can't be had here): there is nothing to start.
// See applinks.AppLinkData for the deferred link.
package com.facebook

object FacebookSdk {
    @JvmStatic
    fun setAutoInitEnabled(flag: Boolean) {
    }

    @JvmStatic
    fun fullyInitialize() {
    }
}
