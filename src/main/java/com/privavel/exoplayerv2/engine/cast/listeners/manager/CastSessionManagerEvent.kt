/*
 * CastSessionManagerListener turns each CastSession callback into the value of the same name and
 * passes it to its receiver.
 */
package com.privavel.exoplayerv2.engine.cast.listeners.manager

/**
 * One value for each SessionManagerListener callback.
 */
enum class CastSessionManagerEvent {
    ON_SESSION_STARTING,
    ON_SESSION_STARTED,
    ON_SESSION_START_FAILED,
    ON_SESSION_ENDING,
    ON_SESSION_ENDED,
    ON_SESSION_RESUMING,
    ON_SESSION_RESUMED,
    ON_SESSION_RESUME_FAILED,
    ON_SESSION_SUSPENDED
}
