/*
 * End callback for a reel that does nothing when invoked.
 */
package com.evvibex.ancientformula.game

internal object Reel1EndAction : () -> Unit {
    override fun invoke() {
    }
}
