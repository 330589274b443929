/*
 * Reports app events to two endpoints as JSON POST requests. A web-view open first waits for the
 * Firebase Messaging token, then sends the bundle id, the English language name, the token and the
 * AppsFlyer id. A push-click open sends only the bundle id and the AppsFlyer id, right away. Both
 * paths end in sendRequestString, which runs the POST on an AsyncTask and discards the response.
 */
package com.evvibex.ancientformula.webview

import android.content.Context
import android.os.AsyncTask
import android.util.Log
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import java.net.HttpURLConnection
import java.util.Locale
import org.json.JSONObject

class ApiClient(private val context: Context) {
    private val URL_WEB_OPEN = "https://tracker.example/loguser"
    private val URL_PUSH_CLICK = "https://tracker.example/logPushClick"

    /**
     * If token retrieval fails, nothing is sent. The payload is built inside the listener, so the
     * request goes out only after the token arrives.
     */
    fun sendOpenWebViewData() {

        FirebaseMessaging.getInstance().token.addOnCompleteListener(object : OnCompleteListener<String> {
            override fun onComplete(task: Task<String>) {
                if (!task.isSuccessful) {
                    Log.d("D_ApiClient", "sendOpenWebViewData: token exceptoin")
                    return
                }
                val token = task.result
                val data = JSONObject()
                data.put("appBundle", context.packageName)
                // The language name is spelled in English, so a German-locale device gives
                // "German", not "Deutsch".
                data.put("locale", Locale.getDefault().getDisplayLanguage(Locale.ENGLISH))
                data.put("deviceToken", token)
                data.put("af_id", AppsFlyerLib.getInstance().getAppsFlyerUID(context))
                sendRequestString(URL_WEB_OPEN, data.toString())
            }
        }

        )

    }

    fun sendOpenFromPushData() {
        val data = JSONObject()
        data.put("appBundle", context.packageName)
        data.put("af_id", AppsFlyerLib.getInstance().getAppsFlyerUID(context))
        sendRequestString(URL_PUSH_CLICK, data.toString())

    }

    private fun sendRequestString(url: String, data: String) {
        // Posts the JSON payload in the background; request failures are ignored
        val send_task = object : AsyncTask<String, String, String>() {
            override fun doInBackground(vararg p0: String?): String {
                var s = ""
                val url1 = java.net.URL(url)
                try {
                    Log.d("D_ApiClient", "doInBackground: send")
                    val con: HttpURLConnection =
                        url1.openConnection() as HttpURLConnection
                    con.setRequestMethod("POST")
                    con.setRequestProperty(
                        "Content-Type",
                        "application/json; utf-8"
                    )
                    con.setRequestProperty("Accept", "application/json")
                    // setDoOutput allows outputStream to be opened, which makes the request carry
                    // a body.
                    con.setDoOutput(true)
                    val os = con.outputStream
                    // The body bytes are UTF-8, which matches the charset declared in
                    // Content-Type.
                    val input = data.toByteArray(charset("utf-8"))
                    os.write(input, 0, input.size)
                    s = con.inputStream.toString()
                    con.disconnect()
                } catch (j: java.lang.Exception) {
                }
                // Returns an empty string when any step inside the try throws.
                return s
            }

            override fun onPostExecute(result: String?) {
                super.onPostExecute(result)
                Log.d("D_ApiClient", "onPostExecute: " + result)
            }
        }
        // execute starts the task in the background, so this method returns before the POST
        // finishes.
        send_task.execute()
    }
}
