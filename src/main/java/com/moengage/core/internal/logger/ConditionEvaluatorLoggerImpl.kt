/*
 * Adapts the condition evaluator's Logger interface onto an SdkInstance's logger by turning each
 * LogLevel into a numeric level and passing the throwable and message through.
 */
package com.moengage.core.internal.logger

import com.moengage.condition.evaluator.LogLevel
import com.moengage.core.internal.model.SdkInstance

internal class ConditionEvaluatorLoggerImpl(private val sdkInstance: SdkInstance) :
    com.moengage.condition.evaluator.Logger {
    override fun log(logLevel: LogLevel, throwable: Throwable?, logMessage: () -> String) {
        // Each of the five LogLevel values gets a fixed level, from ERROR as 1 to VERBOSE as 5.
        when (logLevel) {
            // The message is wrapped in a new lambda rather than called here, so the string is
            // only built if the SDK logger calls it.
            LogLevel.ERROR -> sdkInstance.logger
                .log(1, throwable) { logMessage() }

            LogLevel.WARN -> sdkInstance.logger
                .log(2, throwable) { logMessage() }

            LogLevel.INFO -> sdkInstance.logger
                .log(3, throwable) { logMessage() }

            LogLevel.DEBUG -> sdkInstance.logger
                .log(4, throwable) { logMessage() }

            LogLevel.VERBOSE -> sdkInstance.logger
                .log(5, throwable) { logMessage() }
        }
    }
}
