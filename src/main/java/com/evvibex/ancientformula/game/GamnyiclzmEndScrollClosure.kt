package com.evvibex.ancientformula.game

import android.util.Log
import androidx.recyclerview.widget.RecyclerView

internal class GamnyiclzmEndScrollClosure(private val rv: RecyclerView, private val data: ArrayList<Int>, endAction: () -> Unit) :
    Runnable {
    private val endAction: () -> Unit

    override fun run() {
        rv.post(object : Runnable {
            override fun run() {
                rv.scrollToPosition(data.size - 2)
                Log.d("D_Gamnyiclzm", "endScroll: " + data[data.size - 2])
                endAction()
            }
        })
    }

    init {
        this.endAction = endAction
    }
}
