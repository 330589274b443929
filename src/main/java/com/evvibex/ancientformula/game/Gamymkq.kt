/*
 * An activity that inflates its layout and puts a GameFragment, built with an empty lambda, into
 * root_layout through a fragment transaction.
 */
package com.evvibex.ancientformula.game

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.evvibex.ancientformula.R

class Gamymkq : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gamzzmam)
        initViews()

    }



    fun initViews() {
        showGame()
    }

    fun showGame() {
        val gameFragment = GameFragment { }
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Because replace removes any fragment already in root_layout, recreating the activity
        // leaves no duplicate fragment.
        fragmentTransaction.replace(R.id.root_layout, gameFragment)
        fragmentTransaction.commit()
    }


}
