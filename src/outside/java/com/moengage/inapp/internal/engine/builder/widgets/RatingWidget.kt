/*
 * Builds the rating view for an in-app campaign: a MoERatingBar with a colour and optional half
 * steps when the view type is RATING, otherwise a star-type MoECustomRatingBar that uses the
 * component's rating icons. Both branches size the bar from the style's percentage width and its
 * real height scaled by density. For NON_INTRUSIVE templates the width is reduced by the space
 * already used. Margins, gravity and a border background are then applied. Only the custom bar
 * gets a change listener, which fills the rating-change action with the chosen icon's description
 * and dispatches it through ActionHandler on the current activity.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import com.moengage.core.LogLevel
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.ActionHandler
import com.moengage.inapp.internal.InAppModuleManager
import com.moengage.inapp.internal.engine.addContentToSetTextAction
import com.moengage.inapp.internal.engine.applyBackgroundToView
import com.moengage.inapp.internal.engine.filterRatingChangeActionFromList
import com.moengage.inapp.internal.engine.getBorder
import com.moengage.inapp.internal.engine.getColor
import com.moengage.inapp.internal.engine.setLayoutGravity
import com.moengage.inapp.internal.engine.utils.getViewDimensionsFromPercentage
import com.moengage.inapp.internal.engine.utils.transformMargin
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.customrating.CustomRatingComponent
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.enums.RatingType
import com.moengage.inapp.internal.model.enums.ViewType
import com.moengage.inapp.internal.model.style.BaseRatingStyle
import com.moengage.inapp.internal.model.style.CustomRatingStyle
import com.moengage.inapp.internal.model.style.RatingStyle
import com.moengage.inapp.internal.widgets.ratingbar.BaseRatingBar
import com.moengage.inapp.internal.widgets.ratingbar.MoECustomRatingBar
import com.moengage.inapp.internal.widgets.ratingbar.MoERatingBar

/**
 * inAppView is the campaign's root view; it is passed to ActionHandler when a custom rating is
 * chosen, so actions act on the whole in-app rather than on the bar.
 */
