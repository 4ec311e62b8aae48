package com.moengage.condition.evaluator.internal.model.datatype

import com.moengage.condition.evaluator.internal.model.DateValueType
import java.time.Clock
import unnamed.DateTimeInstant
import unnamed.DateTimeValue
import unnamed.DateTimes
import unnamed.Durations
import unnamed.InstantParser
import unnamed.Zones

internal class DateTimeDataType(
    private val text: String,
    private val type: DateValueType,
    private val currentTime: DateTimeInstant = DateTimeInstant(Clock.systemUTC().instant())
) : DataType<DateTimeValue> {

    /**
     * Recomputed on every read, so PAST and FUTURE move with currentTime. Text must parse as an
     * Int day count, e.g. PAST with "3" is three days before currentTime in the system default
     * zone.
     */
    override val value: DateTimeValue
        get() = when (type) {
            DateValueType.PAST -> DateTimes.toDateTimeValue(
                DateTimes.shift(currentTime, -text.toInt().toLong(), Durations.day, Zones.systemDefault()),
                Zones.systemDefault()
            )
            DateValueType.FUTURE -> DateTimes.toDateTimeValue(
                DateTimes.shift(currentTime, text.toInt(), Durations.day, Zones.systemDefault()),
                Zones.systemDefault()
            )
            DateValueType.ABSOLUTE -> DateTimes.toDateTimeValue(
                InstantParser.parse(DateTimeInstant, text),
                Zones.systemDefault()
            )

        }

    /**
     * Compares the date fields of both converted values.
     */
    fun before(date: DateTimeValue): Boolean {
        val thisDate = this.value.toDate()
        val otherDate = date.toDate()
        return thisDate.date.compareTo(otherDate.date) < 0
    }

    fun after(date: DateTimeValue): Boolean {
        val thisDate = this.value.toDate()
        val otherDate = date.toDate()
        return thisDate.date.compareTo(otherDate.date) > 0
    }

    fun on(date: DateTimeValue): Boolean {
        return value.toDate() == date.toDate()
    }

    fun isBetween(start: DateTimeValue, end: DateTimeValue): Boolean {
        // Includes a value on start but excludes one on end. With start 1st and end 5th, the 5th
        // is false.
        return on(start) || (after(start) && before(end))
    }

    /**
     * Compares the full values, unlike on, which compares the converted dates.
     */
    override fun isEqual(other: DateTimeValue): Boolean {
        val current = value
        return current.compareTo(other) == 0
    }
}
