package com.evvibex.ancientformula

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartupTest {
    @Before
    fun setUp() = Device.reset()

    @Test
    fun newOrganicInstallFromLauncherOpensTheGame() {
        val game = Device.startedGame(Device.launch())!!
        assertEquals("Scores: 1000", game.findViewById<TextView>(R.id.tvScores).text.toString())
    }
}