internal class RatingWidget(
    widgetBuilderMeta: WidgetBuilderMeta,
    private val viewType: ViewType,
    private val inAppView: View,
) : BaseWidget(widgetBuilderMeta) {

    private val tag = "InApp_8.8.1_RatingWidget"

    override fun create(
        widget: InAppWidget,
        viewGroupOrientation: Orientation,
        existingContentSize: ViewDimension,
    ): View {
        widgetBuilderMeta.sdkInstance.logger.log { "$tag create() : Will create rating widget: $widget, viewType: $viewType" }
        val starView: BaseRatingBar
        val style: BaseRatingStyle

        // Width comes from the style's percentage of the device dimensions, and height from
        // realHeight times densityScale, truncated by toInt. For example, realHeight 40 at
        // densityScale 2.75 gives 110 px.
        val stars: ViewDimension
        if (viewType == ViewType.RATING) {
            val ratingBar = MoERatingBar(widgetBuilderMeta.context)
            starView = ratingBar
            // The cast assumes the RATING view type always carries a RatingStyle; any other style
            // throws ClassCastException here.
            style = widget.component.style as RatingStyle

            starView.numStars = style.numberOfRatings
            // With half steps, five stars give ten selectable positions (0.5 to 5.0); otherwise
            // only whole values are possible.
            if (style.isHalfStepAllowed) {
                starView.stepSize = 0.5f
            } else {
                starView.stepSize = 1.0f
            }
            ratingBar.color = getColor(style.color)
            val viewDimension =
                getViewDimensionsFromPercentage(widgetBuilderMeta.viewCreationMeta.deviceDimensions, style)
            stars = ViewDimension(
                width = viewDimension.width,
                height = (style.realHeight * widgetBuilderMeta.densityScale).toInt()
            )
        } else {
            val customRatingBar = MoECustomRatingBar(
                widgetBuilderMeta.context,
                RatingType.STAR
            )

            style = widget.component.style as CustomRatingStyle

            customRatingBar.numStars = style.numberOfRatings
            // The step is fixed at whole numbers because the listener looks up icons by
            // rating.toInt(); a fractional step would map 2.5 onto icon 2.
            customRatingBar.stepSize = 1.0f
            customRatingBar.ratingIcons = (widget.component as CustomRatingComponent).ratingIcons

            val viewDimension =
                getViewDimensionsFromPercentage(widgetBuilderMeta.viewCreationMeta.deviceDimensions, style)
            stars = ViewDimension(
                width = viewDimension.width,
                height = (style.realHeight * widgetBuilderMeta.densityScale).toInt()
            )

            // The listener is registered before the bar is returned, so the first user change
            // already triggers the action.
            setOnCustomRatingBarChangeListener(customRatingBar, widget)
            starView = customRatingBar
        }
        // This is set after both branches, so it applies to the standard bar and the custom bar
        // alike.
        starView.isIndicator = false

        // Only non-intrusive templates give up the width of content already placed in the row. For
        // example, 600 px minus 120 px of existing content leaves 480 px for the stars.
        if (widgetBuilderMeta.payload.templateType == "NON_INTRUSIVE") {
            stars.width -= existingContentSize.width
        }
        widgetBuilderMeta.sdkInstance.logger.log { "$tag create() : Campaign dimensions: $stars" }

        val ratingLayoutParams = LinearLayout.LayoutParams(stars.width, stars.height)
        setLayoutGravity(ratingLayoutParams, viewGroupOrientation, style)

        val margin = transformMargin(
            widgetBuilderMeta.viewCreationMeta.deviceDimensions, style.margin
        )
        ratingLayoutParams.setMargins(margin.left, margin.top, margin.right, margin.bottom)
        starView.layoutParams = ratingLayoutParams

        // A fresh GradientDrawable is applied even when there is no border, so the bar always gets
        // this drawable as its background.
        val gradient = GradientDrawable()
        if (style.border != null) {
            getBorder(style.border, gradient, widgetBuilderMeta.densityScale)
        }

        applyBackgroundToView(starView, gradient)
        widgetBuilderMeta.sdkInstance.logger.log { "$tag create() : widget: $widget creation completed" }
        return starView
    }

    /**
     * The listener does its work only when the widget has a rating-change action, an icon exists
     * for the rating, and an activity is available; otherwise it logs and stops.
     */
    private fun setOnCustomRatingBarChangeListener(customRatingBar: MoECustomRatingBar, widget: InAppWidget) {
        widgetBuilderMeta.sdkInstance.logger.log { "$tag setOnCustomRatingBarChangeListener() : " }
        customRatingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            try {
                widgetBuilderMeta.sdkInstance.logger.log {
                    "$tag setOnCustomRatingBarChangeListener() : onRatingChanged() : rating: $rating"
                }
                val ratingChangeAction = widget.actions.filterRatingChangeActionFromList()
                if (ratingChangeAction == null) {
                    widgetBuilderMeta.sdkInstance.logger.log {
                        "$tag setOnCustomRatingBarChangeListener() onRatingChanged() : rating change action is null."
                    }
                    return@setOnRatingBarChangeListener
                }
                // The rating is truncated to the icon key, so a rating of 3.0 reads key 3. A
                // missing key yields null and ends the handling.
                val ratingIcon = (widget.component as CustomRatingComponent).ratingIcons[rating.toInt()]
                if (ratingIcon == null) {
                    widgetBuilderMeta.sdkInstance.logger.log(LogLevel.ERROR) {
                        "$tag setOnCustomRatingBarChangeListener() : Couldn't find rating icon for rating $rating"
                    }
                    return@setOnRatingBarChangeListener
                }
                // The icon's description goes into the action's set-text content before dispatch,
                // so the handler sees the text that matches the chosen rating.
                ratingChangeAction.actions.addContentToSetTextAction(ratingIcon.description)
                val activity = InAppModuleManager.activity
                if (activity == null) {
                    widgetBuilderMeta.sdkInstance.logger.log {
                        "$tag addAction() : Activity is null, Returning"
                    }
                    return@setOnRatingBarChangeListener
                }

                ActionHandler(activity, widgetBuilderMeta.sdkInstance)
                    .onActionPerformed(inAppView, ratingChangeAction, widgetBuilderMeta.payload)
            } catch (throwable: Throwable) {
                widgetBuilderMeta.sdkInstance.logger.log(LogLevel.ERROR, throwable) {
                    " $tag setOnCustomRatingBarChangeListener() : "
                }
            }
        }
        widgetBuilderMeta.sdkInstance.logger.log { "$tag setOnCustomRatingBarChangeListener() : completed" }
    }
}
