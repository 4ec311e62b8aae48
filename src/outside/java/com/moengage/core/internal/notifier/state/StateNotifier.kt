/*
 * Broadcasts user-state changes to registered UserStateObserver instances: logout, session change,
 * identity set or update, registration, deletion and unique-id assignment. Each on* method logs
 * and builds a data map for its state. It then passes a UserStateData to notifyObservers, which
 * calls every observer in registration order while holding the set's lock. Adding, removing and
 * notifying all catch and log failures. The on* methods build their maps outside any try, so an
 * exception there reaches the caller.
 */
package com.moengage.core.internal.notifier.state

import com.moengage.core.LogLevel
import com.moengage.core.internal.analytics.trafficSourceToJson
import com.moengage.core.internal.collection.buildDataMap
import com.moengage.core.internal.collection.emptyDataMap
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.analytics.UserSession
import java.util.Collections

internal class StateNotifier(private val sdkInstance: SdkInstance) {
    private val tag = "Core_StateNotifier"

    /**
     * Synchronized insertion-ordered set shared across threads. Adding an equal observer twice
     * keeps one entry.
     */
    private val observers = Collections.synchronizedSet(mutableSetOf<UserStateObserver>())

    private fun notifyObservers(data: UserStateData) {
        // This log runs before the try, so it is written even when notification later fails.
        sdkInstance.logger.log {
            "$tag notifyObservers() : Notifying observers - $data"
        }
        try {
            // Iteration must hold the wrapper's lock, which also blocks concurrent add and remove
            // until all observers have run. An observer must not change the set from its own
            // callback: the resulting exception ends the loop for the remaining observers.
            synchronized(observers) {
                observers.forEach { observer ->
                    try {
                        observer.onStateChange(data)
                    } catch (e: Throwable) {
                        sdkInstance.logger.log(LogLevel.ERROR, e) { "$tag () : " }
                    }
                }
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) { "$tag notifyObservers() : " }
        }
    }

    fun addObserver(observer: UserStateObserver) {
        try {
            observers.add(observer)
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) { "$tag addObserver() : " }
        }
    }

    fun removeObserver(observer: UserStateObserver) {
        try {
            observers.remove(observer)
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) { "$tag removeObserver() : " }
        }
    }

    fun onLogoutCompleted(isForcedLogout: Boolean) {
        sdkInstance.logger.log { "$tag onLogoutCompleted() : " }
        val data = buildDataMap { put("isForced", isForcedLogout) }
        // Completion passes true as the second argument, while onLogoutStarted passes false; both
        // carry the same isForced key.
        notifyObservers(UserStateData(State.LOGOUT_COMPLETED, true, data))
    }

    fun onLogoutStarted(isForcedLogout: Boolean) {
        sdkInstance.logger.log { "$tag onLogoutStarted() : " }
        val data = buildDataMap { put("isForced", isForcedLogout) }
        notifyObservers(UserStateData(State.LOGOUT_STARTED, false, data))
    }

    fun onSessionChanged(session: UserSession) {
        sdkInstance.logger.log { "$tag onSessionChanged() : session - $session" }
        val data = buildDataMap {
            put("sessionId", session.sessionId)
            put("startTime", session.startTime)
            // The source key is added only when the traffic source converts to non-null JSON. When
            // it is null, observers see no source key at all rather than a null value.
            session.source.trafficSourceToJson()?.let { source ->
                put("source", source)
            }
        }
        notifyObservers(UserStateData(State.SESSION_CHANGED, true, data = data))
    }

    fun onUserDeletion() {
        sdkInstance.logger.log { "$tag onUserDeletion() : " }
        // Deletion and unregistration pass false and an empty map, so observers receive only the
        // state itself.
        notifyObservers(UserStateData(State.USER_DELETED, false, data = emptyDataMap()))
    }

    fun onUserIdentitySet(identities: Map<String, String>) {
        sdkInstance.logger.log { "$tag onUserIdentitySet() : $identities" }
        val data = buildDataMap { put("identities", identities) }
        notifyObservers(UserStateData(State.USER_IDENTITY_SET, true, data))
    }

    fun onUserIdentityUpdated(
        identity: Map<String, String>,
        previousIdentity: Map<String, String>
    ) {
        sdkInstance.logger.log {
            "$tag onUserIdentityUpdated() : current: $identity, previous:$previousIdentity"
        }
        val data =
            buildDataMap {
                // Current and previous identities go under separate keys, so an observer can
                // compare them from one callback.
                put("identities", identity)
                put("previousIdentities", previousIdentity)
            }
        notifyObservers(UserStateData(State.USER_IDENTITY_UPDATED, true, data))
    }

    fun onUserRegistered() {
        sdkInstance.logger.log { "$tag onUserRegistered() : " }
        notifyObservers(UserStateData(State.USER_REGISTERED, true, data = emptyDataMap()))
    }

    fun onUserUnRegistered() {
        sdkInstance.logger.log { "$tag onUserUnRegistered() : " }
        notifyObservers(UserStateData(State.USER_UN_REGISTERED, false, data = emptyDataMap()))
    }

    fun onUserUniqueIdSet(uniqueId: String) {
        sdkInstance.logger.log { "$tag onUserUniqueIdSet() : $uniqueId" }
        val data = buildDataMap { put("uid", uniqueId) }
        notifyObservers(UserStateData(State.USER_UNIQUE_ID_SET, true, data = data))
    }
}
