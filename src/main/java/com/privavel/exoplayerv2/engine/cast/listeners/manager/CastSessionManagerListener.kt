/*
 * Adapts the Cast framework's SessionManagerListener to the library's one-method interface, so the
 * receiver branches on an enum instead of implementing nine callbacks. CustomCast registers it on
 * the CastContext's session manager for CastSession only. Each callback makes exactly one call and
 * keeps no state.
 */
package com.privavel.exoplayerv2.engine.cast.listeners.manager

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener

/**
 * Forwards each cast session callback to mInterface as a CastSessionManagerEvent; the session and
 * the callback's extra value are not passed on.
 */
class CastSessionManagerListener(
    private val mInterface: CastSessionManagerInterface
) : SessionManagerListener<CastSession> {

    /**
     * A start is followed by Started or StartFailed, so the receiver gets two events per attempt
     * and can show progress between them.
     */
    override fun onSessionStarting(session: CastSession) {
        mInterface.onCastManager(CastSessionManagerEvent.ON_SESSION_STARTING)
    }

    override fun onSessionStarted(session: CastSession, sessionId: String) {
        mInterface.onCastManager(CastSessionManagerEvent.ON_SESSION_STARTED)
    }

    override fun onSessionStartFailed(session: CastSession, error: Int) {
        mInterface.onCastManager(CastSessionManagerEvent.ON_SESSION_START_FAILED)
    }

    override fun onSessionEnding(session: CastSession) {
        mInterface.onCastManager(CastSessionManagerEvent.ON_SESSION_ENDING)
    }

    override fun onSessionEnded(session: CastSession, error: Int) {
        mInterface.onCastManager(CastSessionManagerEvent.ON_SESSION_ENDED)
    }

    /**
     * Like a start, a resume arrives in two steps: Resuming, then Resumed or ResumeFailed.
     */
    override fun onSessionResuming(session: CastSession, sessionId: String) {
        mInterface.onCastManager(CastSessionManagerEvent.ON_SESSION_RESUMING)
    }

    override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
        mInterface.onCastManager(CastSessionManagerEvent.ON_SESSION_RESUMED)
    }

    override fun onSessionResumeFailed(session: CastSession, error: Int) {
        mInterface.onCastManager(CastSessionManagerEvent.ON_SESSION_RESUME_FAILED)
    }

    override fun onSessionSuspended(session: CastSession, reason: Int) {
        mInterface.onCastManager(CastSessionManagerEvent.ON_SESSION_SUSPENDED)
    }
}
