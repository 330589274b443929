// Stand-in for the Facebook SDK's deferred app links (an ad service): the handler gets this install's
// deferred link, none (null) unless a test's own call sets deferredTargetUri.
package com.facebook.applinks

import android.content.Context
import android.net.Uri

class AppLinkData private constructor(val targetUri: Uri?) {

    fun interface CompletionHandler {
        fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?)
    }

    companion object {
        /** A test's call: the link that the ad left for this install. */
        @JvmStatic
        var deferredTargetUri: Uri? = null

        @JvmStatic
        fun fetchDeferredAppLinkData(context: Context?, completionHandler: CompletionHandler) {
            completionHandler.onDeferredAppLinkDataFetched(deferredTargetUri?.let { AppLinkData(it) })
        }
    }
}
