/*
 * Only holds the nested Builder; MoEInitializer.initializeDefaultInstance reads its app id, data
 * center and icons to build the default SdkInstance.
 */
package com.moengage.core

import android.app.Application
import com.moengage.core.config.NotificationConfig

class MoEngage {

    /**
     * Collects the configuration an SDK instance is initialised with.
     */
    class Builder(val application: Application, val appId: String, val dataCenter: DataCenter) {
        /**
         * Stays null until configureNotificationMetaData runs; that method returns the same
         * builder so calls can be chained.
         */
        var notificationConfig: NotificationConfig? = null
            private set

        fun configureNotificationMetaData(config: NotificationConfig): Builder {
            notificationConfig = config
            return this
        }
    }
}
