/*
 * Sizes and positions the primary container of a nudge. Its width, height mode and margins come
 * from the container style's display size and the payload's screen position. Margins are first
 * converted against device dimensions and padded for the status or navigation bar according to
 * position. Then a second padding by display size is applied, and the resulting FrameLayout params
 * are set on the container.
 */
package com.moengage.inapp.internal.engine.builder.nudges

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.engine.setLayoutGravity
import com.moengage.inapp.internal.engine.utils.getFullScreenViewDimension
import com.moengage.inapp.internal.engine.utils.transformMargin
import com.moengage.inapp.internal.model.Margin
import com.moengage.inapp.internal.model.Spacing
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.style.ContainerStyle
import com.moengage.inapp.model.enums.InAppPosition

/**
 * Will help in building the nudges
 */
internal open class NudgeBuilder(val widgetBuilderMeta: WidgetBuilderMeta) {

    /**
     * Prefix put on every log line from this builder.
     */
    private val tag = "InApp_8.8.1_NudgeBuilder"

    /**
     * For FULLSCREEN this writes the full screen width and height into the caller's viewDimension,
     * so the caller sees the changed values afterwards.
     */
    fun setPrimaryContainerDimensions(
        parentView: RelativeLayout,
        style: ContainerStyle,
        viewDimension: ViewDimension
    ) {
        widgetBuilderMeta.sdkInstance.logger.log { "$tag setPrimaryContainerDimensions()" + " : will set primary container dimensions for nudges." }
        val primaryLayoutParams = when (style.displaySize) {
            DisplaySize.FULLSCREEN -> {
                val fullScreenViewDimension = getFullScreenViewDimension(widgetBuilderMeta.viewCreationMeta, style)
                widgetBuilderMeta.sdkInstance.logger.log { "$tag setPrimaryContainerDimensions() : fullScreen dimension: $fullScreenViewDimension" }

                viewDimension.apply {
                    width = fullScreenViewDimension.width
                    height = fullScreenViewDimension.height
                }

                // Only the computed width is applied; the height is MATCH_PARENT rather than the
                // computed full screen height.
                FrameLayout.LayoutParams(viewDimension.width, FrameLayout.LayoutParams.MATCH_PARENT)
            }
            else -> {
                // Non-fullscreen sizes keep the given width and wrap their content vertically.
                FrameLayout.LayoutParams(viewDimension.width, FrameLayout.LayoutParams.WRAP_CONTENT)
            }
        }

        // The margin already includes the position-based status or navigation bar padding before
        // the display-size padding below is added.
        val margin = transformMarginForInAppPosition(
            style.margin, widgetBuilderMeta.payload.position
        )

        // Gravity comes from the in-app position; FULLSCREEN then also ORs in TOP below.
        setLayoutGravity(widgetBuilderMeta.sdkInstance, primaryLayoutParams, widgetBuilderMeta.payload.position)

        // FULLSCREEN and MINIMISED push the top margin down by the status bar height. At TOP,
        // MINIMISED does not, as the position step has already added it. Other sizes use the
        // margin unchanged.
        when (style.displaySize) {
            DisplaySize.FULLSCREEN -> {
                primaryLayoutParams.gravity = primaryLayoutParams.gravity or Gravity.TOP
                primaryLayoutParams.setMargins(
                    margin.left, margin.top + widgetBuilderMeta.viewCreationMeta.statusBarHeight, margin.right, margin.bottom
                )
            }
            DisplaySize.MINIMISED -> {
                // Example: MINIMISED at BOTTOM with a status bar of 24 and a top margin of 10
                // gives a top margin of 34; at TOP the added value is 0.
                val statusBarHeight = if (widgetBuilderMeta.payload.position == InAppPosition.TOP) 0 else widgetBuilderMeta.viewCreationMeta.statusBarHeight
                primaryLayoutParams.setMargins(
                    margin.left, margin.top + statusBarHeight, margin.right, margin.bottom
                )
            }
            else -> {
                primaryLayoutParams.setMargins(
                    margin.left, margin.top, margin.right, margin.bottom
                )
            }
        }

        // Nothing takes effect on screen until the params are assigned to the container here.
        parentView.layoutParams = primaryLayoutParams
        widgetBuilderMeta.sdkInstance.logger.log { "$tag setPrimaryContainerDimensions() : " }
    }

    /**
     * Converts the style margin with device dimensions, then adds the status bar height to the top
     * for TOP and the navigation bar height to the bottom for the bottom positions.
     */
    fun transformMarginForInAppPosition(margin: Margin, position: InAppPosition): Spacing {
        val newMargin = transformMargin(widgetBuilderMeta.viewCreationMeta.deviceDimensions, margin)
        widgetBuilderMeta.sdkInstance.logger.log { "$tag transformMarginForInAppPosition() : Position: $position" }
        widgetBuilderMeta.sdkInstance.logger.log { "$tag transformMarginForInAppPosition() : widgetBuilderMeta.viewCreationMeta: ${widgetBuilderMeta.viewCreationMeta}" }
        return when (position) {
            InAppPosition.TOP -> {
                // Spacing takes its arguments in the order left, right, top, bottom, not the order
                // setMargins uses.
                Spacing(
                    newMargin.left,
                    newMargin.right,
                    newMargin.top + widgetBuilderMeta.viewCreationMeta.statusBarHeight,
                    newMargin.bottom
                )
            }

            InAppPosition.BOTTOM, InAppPosition.BOTTOM_LEFT, InAppPosition.BOTTOM_RIGHT -> {
                // Example: BOTTOM_LEFT with a converted bottom margin of 16 and a navigation bar
                // of 48 gives a bottom of 64.
                Spacing(
                    newMargin.left,
                    newMargin.right,
                    newMargin.top,
                    newMargin.bottom + widgetBuilderMeta.viewCreationMeta.navigationBarHeight
                )
            }
        }
    }
}
