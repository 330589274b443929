package com.evvibex.ancientformula.game

import androidx.recyclerview.widget.RecyclerView

internal class GamnyiclzmStartSpinClosure3(private val gamnyiclzm: Gamnyiclzm) : Runnable {

    override fun run() {
        val rv: RecyclerView = gamnyiclzm.rvColum3
        val adapter = gamnyiclzm.rvColum3.adapter
        val itemCount = adapter!!.itemCount
        rv.smoothScrollToPosition(itemCount - 1)
        gamnyiclzm.endScroll(
            gamnyiclzm.rvColum3,
            gamnyiclzm.arrayFruits3,
            10000,
            {
                gamnyiclzm.inGame = false

                // Row compared across the three columns depends on the selected line
                var curItem = gamnyiclzm.arrayFruits1.size - gamnyiclzm.curLine
                if (gamnyiclzm.curLine == 2) {
                    curItem = 0
                }
                if (gamnyiclzm.curLine == 0) {
                    curItem = gamnyiclzm.arrayFruits1.size - 2
                }
                if ((gamnyiclzm.arrayFruits1.get(curItem) == gamnyiclzm.arrayFruits2.get(curItem)
                            && gamnyiclzm.arrayFruits3.get(curItem) == gamnyiclzm.arrayFruits2.get(curItem))
                ) {
                    gamnyiclzm.showWin()
                } else {
                    gamnyiclzm.showLose()
                }
            }
        )
    }
}
