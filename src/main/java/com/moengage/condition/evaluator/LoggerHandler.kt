/*
 * Forwards each log call to every registered Logger, keyed by string, passing the message lambda
 * unevaluated.
 */
package com.moengage.condition.evaluator

object LoggerHandler {
    private var loggerInstance: MutableMap<String, Logger> = mutableMapOf()
        
    fun setLogger(key: String, logger: Logger) {
        // An existing key is never replaced; call removeLogger first to swap loggers.
        if (loggerInstance[key] == null) loggerInstance[key] = logger
    }
    
    fun removeLogger(key: String) {
        loggerInstance.remove(key)
    }
    
    internal fun log(level: LogLevel = LogLevel.VERBOSE, e: Throwable? = null, message: () -> String) {
        loggerInstance.forEach {
            it.value.log(level, e, message)
        }
    }
}
