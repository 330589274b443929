package com.evvibex.ancientformula.game

internal object GamnyiclzmStartSpinClosure2x1 : () -> Unit {
    override fun invoke() {
    }
}
