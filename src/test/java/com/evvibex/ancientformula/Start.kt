package com.evvibex.ancientformula

import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app on the Robolectric device and prints what the screen shows:
 * mvn -q test -Dtest=Start [-Dgame=1 | -Dhardurl=URL | -Durl=URL]
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        Device.reset()
        val extras = listOf("game", "hardurl", "url").mapNotNull { key -> System.getProperty(key)?.let { key to it } }
        val activity = Device.launch(extras.toMap())
        Device.webUrl(activity)?.let {
            println("Web view: $it")
            return
        }
        val game = Device.startedGame(activity)
        if (game == null) {
            println("No screen opened")
            return
        }
        println("Game: " + game.findViewById<TextView>(R.id.tvScores).text + " " + game.findViewById<TextView>(R.id.tvInfo).text)
    }
}
