/*
 * Broadcasts tracked events and user-attribute changes to registered ActionObserver instances.
 * Each onEventTracked or onUserAttributeTracked call turns its model into a key-value data map and
 * wraps it in an ActionData marked successful. notifyObservers then hands that ActionData to every
 * observer in turn. The observer set is shared across threads and guarded by its own lock, and
 * every public method catches and logs any Throwable so that no failure reaches the caller.
 */
package com.moengage.core.internal.notifier.action

import com.moengage.core.LogLevel
import com.moengage.core.internal.collection.buildDataMap
import com.moengage.core.internal.data.events.transformEventAttributesForEvaluationPackage
import com.moengage.core.internal.data.getDataType
import com.moengage.core.internal.model.Attribute
import com.moengage.core.internal.model.Event
import com.moengage.core.internal.model.SdkInstance
import java.util.Collections
import org.json.JSONObject

internal class ActionNotifier(private val sdkInstance: SdkInstance) {
    private val tag = "Core_ActionNotifier"

    /**
     * Synchronized wrapper over an insertion-ordered set. Observers are called in registration
     * order, and adding an equal observer again keeps a single entry.
     */
    private val observers = Collections.synchronizedSet(mutableSetOf<ActionObserver>())

    private fun notifyObservers(data: ActionData) {
        try {
            sdkInstance.logger.log {
                "$tag notifyObservers() : Notifying observers - $data"
            }
            // Iterating a synchronized set requires holding its lock, which also makes concurrent
            // addObserver and removeObserver calls wait until every observer has run. An observer
            // must not add or remove observers from inside onAction: changing the set
            // mid-iteration throws, and the outer catch then skips the remaining observers.
            synchronized(observers) {
                observers.forEach { observer ->
                    try {
                        observer.onAction(data)
                    } catch (e: Throwable) {
                        sdkInstance.logger.log(
                            LogLevel.ERROR,
                            e
                        ) { "$tag notifyObservers() : " }
                    }
                }
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) { "$tag notifyObservers() : " }
        }
    }

    fun addObserver(observer: ActionObserver) {
        try {
            observers.add(observer)
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) { "$tag addObserver() : " }
        }
    }

    fun removeObserver(observer: ActionObserver) {
        try {
            observers.remove(observer)
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) { "$tag removeObserver() : " }
        }
    }

    fun onEventTracked(event: Event) {
        try {
            val data = buildDataMap {
                put("eventName", event.name)
                put("eventAttributes", event.attributes)
                put(
                    "eventAttributeTransformed",
                    event.attributes.transformEventAttributesForEvaluationPackage()
                )
                put("isInteractive", event.isInteractiveEvent)
                // If building the JSONObject from the data point throws, the outer catch logs it
                // and no observer is told about the event.
                put("datapoint", JSONObject(event.dataPoint))
            }
            sdkInstance.logger.log {
                "$tag onEventTracked() : Data: $data"
            }
            notifyObservers(ActionData(action = Action.EVENT_TRACKED, isSuccess = true, data = data))
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) { "$tag onEventTracked() : " }
        }
    }

    fun onUserAttributeTracked(attribute: Attribute) {
        try {
            val data = buildDataMap {
                put("name", attribute.name)
                put("value", attribute.value)
                put("datatype", attribute.value.getDataType().toString())
            }
            sdkInstance.logger.log {
                "$tag onUserAttributeTracked() : Data: $data"
            }
            notifyObservers(ActionData(action = Action.USER_ATTRIBUTE_TRACKED, isSuccess = true, data = data))
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) { "$tag onUserAttributeTracked() : " }
        }
    }
}
