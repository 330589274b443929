/*
 * Fragment base whose default back handling returns false and handles nothing.
 */
package com.evvibex.ancientformula.webview

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {
    open fun onBackPressed(): Boolean {
        return false
    }
}
