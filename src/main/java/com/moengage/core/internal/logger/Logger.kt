package com.moengage.core.internal.logger

import android.util.Log

/**
 * Writes an SDK instance's messages to android.util.Log. Levels run from 1 ERROR, 2 WARN, 3 INFO
 * and 4 DEBUG to 5 VERBOSE.
 */
class Logger(private val tag: String) {

    fun log(logLevel: Int, throwable: Throwable? = null, message: () -> String) {
        val priority = when (logLevel) {
            1 -> Log.ERROR
            2 -> Log.WARN
            3 -> Log.INFO
            4 -> Log.DEBUG
            else -> Log.VERBOSE
        }
        val text = if (throwable == null) message() else message() + "\n" + Log.getStackTraceString(throwable)
        Log.println(priority, tag, text)
    }
}
