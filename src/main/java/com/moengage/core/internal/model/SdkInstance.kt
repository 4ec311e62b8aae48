package com.moengage.core.internal.model

import com.moengage.core.DataCenter
import com.moengage.core.config.NotificationConfig
import com.moengage.core.internal.logger.Logger

/**
 * One initialised SDK instance: its app id, data center, notification icons and logger.
 */
class SdkInstance(
    val appId: String,
    val dataCenter: DataCenter,
    val notificationConfig: NotificationConfig?
) {
    val logger = Logger("MoEngage_$appId")
}
