package com.evvibex.ancientformula.webview

import android.app.Application
import android.net.Uri
import com.appsflyer.AppsFlyerLib
import com.evvibex.ancientformula.Device
import com.facebook.applinks.AppLinkData
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoadingFragmentTest {
    private val link = "https://formula.example/start"
    private val flyer = AppsFlyerLib.getInstance()

    @Before
    fun setUp() {
        Device.reset()
        FirebaseRemoteConfig.serverValues = mapOf("Link" to link, "Unlock" to "RU,UA")
    }

    private fun query(url: String): Map<String, String?> =
        Uri.parse(url).let { uri -> uri.queryParameterNames.associateWith { uri.getQueryParameter(it) } }

    private fun assertGame(activity: Maiuwwale) {
        assertNotNull(Device.startedGame(activity))
        assertNull(activity.webFragment)
        assertEquals("af_AppOpened" to mapOf("AppOpened" to activity.packageName), flyer.trackedEvents.last())
    }

    private fun assertWeb(activity: Maiuwwale): String {
        val url = Device.webUrl(activity)!!
        assertNull(Device.startedGame(activity))
        assertEquals("af_WebviewOpened" to mapOf("WebviewOpened" to url), flyer.trackedEvents.last())
        return url
    }

    @Test
    fun campaignInstallOutsideUnlockOpensLinkWithTheCampaignParameters() {
        Device.setCountry("us")
        flyer.setConversionData(mapOf("campaign" to "brand_middle_last rest", "campaign_id" to "42", "adset" to "set", "af_adset" to "afset"))
        val activity = Device.launch()
        val url = assertWeb(activity)
        val parms = mapOf("sub_id_1" to "last", "sub_id_2" to "middle", "sub_id_3" to "afset", "sub_id_4" to "42",
            "sub_id_10" to flyer.getAppsFlyerUID(activity))
        assertTrue(url, url.startsWith("$link?"))
        assertEquals(parms, query(url))
        assertEquals(parms, DataStorage.getSavedParms(activity))
    }

    @Test
    fun campaignInstallInUnlockOpensTheGame() {
        Device.setCountry("ru")
        flyer.setConversionData(mapOf("campaign" to "brand_middle_last", "campaign_id" to "42", "adset" to "set"))
        val activity = Device.launch()
        assertGame(activity)
        assertEquals("set", DataStorage.getSavedParms(activity)["sub_id_3"])
    }

    @Test
    fun campaignWithOneUnderscoreTakesItsLastPartForBoth() {
        Device.setCountry("us")
        flyer.setConversionData(mapOf("campaign" to "brand_last"))
        val url = assertWeb(Device.launch())
        assertEquals("last" to "last", query(url).let { it["sub_id_1"] to it["sub_id_2"] })
    }

    @Test
    fun screenRecreatedWhileLoadingLoadsAgain() {
        Device.setCountry("us")
        flyer.init("key", null, Device.app) // the conversion data comes after the recreation
        flyer.setConversionData(mapOf("campaign" to "brand_middle_last"))
        val controller = Robolectric.buildActivity(Maiuwwale::class.java, Device.launchIntent()).setup().recreate()
        flyer.startTracking(Device.app as Application)
        Device.settle { controller.get().webFragment?.view != null }
        assertTrue(assertWeb(controller.get()).startsWith("$link?"))
    }

    @Test
    fun organicSourceIsSavedAndUsedOutsideUnlockByALaterLaunch() {
        Device.setCountry("ua")
        AppLinkData.deferredTargetUri = Uri.parse("formula://open?utm_source=fb&c=7")
        val first = Device.launch()
        assertGame(first)
        assertEquals("utm_source=fb&c=7", DataStorage.getSaveSource(first))

        AppLinkData.deferredTargetUri = null
        Device.setCountry("us")
        val later = Device.launch()
        val url = assertWeb(later)
        assertTrue(url, url.startsWith("$link?") && url.endsWith("&utm_source=fb&c=7"))
        assertEquals(mapOf("sub_id_10" to flyer.getAppsFlyerUID(later), "sub_id_7" to "NONE", "utm_source" to "fb", "c" to "7"), query(url))
        assertEquals("https://formula.example/push?utm_source=fb&c=7", assertWeb(Device.launch(mapOf("url" to "https://formula.example/push"))))
    }

    @Test
    fun organicInstallWithoutSourceOpensTheGame() {
        Device.setCountry("us")
        assertGame(Device.launch())
    }

    @Test
    fun emptyOrFailedConversionDataOpensTheGame() {
        Device.setCountry("us")
        flyer.setConversionData(emptyMap())
        assertNotNull(Device.startedGame(Device.launch()))
        flyer.setConversionData(emptyMap(), failure = "no attribution")
        assertNotNull(Device.startedGame(Device.launch()))
    }
}
