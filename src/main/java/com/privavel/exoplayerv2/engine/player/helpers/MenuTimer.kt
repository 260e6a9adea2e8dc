package com.privavel.exoplayerv2.engine.player.helpers

import android.os.CountDownTimer

/**
 * Counts nMillis down in one-second ticks on the main thread. Each tick and the finish are handed
 * to the interface with the message the timer was started with, which tells the countdowns apart.
 */
class MenuTimer(
    private val mInterface: Interface,
    private val mType: String,
    nMillis: Long
) : CountDownTimer(nMillis, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        mInterface.onTimerTick(millisUntilFinished, mType)
    }

    override fun onFinish() {
        mInterface.onTimerFinish(mType)
    }

    interface Interface {
        fun onTimerTick(mLeft: Long, mType: String)
        fun onTimerFinish(mType: String)
    }
}
