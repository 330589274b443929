package com.evvibex.ancientformula.webview

import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.appsflyer.AppsFlyerLib
import com.evvibex.ancientformula.Device
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLStreamHandler
import java.util.Collections
import java.util.Locale
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MaiuwwaleTest {
    private val hardurl = "https://formula.example/hard"

    @Before
    fun setUp() = Device.reset()

    @Test
    fun hardurlGetsTheSavedParameters() {
        DataStorage.saveSource(Device.app, "utm_source=fb")
        DataStorage.saveParms(Device.app, hashMapOf("sub_id_1" to "last"))
        assertEquals("$hardurl?sub_id_1=last", Device.webUrl(Device.launch(mapOf("hardurl" to hardurl))))
    }

    @Test
    fun hardurlGetsTheSavedSourceElseStaysAsGiven() {
        assertEquals(hardurl, Device.webUrl(Device.launch(mapOf("hardurl" to hardurl))))
        DataStorage.saveSource(Device.app, "utm_source=fb")
        assertEquals("$hardurl?utm_source=fb", Device.webUrl(Device.launch(mapOf("hardurl" to hardurl))))
        assertEquals("$hardurl?a=1&utm_source=fb", Device.webUrl(Device.launch(mapOf("hardurl" to "$hardurl?a=1"))))
    }

    /** An install that the loading screen sends to the web page. */
    private fun campaignOutsideUnlock() {
        Device.setCountry("us")
        FirebaseRemoteConfig.serverValues = mapOf("Link" to "https://formula.example/remote", "Unlock" to "RU")
        AppsFlyerLib.getInstance().setConversionData(mapOf("campaign" to "brand_middle_last"))
    }

    @Test
    fun urlExtraStandsInForTheRemoteLink() {
        campaignOutsideUnlock()
        assertEquals("https://formula.example/push", Device.webUrl(Device.launch(mapOf("url" to "https://formula.example/push"))))
    }

    @Test
    fun pageThatArrivesInTheBackgroundIsShownOnReturnAndAfterRecreation() {
        AppsFlyerLib.getInstance().init("key", null, Device.app) // the conversion data comes after the stop
        campaignOutsideUnlock()
        val controller = Robolectric.buildActivity(Maiuwwale::class.java, Device.launchIntent()).setup()
        controller.pause().saveInstanceState(Bundle()).stop()
        AppsFlyerLib.getInstance().startTracking(Device.app as Application)
        Device.settle { controller.get().webFragment?.view != null }
        controller.start().resume()
        val url = Device.webUrl(controller.get())!!
        assertTrue(url, url.startsWith("https://formula.example/remote?"))
        controller.recreate()
        Device.settle { controller.get().webFragment?.view != null }
        assertEquals(url, Device.webUrl(controller.get()))
    }

    @Test
    fun gameExtraOpensTheGame() {
        campaignOutsideUnlock()
        val activity = Device.launch(mapOf("game" to "1"))
        assertNotNull(Device.startedGame(activity))
        assertNull(activity.webFragment)
    }

    @Test
    fun backStepsThroughTheOpenedPagesThenLeaves() {
        val activity = Device.launch(mapOf("hardurl" to hardurl))
        // the device loads the page and then the one that the user opens from it
        val web = shadowOf(activity.webFragment!!.webView)
        web.pushEntryToHistory(hardurl)
        web.pushEntryToHistory("https://formula.example/next")
        activity.onBackPressed()
        assertEquals(hardurl, Device.webUrl(activity))
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pushLaunchPostsTheReports() {
        Capture.install()
        Capture.posts.clear()
        val activity = Device.launch(mapOf("hardurl" to hardurl))
        Device.settle { Capture.posts.size >= 2 }
        val posts = Capture.posts.associate { it.first to it.second }
        val afId = AppsFlyerLib.getInstance().getAppsFlyerUID(activity)
        val push = JSONObject(posts["https://tracker.example/logPushClick"]!!)
        assertEquals(mapOf("appBundle" to activity.packageName, "af_id" to afId), push.keys().asSequence().associateWith { push.get(it) })
        val web = JSONObject(posts["https://tracker.example/loguser"]!!)
        assertEquals(
            mapOf("appBundle" to activity.packageName, "locale" to Locale.getDefault().getDisplayLanguage(Locale.ENGLISH),
                "deviceToken" to FirebaseMessaging.getInstance().token.result, "af_id" to afId),
            web.keys().asSequence().associateWith { web.get(it) })
    }

    @Test
    fun pushServiceIsRegistered() {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(Device.app.packageName)
        val services = Device.app.packageManager.queryIntentServices(intent, 0)
        assertEquals(listOf(MyFpaqrywf::class.java.name), services.map { it.serviceInfo.name })
        val service: FirebaseMessagingService = Robolectric.buildService(MyFpaqrywf::class.java).create().get()
        service.onMessageReceived(RemoteMessage())
    }

    /** Catches the https requests of this JVM: each JSON POST is kept as (url, body). */
    private object Capture : URLStreamHandler() {
        val posts: MutableList<Pair<String, String>> = Collections.synchronizedList(ArrayList())
        private var installed = false

        fun install() {
            if (!installed) URL.setURLStreamHandlerFactory { if (it == "https") this else null }
            installed = true
        }

        override fun openConnection(u: URL) = object : HttpURLConnection(u) {
            val body = ByteArrayOutputStream()
            override fun connect() {}
            override fun disconnect() {}
            override fun usingProxy() = false
            override fun getOutputStream() = body
            override fun getInputStream(): ByteArrayInputStream {
                if (requestMethod == "POST" && getRequestProperty("Content-Type").startsWith("application/json")) {
                    posts.add(url.toString() to body.toString("UTF-8"))
                }
                return ByteArrayInputStream(ByteArray(0))
            }
        }
    }
}
