// Stand-in for Firebase Remote Config's settings; see FirebaseRemoteConfig. The stand-in fetches at once,
// so the developer mode (faster fetches) changes nothing.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor() {

    class Builder {
        fun setDeveloperModeEnabled(enabled: Boolean): Builder = this

        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings()
    }
}
