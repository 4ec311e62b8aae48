package com.moengage.react

import android.content.Context
import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.core.MoEngage
import com.moengage.core.internal.logger.ConditionEvaluatorLoggerImpl
import com.moengage.core.internal.model.SdkInstance

object MoEInitializer {

    /**
     * The instance made by initializeDefaultInstance, or null before it runs.
     */
    var defaultInstance: SdkInstance? = null
        private set

    /**
     * Makes the default SDK instance from the builder and routes the condition evaluator's
     * messages to its logger.
     */
    fun initializeDefaultInstance(context: Context, builder: MoEngage.Builder) {
        val sdkInstance = SdkInstance(builder.appId, builder.dataCenter, builder.notificationConfig)
        defaultInstance = sdkInstance
        LoggerHandler.setLogger(sdkInstance.appId, ConditionEvaluatorLoggerImpl(sdkInstance))
    }
}
