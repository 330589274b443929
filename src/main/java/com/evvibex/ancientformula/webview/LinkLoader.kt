/*
 * Reads a link and a countries list from Firebase Remote Config and passes both to a callback once
 * a fetch-and-activate attempt completes. The constructor first reads the currently active values
 * and replaces them only if the fetch succeeds; on failure the earlier values are passed. When
 * parms is given, its entries are appended to the link as query parameters. The companion helpers
 * build such links without an instance.
 */
package com.evvibex.ancientformula.webview

import android.net.Uri
import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.net.URI
import java.net.URISyntaxException

class LinkLoader(parms: HashMap<String, String>?, onCompleteAction: (String, String) -> Unit) {
    private val TAG = "LinkLoader"
    private var Link: String = ""
    var countriesList: String = ""
    val parms: HashMap<String, String>? = parms

    init {
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setDeveloperModeEnabled(false)
            .build()

        mFirebaseRemoteConfig.fetch(0L)
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)

        // These reads happen before any fetch completes, so they return the values already active,
        // or empty strings for missing keys.
        Link = mFirebaseRemoteConfig.getString("Link")
        countriesList = mFirebaseRemoteConfig.getString("Unlock")

        mFirebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener(OnCompleteListener<Boolean?> {
                if (it.isSuccessful) {
                    val updated = it.result
                    Log.d(TAG, "Config params updated: " + updated)
                    Link = mFirebaseRemoteConfig.getString("Link")
                    countriesList = mFirebaseRemoteConfig.getString("Unlock")
                } else {
                    Log.d(TAG, "Config params updated: error")
                }
                // The callback runs after both success and failure. With parms present, the link
                // gains them as encoded query parameters; for example, a link ending in /b with
                // {x=1} ends in /b?x=1.
                parms?.run {
                    onCompleteAction(countriesList, getLinkWithParms(Link, parms))
                } ?: run {
                    onCompleteAction(countriesList, Link)
                }

            })



        // This logs the value read before the asynchronous fetch finishes, not the refreshed one.
        Log.d("LinkLoader", "link: " + Link)
    }

    companion object {
        fun getLinkWithParms(url: String, parms: HashMap<String, String>?): String {
            val builder: Uri.Builder = Uri.parse(url).buildUpon()
            parms?.let {
                for ((key, value) in parms) {
                    builder.appendQueryParameter(key, value)
                }
            }
            return builder.build().toString()
        }

        fun getLinkWithSource(url: String, source: String): String {
            // Appends the raw source after & if the URL already contains ?, otherwise after ?;
            // source is not encoded.
            if (url.contains("?")) return "$url&$source" else return "$url?$source"
        }

    }

    @Throws(URISyntaxException::class)
    private fun appendUri(uri: String?, appendQuery: String?): URI? {
        val oldUri: URI = URI(uri)
        val newQuery =
            if (oldUri.getQuery() == null) appendQuery else oldUri.getQuery()
                .toString() + "&" + appendQuery
        return URI(
            oldUri.getScheme(), oldUri.getAuthority(),
            oldUri.getPath(), newQuery, oldUri.getFragment()
        )
    }


}
