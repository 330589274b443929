package com.evvibex.ancientformula

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import com.evvibex.ancientformula.game.Gamymkq
import com.evvibex.ancientformula.webview.Maiuwwale
import com.facebook.applinks.AppLinkData
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The device's part under Robolectric: sounds, country, launches, and waiting for the looper and background tasks. */
object Device {
    val app: Context
        get() = RuntimeEnvironment.getApplication()

    /** A new install: no remote config values, no deferred link, and the sounds known to MediaPlayer. */
    fun reset() {
        FirebaseRemoteConfig.serverValues = emptyMap()
        AppLinkData.deferredTargetUri = null
        for (id in intArrayOf(R.raw.roul_sound, R.raw.coin_sound)) {
            ShadowMediaPlayer.addMediaInfo(sound(id), ShadowMediaPlayer.MediaInfo(500, 0))
        }
    }

    fun sound(id: Int): DataSource = DataSource.toDataSource("android.resource://${app.packageName}/$id")

    fun setCountry(iso: String) =
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso(iso)

    fun launchIntent(): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    /** Starts Maiuwwale from the launcher intent with the given push extras and waits for the screen it opens. */
    fun launch(extras: Map<String, String> = emptyMap()): Maiuwwale {
        val intent = launchIntent()
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        val activity = Robolectric.buildActivity(Maiuwwale::class.java, intent).setup().get()
        settle { shadowOf(activity).peekNextStartedActivity() != null || activity.webFragment?.view != null }
        return activity
    }

    fun webUrl(activity: Maiuwwale): String? = activity.webFragment?.webView?.url

    /** Follows the activity that Maiuwwale started, which must be the game; null when it started none. */
    fun startedGame(activity: Maiuwwale): Gamymkq? {
        val intent = shadowOf(activity).nextStartedActivity ?: return null
        assertEquals(Gamymkq::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(Gamymkq::class.java, intent).setup().get()
    }

    fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until() || System.currentTimeMillis() > end) return
            Thread.sleep(10)
        }
    }
}
