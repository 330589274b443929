// Stand-in for Firebase Cloud Messaging's push message; see FirebaseMessagingService.
package com.google.firebase.messaging

class RemoteMessage
