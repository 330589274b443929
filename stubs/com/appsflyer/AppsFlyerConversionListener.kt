// Stand-in for the AppsFlyer SDK's listener (ad attribution needs AppsFlyer's servers); see AppsFlyerLib.
package com.appsflyer

interface AppsFlyerConversionListener {
    fun onConversionDataSuccess(conversionData: MutableMap<String, Any>)
    fun onConversionDataFail(ex: String)
    fun onAppOpenAttribution(data: MutableMap<String, String>)
    fun onAttributionFailure(ex: String?)
}
