/*
 * Receives log level, optional error and a lazily built message.
 */
package com.moengage.condition.evaluator

interface Logger {
    fun log(level: LogLevel = LogLevel.VERBOSE, e: Throwable? = null, message: () -> String)
}
