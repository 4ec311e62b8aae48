/*
 * Turns a rule's date text into a LocalDateTime in the device's default time zone and compares it
 * with other dates. The text is read either as a day offset from a captured instant or as a parsed
 * ISO instant. The before, after and on checks compare calendar dates only, while isEqual also
 * compares the time of day.
 */
package com.moengage.condition.evaluator.internal.model.datatype

import com.moengage.condition.evaluator.internal.model.DateValueType
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

/**
 * currentTime is taken once at construction, so every read of value measures PAST and FUTURE
 * offsets from that same instant.
 */
internal class DateTimeDataType(
    private val text: String,
    private val type: DateValueType,
    private val currentTime: Instant = Clock.System.now()
) : DataType<LocalDateTime> {

    /**
     * Recomputed on every read. For PAST and FUTURE, text must be a whole number of days, or toInt
     * throws NumberFormatException. For ABSOLUTE, it must be an ISO-8601 instant.
     */
    override val value: LocalDateTime
        get() = when (type) {
            // Example: text "3" gives currentTime minus three days, then converted to local time.
            DateValueType.PAST -> currentTime.plus(-text.toInt(), DateTimeUnit.DAY, TimeZone.currentSystemDefault())
                .toLocalDateTime(TimeZone.currentSystemDefault())
            DateValueType.FUTURE -> currentTime.plus(text.toInt(), DateTimeUnit.DAY, TimeZone.currentSystemDefault())
                .toLocalDateTime(TimeZone.currentSystemDefault())
            DateValueType.ABSOLUTE -> Instant.parse(text).toLocalDateTime(TimeZone.currentSystemDefault())

        }

    fun before(date: LocalDateTime): Boolean {
        return value.date.compareTo(date.date) < 0
    }

    fun after(date: LocalDateTime): Boolean {
        return value.date.compareTo(date.date) > 0
    }

    fun on(date: LocalDateTime): Boolean {
        return value.date == date.date
    }

    /**
     * True when value falls on start's date, or strictly after start's date and before end's date.
     * A value on end's date alone gives false.
     */
    fun isBetween(start: LocalDateTime, end: LocalDateTime): Boolean {
        return on(start) || (after(start) && before(end))
    }

    /**
     * Unlike before, after and on, this compares the time of day as well.
     */
    override fun isEqual(other: LocalDateTime): Boolean {
        return value.compareTo(other) == 0
    }
}
