/*
 * Chooses what this activity shows at launch, based on its intent extras. A "game" extra starts
 * the game activity. A "hardurl" extra opens a web fragment directly, with saved parameters or the
 * saved source added to the url. A "url" extra, or no matching extra, goes through a loading
 * fragment whose callback then picks the game or the web view. Any extras also send a push-open
 * report before routing. The shown web fragment, kept in webFragment, gets the first chance to
 * handle back presses.
 */
package com.evvibex.ancientformula.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.evvibex.ancientformula.R
import com.evvibex.ancientformula.game.Gamymkq

class Maiuwwale : FragmentActivity() {
    var webFragment: WebFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.maikkakwhs)
        initAdMob()
        val extras: Bundle? = intent.extras
        if (extras != null) {
            ApiClient(this).sendOpenFromPushData()
            // The checks run in a fixed order: "game" beats "hardurl", which beats "url". Each
            // branch returns, so the fallback below is skipped.
            if (extras.containsKey("game")) {
                Log.d("D_Maiuwwale", "onCreate: " + extras["game"])
                loadEmpty()
                return
            } else if (extras.containsKey("hardurl")) {
                val url = extras["hardurl"] as String
                showWebFragment(genereteHardUrl(url))
                return
            } else if (extras.containsKey("url")) {
                val url = extras["url"] as String
                showLoadingFragment(url)
                return
            }
        }
        // Reached when there are no extras, or none of the three keys is present. The loading
        // fragment then gets an empty push url.
        showLoadingFragment("")
    }


    fun initAdMob() {
    }

    // Appends saved parameters, or else the saved source, to the given url
    fun genereteHardUrl(hardurl: String) : String {
        val context: Context = this@Maiuwwale
        val savedParms = DataStorage.getSavedParms(context)
        // Saved parameters win. The source is used only when no parameters are saved, and the url
        // is returned unchanged when both are empty.
        if (savedParms.isNotEmpty()) {
            return LinkLoader.getLinkWithParms(hardurl, savedParms)
        }
        val save_source = DataStorage.getSaveSource(context)
        if (save_source.isNotEmpty()) {
            return LinkLoader.getLinkWithSource(hardurl, save_source)
        }
        return hardurl
    }

    fun showWebFragment(url: String) {
        Log.d("D_Maiuwwale", "showWebFragment: $url")
        ApiClient(this).sendOpenWebViewData()
        // Runs the fragment swap on the main thread whichever thread calls this.
        // commitAllowingStateLoss lets the replace go ahead even after state has been saved.
        runOnUiThread {
            webFragment = WebFragment(url)
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.main_layout, webFragment!!)
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    fun showLoadingFragment(pushUrl: String) {
        val loadingFragment = LoadingFragment(pushUrl, {
            Log.d("D_Maiuwwale", "showLoadingFragment: $it")
            // A null or empty url from the loading fragment falls back to the game activity.
            if (it.isNullOrEmpty()) {
                loadEmpty()
            } else {
                showWebFragment(it)
            }
        })
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.main_layout, loadingFragment)
        fragmentTransaction.commit()
    }

    override fun onBackPressed() {
        // The default back behaviour is stopped only when the web fragment reports that it handled
        // the press. Before any web fragment is shown, back acts normally.
        if (webFragment != null) {
            if (webFragment!!.onBackPressed()) return
        }
        super.onBackPressed()
    }

    private fun loadEmpty() {
        runOnUiThread { startActivity(Intent(this, Gamymkq::class.java)) }
    }
}
