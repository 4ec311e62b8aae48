package com.moengage.core

/**
 * The MoEngage data center an app's account lives in.
 */
enum class DataCenter {
    DATA_CENTER_1
}
