/*
 * End callback for the second reel; invoking it has no effect.
 */
package com.evvibex.ancientformula.game

internal object Reel2EndAction : () -> Unit {
    override fun invoke() {
    }
}
