package com.moengage.inapp.internal.model

import com.moengage.inapp.internal.model.enums.WidgetType

/**
 * Combination of layer type and InAppWidget object
 */
internal data class Widget(
    val type: WidgetType,
    val inAppWidget: InAppWidgetBase
)
