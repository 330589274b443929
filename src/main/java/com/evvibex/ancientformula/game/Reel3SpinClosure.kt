package com.evvibex.ancientformula.game

internal class Reel3SpinClosure(private val gameFragment: GameFragment) : Runnable {

    override fun run() {
        val itemCount = gameFragment.rvColum3.adapter!!.itemCount
        gameFragment.rvColum3.smoothScrollToPosition(itemCount - 1)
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
