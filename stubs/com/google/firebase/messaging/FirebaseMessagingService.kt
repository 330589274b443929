// Stand-in for Firebase Cloud Messaging's service (the push service can't be had): a Service whose
// onMessageReceived does nothing unless overridden.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(remoteMessage: RemoteMessage) {
    }
}
