/*
 * Builds the container for an HTML nudge campaign. The container is sized from the nudge style's
 * width and height scaled to the device, and anchored by gravity taken from the campaign position.
 * Margins come from the style, converted to device pixels, then widened for system bars depending
 * on the position and the screen orientation. The container holds the campaign's web view loaded
 * from its local assets. The same FrameLayout params object is created, assigned and then mutated,
 * so the margins and gravity set after the assignment still reach the view.
 */
package com.moengage.inapp.internal.engine

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.moengage.core.LogLevel
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.ViewDimension
import com.moengage.core.internal.utils.isLandscapeMode
import com.moengage.inapp.internal.InAppModuleManager
import com.moengage.inapp.internal.engine.utils.transformMargin
import com.moengage.inapp.internal.engine.utils.transformViewDimension
import com.moengage.inapp.internal.model.HtmlNudgeCampaignPayload
import com.moengage.inapp.internal.model.Margin
import com.moengage.inapp.internal.model.Spacing
import com.moengage.inapp.internal.model.ViewCreationMeta
import com.moengage.inapp.internal.model.style.HtmlNudgeStyle
import com.moengage.inapp.internal.repository.InAppFileManager
import com.moengage.inapp.model.enums.InAppPosition

@SuppressLint("ViewConstructor")
internal class HtmlNudgeViewEngine(
    context: Context,
    sdkInstance: SdkInstance,
    private val nudgePayload: HtmlNudgeCampaignPayload,
    viewCreationMeta: ViewCreationMeta
) : HtmlViewEngine(context, sdkInstance, nudgePayload, viewCreationMeta) {

    private val tag = "InApp_8.8.1_HtmlNudgeViewEngine"

    /**
     * The size comes from the nudge style rather than the parent. The params are FrameLayout
     * params, so the margins and gravity only apply when the parent is a FrameLayout.
     */
    override fun createPrimaryContainer(): View {
        sdkInstance.logger.log { "$tag createPrimaryContainer(): $viewCreationMeta" }
        return RelativeLayout(InAppModuleManager.currentActivity).apply {
            id = nudgePayload.containerId
            val viewDimensions = nudgePayload.htmlNudgeStyle.getViewDimensions(viewCreationMeta)
            sdkInstance.logger.log {
                "${this@HtmlNudgeViewEngine.tag} createPrimaryContainer(): Height: ${viewDimensions.height} - Width: ${viewDimensions.width}"
            }
            // The view keeps this same instance, so the margin and gravity changes made below take
            // effect without being reassigned.
            val containerLayoutParams = FrameLayout.LayoutParams(
                viewDimensions.width,
                viewDimensions.height,
            )
            layoutParams = containerLayoutParams
            createWebView(
                this,
                InAppFileManager(this@HtmlNudgeViewEngine.context, sdkInstance).getHtmlAssetsPath(payload.campaignId)
            )
            setContainerMargin(sdkInstance, containerLayoutParams)
            // Gravity is set last, after the margins, and picks the screen edge or corner from the
            // campaign position.
            containerLayoutParams.gravity =
                getLayoutGravityFromPositionForHtmlNudge(sdkInstance, nudgePayload.position)
        }
    }

    /**
     * Transforms the style's width and height into dimensions for the device.
     * */
    private fun HtmlNudgeStyle.getViewDimensions(viewCreationMeta: ViewCreationMeta): ViewDimension {
        // Each axis is scaled against its own device dimension, so a style value is resolved
        // separately for width and for height.
        return ViewDimension(
            width.transformViewDimension(viewCreationMeta.deviceDimensions.width),
            height.transformViewDimension(viewCreationMeta.deviceDimensions.height)
        )
    }

    /**
     * On any failure the error is logged and the params keep whatever margins they already had.
     */
    private fun setContainerMargin(sdkInstance: SdkInstance, layoutParams: FrameLayout.LayoutParams) {
        try {
            sdkInstance.logger.log { "$tag setContainerMargin(): ViewCreationMeta : $viewCreationMeta" }
            val spacing = transformMarginForInAppPosition(nudgePayload.htmlNudgeStyle.margin, nudgePayload.position)
            sdkInstance.logger.log { "$tag setContainerMargin(): Transformed Margin Spacing : $spacing" }
            // setMargins takes left, top, right, bottom, which is a different order from Spacing's
            // left, right, top, bottom.
            layoutParams.setMargins(spacing.left, spacing.top, spacing.right, spacing.bottom)
        } catch (exception: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, exception) { "$tag setContainerMargin(): " }
        }
    }

    /**
     * First converts the style margin to device pixels, then adds system bar space depending on
     * the position.
     */
    fun transformMarginForInAppPosition(margin: Margin, position: InAppPosition): Spacing {
        val spacing = transformMargin(viewCreationMeta.deviceDimensions, margin)
        sdkInstance.logger.log { "$tag transformMarginForInAppPosition() : Position: $position, Margin: $margin" }
        sdkInstance.logger.log { "$tag transformMarginForInAppPosition() : widgetBuilderMeta.viewCreationMeta: $viewCreationMeta" }
        // In landscape the navigation bar height goes into extraLeftMargin, and in portrait it
        // goes into extraRightMargin. When navigationBarHeight is non-zero, exactly one of the two
        // is non-zero.
        val extraLeftMargin = if (isLandscapeMode(context)) viewCreationMeta.navigationBarHeight else 0
        val extraRightMargin = if (isLandscapeMode(context)) 0 else viewCreationMeta.navigationBarHeight
        // Example in portrait with nav bar 48, status bar 24 and converted margins of left 10,
        // right 10, top 20, bottom 20. TOP gives left 10, right 10, top 44, bottom 20. BOTTOM
        // gives left 10, right 10, top 20, bottom 68. In landscape, BOTTOM instead gives right 58
        // and bottom 20.
        return when (position) {
            InAppPosition.TOP -> {
                // Add status bar height to top margin and left nav bar inset to left margin
                Spacing(
                    spacing.left + extraLeftMargin,
                    spacing.right,
                    spacing.top + viewCreationMeta.statusBarHeight,
                    spacing.bottom
                )
            }
            // Add extra space for bottom and right navigation bar within right and bottom margin
            InAppPosition.BOTTOM -> Spacing(
                spacing.left,
                spacing.right + extraLeftMargin,
                spacing.top,
                spacing.bottom + extraRightMargin
            )

            // Bottom left and right positions get the same navigation bar adjustment as bottom.
            InAppPosition.BOTTOM_LEFT, InAppPosition.BOTTOM_RIGHT -> Spacing(
                spacing.left,
                spacing.right + extraLeftMargin,
                spacing.top,
                spacing.bottom + extraRightMargin
            )
        }
    }
}
