/*
 * Firebase messaging service whose message handler only passes each message to the base class;
 * count is a process-wide integer starting at zero.
 */
package com.evvibex.ancientformula.webview

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFpaqrywf : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
    }

    companion object {
        var count: Int = 0
    }
}
