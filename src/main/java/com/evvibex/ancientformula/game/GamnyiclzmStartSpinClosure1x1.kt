package com.evvibex.ancientformula.game

internal object GamnyiclzmStartSpinClosure1x1 : () -> Unit {
    override fun invoke() {
    }
}
