/*
 * Per-player logging state: an observable status, a growing list of error messages, and a switch
 * and tag for full tracing.
 */
package com.privavel.exoplayerv2.engine.model

import androidx.lifecycle.MutableLiveData
import com.privavel.exoplayerv2.engine.StatusStates
import java.util.ArrayList

class PlayerLog {
    /**
     * Created without an initial value, so observers receive nothing until a status is set.
     */
    var mStatus = MutableLiveData<StatusStates>()
    var mErrorMessage = ArrayList<PlayerErrorMessage>()

    var mFullTraceFlag = false
    var mFullTraceTag = "PlayerV2FullTrace"
}
