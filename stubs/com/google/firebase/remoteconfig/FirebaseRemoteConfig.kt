// Stand-in for Firebase Remote Config (its server can't be had, firebase-config is not served). The server's
// values are serverValues, which a test's own call sets (empty otherwise): fetch takes them, activate makes them
// the ones that getString reads.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private var fetched: Map<String, String> = emptyMap()
    private var active: Map<String, String> = emptyMap()

    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void?> {
        fetched = HashMap(serverValues)
        return Tasks.forResult(null)
    }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Tasks.forResult(null)

    fun fetchAndActivate(): Task<Boolean> {
        fetch(0L)
        val changed = fetched != active
        active = fetched
        return Tasks.forResult(changed)
    }

    fun getString(key: String): String = active[key] ?: ""

    companion object {
        private val instance = FirebaseRemoteConfig()

        /** A test's call: the values that the remote config server holds. */
        @JvmStatic
        var serverValues: Map<String, String> = emptyMap()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
