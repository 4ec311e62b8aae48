/*
 * Creates the view for a video widget by passing the widget, orientation, target dimension and the
 * container given at construction to VideoNudgeBuilder, and returns the view it builds. The same
 * container is reused for every create call.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import android.widget.RelativeLayout
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.engine.builder.nudges.VideoNudgeBuilder
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.Orientation
import android.view.View

internal class VideoWidget(
    widgetBuilderMeta: WidgetBuilderMeta,
    private val primaryContainer: RelativeLayout
) : BaseWidget(widgetBuilderMeta) {

    private val tag = "InApp_8.8.1_VideoWidget"

    override fun create(
        widget: InAppWidget,
        orientation: Orientation,
        dimension: ViewDimension
    ): View {
        widgetBuilderMeta.sdkInstance.logger.log {
            "$tag create(): will create video view"
        }
        // A new VideoNudgeBuilder is constructed on every call, so no builder state carries over
        // between widgets.
        return VideoNudgeBuilder(widgetBuilderMeta, widget)
            .createView(orientation, primaryContainer, dimension)
    }
}
