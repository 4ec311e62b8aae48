package com.moengage.condition.evaluator

/**
 * Severity of an evaluator message, from most to least severe.
 */
enum class LogLevel {
    ERROR,
    WARN,
    INFO,
    DEBUG,
    VERBOSE
}
