/*
 * Checks that ConditionEvaluator messages reach android.util.Log through the logger that
 * MoEInitializer registers for the default instance. It also checks how LoggerHandler handles two
 * loggers registered under one key. The default instance already exists when the tests run,
 * because the application's start creates it under Robolectric.
 */
package com.moengage.core.internal.logger

import android.util.Log
import com.moengage.condition.evaluator.ConditionEvaluator
import com.moengage.condition.evaluator.LogLevel
import com.moengage.condition.evaluator.Logger
import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.react.MoEInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ConditionEvaluatorLoggerImplTest {

    /**
     * Matches SdkInstance's logger tag for the app id that the application starts with.
     */
    private val tag = "MoEngage_YOUR_MOENGAGE_APP_ID"

    @Test
    fun evaluatorMessagesReachTheDefaultInstancesLogger() {
        assertFalse(ConditionEvaluator().evaluate(mapOf("filters" to "not a list"), emptyMap()))

        val logs = ShadowLog.getLogsForTag(tag)
        // The first line is the VERBOSE trace of the call; the last is the ERROR, which carries
        // the exception because Logger appends its stack trace after a newline.
        assertTrue(logs.first().msg.startsWith("ConditionEvaluator_ConditionEvaluator evaluate(): campaignFilterCondition"))
        assertEquals(Log.VERBOSE, logs.first().type)
        assertEquals(Log.ERROR, logs.last().type)
        assertTrue(logs.last().msg.contains("IllegalArgumentException"))
    }

    @Test
    fun levelsMapFromErrorToVerbose() {
        val logger = ConditionEvaluatorLoggerImpl(MoEInitializer.defaultInstance!!)
        // Clearing drops lines written earlier under the same tag, so only the five below are
        // counted.
        ShadowLog.clear()
        LogLevel.entries.forEach { level -> logger.log(level, null) { level.name } }

        val logs = ShadowLog.getLogsForTag(tag)
        assertEquals(listOf("ERROR", "WARN", "INFO", "DEBUG", "VERBOSE"), logs.map { it.msg })
        assertEquals(listOf(Log.ERROR, Log.WARN, Log.INFO, Log.DEBUG, Log.VERBOSE), logs.map { it.type })
    }

    @Test
    fun theFirstLoggerForAKeyWinsUntilItIsRemoved() {
        val first = mutableListOf<String>()
        val second = mutableListOf<String>()
        fun recorder(into: MutableList<String>) = object : Logger {
            override fun log(level: LogLevel, e: Throwable?, message: () -> String) {
                into += message()
            }
        }
        LoggerHandler.setLogger("test", recorder(first))
        // The second registration under the same key is ignored, and the first logger stays in
        // place.
        LoggerHandler.setLogger("test", recorder(second))
        ConditionEvaluator().evaluate(emptyMap(), emptyMap())
        assertTrue(first.isNotEmpty())
        assertTrue(second.isEmpty())

        LoggerHandler.removeLogger("test")
        first.clear()
        LoggerHandler.setLogger("test", recorder(second))
        ConditionEvaluator().evaluate(emptyMap(), emptyMap())
        assertTrue(first.isEmpty())
        assertTrue(second.isNotEmpty())
        // Removing the key again keeps the recorder from receiving messages in later tests,
        // because LoggerHandler's registrations outlive this test.
        LoggerHandler.removeLogger("test")
    }
}
