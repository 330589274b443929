package com.evvibex.ancientformula.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.evvibex.ancientformula.R
import com.evvibex.ancientformula.game.Gamymkq

class Maiuwwale : FragmentActivity() {
    var webFragment: Webkcrklho? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.maikkakwhs)
        initAdMob()
        val extras: Bundle? = intent.extras
        if (extras != null) {
            Apifjs(this).sendOpenFromPushData()
            if (extras.containsKey("game")) {
                Log.d("D_Maiuwwale", "onCreate: " + extras["game"])
                loadEmpty()
                return
            } else if (extras.containsKey("hardurl")) {
                val url = extras["hardurl"] as String
                showWebkcrklho(genereteHardUrl(url))
                return
            } else if (extras.containsKey("url")) {
                val url = extras["url"] as String
                showLoablfqs(url)
                return
            }
        }
        showLoablfqs("")
    }


    fun initAdMob() {
    }

    // Appends saved parameters, or else the saved source, to the given url
    fun genereteHardUrl(hardurl: String) : String {
        val context: Context = this@Maiuwwale
        val savedParms = Datmsdmbftrbb.getSavedParms(context)
        if (savedParms.isNotEmpty()) {
            return Linnkwqy.getLinkWithParms(hardurl, savedParms)
        }
        val save_source = Datmsdmbftrbb.getSaveSource(context)
        if (save_source.isNotEmpty()) {
            return Linnkwqy.getLinkWithSource(hardurl, save_source)
        }
        return hardurl
    }

    fun showWebkcrklho(url: String) {
        Log.d("D_Maiuwwale", "showWebkcrklho: $url")
        Apifjs(this).sendOpenWebViewData()
        runOnUiThread {
            webFragment = Webkcrklho(url)
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.main_layout, webFragment!!)
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    fun showLoablfqs(pushUrl: String) {
        val loablfqs = Loablfqs(pushUrl, {
            Log.d("D_Maiuwwale", "showLoablfqs: $it")
            if (it.isNullOrEmpty()) {
                loadEmpty()
            } else {
                showWebkcrklho(it)
            }
        })
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.main_layout, loablfqs)
        fragmentTransaction.commit()
    }

    override fun onBackPressed() {
        if (webFragment != null) {
            if (webFragment!!.onBackPressed()) return
        }
        super.onBackPressed()
    }

    private fun loadEmpty() {
        runOnUiThread { startActivity(Intent(this, Gamymkq::class.java)) }
    }
}
