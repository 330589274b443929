package com.evvibex.ancientformula.game

import androidx.recyclerview.widget.RecyclerView

internal class Reel3SpinClosure(private val gameFragment: GameFragment) : Runnable {

    override fun run() {
        val rv: RecyclerView = gameFragment.rvColum3
        val adapter = gameFragment.rvColum3.adapter
        val itemCount = adapter!!.itemCount
        rv.smoothScrollToPosition(itemCount - 1)
        gameFragment.endScroll(
            gameFragment.rvColum3,
            gameFragment.arrayFruits3,
            10000,
            {
                gameFragment.inGame = false

                // Row compared across the three columns depends on the selected line
                var curItem = gameFragment.arrayFruits1.size - gameFragment.curLine
                if (gameFragment.curLine == 2) {
                    curItem = 0
                }
                if (gameFragment.curLine == 0) {
                    curItem = gameFragment.arrayFruits1.size - 2
                }
                if ((gameFragment.arrayFruits1.get(curItem) == gameFragment.arrayFruits2.get(curItem)
                            && gameFragment.arrayFruits3.get(curItem) == gameFragment.arrayFruits2.get(curItem))
                ) {
                    gameFragment.showWin()
                } else {
                    gameFragment.showLose()
                }
            }
        )
    }
}
