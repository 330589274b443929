/*
 * A Runnable that snaps a reel RecyclerView so that a fixed item sits at the top, then calls the
 * supplied end action.
 */
package com.evvibex.ancientformula.game

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class EndScrollClosure(private val rv: RecyclerView, private val data: ArrayList<Int>, private val endAction: () -> Unit) :
    Runnable {

    override fun run() {
        // Posting the work runs the snap on the UI thread through the view's message queue instead
        // of at once.
        rv.post(object : Runnable {
            override fun run() {
                // the stopped reel shows data.size - 2 in its top row, whichever way it turned
                (rv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(data.size - 2, 0)
                Log.d("D_GameFragment", "endScroll: " + data[data.size - 2])
                endAction()
            }
        })
    }
}
