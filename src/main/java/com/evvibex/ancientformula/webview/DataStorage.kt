/*
 * Persists a parameter map and a source string in two private SharedPreferences files. Each write
 * replaces the file's entire previous content.
 */
package com.evvibex.ancientformula.webview

import android.content.Context
import android.util.Log

object DataStorage {
    fun saveParms(context: Context, data: HashMap<String, String>) {
        val sharedPref = context.getSharedPreferences("parms", Context.MODE_PRIVATE)
        val editor = sharedPref.edit()
        // Clearing and then putting in a single edit removes any key missing from data, so an
        // empty map empties the file.
        editor.clear()
        for ((key, value) in data) {
            editor.putString(key, value)
        }
        editor.commit()
    }

    fun getSavedParms(context: Context): HashMap<String, String> {
        val sharedPref = context.getSharedPreferences("parms", Context.MODE_PRIVATE)
        // Returns every stored entry; the cast expects string values only, which is what saveParms
        // writes.
        return sharedPref.all as HashMap<String, String>
    }


    fun saveSource(context: Context, source: String) {
        Log.d("Webtqeuuhsbwa", "save source: " + source)
        val sharedPref = context.getSharedPreferences("source", Context.MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.clear()
        editor.putString("Source", source)
        editor.commit()
    }

    fun getSaveSource(context: Context): String {
        Log.d("Webtqeuuhsbwa", "getSavedSource")
        val sharedPref = context.getSharedPreferences("source", Context.MODE_PRIVATE)
        // Yields an empty string when no source was saved.
        return sharedPref.getString("Source", "")!!
    }
}
