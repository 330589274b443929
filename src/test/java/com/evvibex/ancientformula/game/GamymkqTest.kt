package com.evvibex.ancientformula.game

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.evvibex.ancientformula.Device
import com.evvibex.ancientformula.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class GamymkqTest {
    private lateinit var controller: ActivityController<Gamymkq>
    private lateinit var game: GameFragment
    private val players = ArrayList<ShadowMediaPlayer>()

    @Before
    fun setUp() {
        Device.reset()
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
        controller = Robolectric.buildActivity(Gamymkq::class.java).setup()
        game = shownGame()
    }

    private fun shownGame() = controller.get().supportFragmentManager.findFragmentById(R.id.root_layout) as GameFragment

    private fun spin(bet: String) {
        game.edBet.setText(bet)
        game.btnSpin.performClick()
    }

    /** The sounds started since the last call. */
    private fun played(): List<DataSource> =
        players.filter { it.state == ShadowMediaPlayer.State.STARTED }.map { it.dataSource }.also { players.clear() }

    private fun scores() = game.tvScores.text.toString()

    /** Lets the main looper run for that long, a frame at a time. */
    private fun idle(millis: Long) = repeat((millis / 16).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }

    /** The picture that a stopped reel shows in the given row (0 top, 2 bottom). */
    private fun shown(row: Int, data: ArrayList<Int>, manager: LinearLayoutManager): Int =
        data[(manager.findFirstVisibleItemPosition() + row) % data.size]

    @Test
    fun spinTakesTheBetAndPaysWhenTheSelectedLineMatches() {
        for ((row, button) in listOf(game.btnLine1, game.btnLine2, game.btnLine3).withIndex()) {
            button.performClick()
            played()
            val before = game.scores
            spin("100")
            assertEquals("Scores: ${before - 100}", scores())
            assertEquals(listOf(Device.sound(R.raw.roul_sound)), played())
            spin("100")
            assertEquals("Scores: ${before - 100}", scores())
            idle(9_900)
            assertTrue(game.inGame)
            idle(200)
            assertFalse(game.inGame)
            val pictures = setOf(
                shown(row, game.arrayFruits1, game.layoutManagerRv1),
                shown(row, game.arrayFruits2, game.layoutManagerRv2),
                shown(row, game.arrayFruits3, game.layoutManagerRv3)
            )
            val win = pictures.size == 1
            assertEquals(if (win) "You win!!" else "You lose", game.tvInfo.text.toString())
            assertEquals("Scores: ${if (win) before + 100 else before - 100}", scores())
            assertEquals(if (win) listOf(Device.sound(R.raw.coin_sound)) else emptyList<DataSource>(), played())
        }
    }

    @Test
    fun emptyOrTooLongBetDoesNotSpin() {
        for (bet in listOf("", "99999999999")) {
            spin(bet)
            assertEquals("Scores: 1000", scores())
            assertFalse(game.inGame)
        }
    }

    @Test
    fun lineButtonsShowOnlyTheirLine() {
        val lines = listOf(game.line1, game.line2, game.line3)
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE, View.INVISIBLE), lines.map { it.visibility })
        game.btnLine1.performClick()
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE, View.INVISIBLE), lines.map { it.visibility })
        game.btnLine3.performClick()
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE, View.VISIBLE), lines.map { it.visibility })
    }

    @Test
    fun restartPutsTheScoreBack() {
        spin("300")
        game.btnRestart.performClick()
        assertEquals("Scores: 1000", scores())
    }

    @Test
    fun losingItAllResetsTheScoreForTheNextSpin() {
        spin("1000")
        assertEquals("Scores: 0", scores())
        assertEquals("You lose", game.tvInfo.text.toString())
        assertFalse(game.inGame)
        spin("100")
        assertEquals("Scores: 900", scores())
    }

    @Test
    fun soundsAreReleasedOnceTheyEnd() {
        spin("100")
        idle(10_700)
        assertEquals(setOf(ShadowMediaPlayer.State.END), players.map { it.state }.toSet())
    }

    @Test
    fun gameIsShownAgainWhenTheScreenIsRecreated() {
        controller.recreate()
        assertEquals("Scores: 1000", shownGame().tvScores.text.toString())
    }
}
