// Stand-in for the AppsFlyer SDK (ad attribution needs AppsFlyer's servers). init starts a new install:
// its conversion data is organic unless a test's own call to setConversionData says otherwise, and it
// reaches the registered listeners on the main thread once tracking has started. Events are kept and logged.
package com.appsflyer

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.UUID

class AppsFlyerLib private constructor() {
    private var devKey: String? = null
    private var tracking = false
    private val waiting = ArrayList<AppsFlyerConversionListener>()
    private var conversionData: Map<String, Any> = ORGANIC
    private var failure: String? = null
    val trackedEvents = ArrayList<Pair<String, Map<String, Any>>>()

    fun init(key: String?, listener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
        devKey = key
        tracking = false
        waiting.clear()
        conversionData = ORGANIC
        failure = null
        trackedEvents.clear()
        listener?.let { registerConversionListener(context, it) }
        return this
    }

    fun startTracking(application: Application) {
        tracking = true
        waiting.forEach { deliver(it) }
        waiting.clear()
    }

    fun registerConversionListener(context: Context?, listener: AppsFlyerConversionListener) {
        if (tracking) deliver(listener) else waiting.add(listener)
    }

    /** A test's call: this install's conversion data, or the failure that the listener gets instead. */
    fun setConversionData(data: Map<String, Any>, failure: String? = null) {
        conversionData = data
        this.failure = failure
    }

    private fun deliver(listener: AppsFlyerConversionListener) {
        val data = HashMap(conversionData)
        val fail = failure
        Handler(Looper.getMainLooper()).post {
            if (fail != null) listener.onConversionDataFail(fail) else listener.onConversionDataSuccess(data)
        }
    }

    fun getAppsFlyerUID(context: Context?): String {
        val prefs = context!!.getSharedPreferences("appsflyer", Context.MODE_PRIVATE)
        prefs.getString("uid", null)?.let { return it }
        val uid = UUID.randomUUID().toString()
        prefs.edit().putString("uid", uid).commit()
        return uid
    }

    fun trackEvent(context: Context?, eventName: String, eventValues: Map<String, Any>?) {
        trackedEvents.add(eventName to HashMap(eventValues ?: emptyMap()))
        Log.d("AppsFlyerLib", "trackEvent: $eventName $eventValues")
    }

    companion object {
        private val ORGANIC: Map<String, Any> = mapOf("af_status" to "Organic")
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
