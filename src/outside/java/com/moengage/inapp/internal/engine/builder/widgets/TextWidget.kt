/*
 * Builds the TextView for a text component of an in-app campaign. It applies font size, colour and
 * an optional app font resource looked up by name, then sizes the view to the style's percentage
 * width minus content already laid out, with a wrap-content height. Padding, margins, gravity,
 * background colour and border follow. Alignment, visibility and line limits come from the
 * TextStyle. When the style defines a focused state, the view is handed to the
 * updateStartFocusView callback supplied by the caller.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.engine.applyBackgroundToView
import com.moengage.inapp.internal.engine.getBorder
import com.moengage.inapp.internal.engine.getColor
import com.moengage.inapp.internal.engine.getFontColorStateList
import com.moengage.inapp.internal.engine.setLayoutGravity
import com.moengage.inapp.internal.engine.utils.getViewDimensionsFromPercentage
import com.moengage.inapp.internal.engine.utils.transformMargin
import com.moengage.inapp.internal.engine.utils.transformPadding
import com.moengage.inapp.internal.engine.viewAlignmentToGravity
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.enums.ViewType
import com.moengage.inapp.internal.model.style.TextStyle

/**
 * updateStartFocusView is called only for text whose style has a focusedStateStyle.
 */
internal class TextWidget(
    widgetBuilderMeta: WidgetBuilderMeta,
    private val updateStartFocusView: (View) -> Unit,
) : BaseWidget(widgetBuilderMeta) {

    private val tag = "InApp_8.8.1_TextWidget"

    override fun create(
        widget: InAppWidget,
        viewGroupOrientation: Orientation,
        existingContentSize: ViewDimension,
    ): TextView {
        widgetBuilderMeta.sdkInstance.logger.log { "$tag create() : Will create text widget: $widget" }
        val textView = TextView(widgetBuilderMeta.context)

        setTextContent(textView, widget.component)
        val style = widget.component.style as TextStyle
        // The TextView textSize setter interprets the font size in scaled pixels (sp).
        textView.textSize = style.font.size.toFloat()
        textView.setTextColor(getFontColorStateList(widgetBuilderMeta.sdkInstance, style))
        // getIdentifier returns 0 when no font resource of that name exists in the app package, so
        // the check below keeps the default typeface in that case.
        val id = widgetBuilderMeta.context.resources.getIdentifier(
            style.font.name,
            "font",
            widgetBuilderMeta.context.packageName
        )
        if (id > 0) {
            textView.typeface = ResourcesCompat.getFont(widgetBuilderMeta.context, id)
        }
        val dimension: ViewDimension =
            getViewDimensionsFromPercentage(widgetBuilderMeta.viewCreationMeta.deviceDimensions, widget.component.style)
        // Unlike the rating widget, this subtraction applies to every template type. For example,
        // a 500 px width with 80 px already used leaves 420 px.
        dimension.width -= existingContentSize.width
        widgetBuilderMeta.sdkInstance.logger.log { "$tag createTextView() : Campaign Dimension: $dimension" }
        widgetBuilderMeta.sdkInstance.logger.log { "$tag createTextView() : toExclude: $existingContentSize" }

        // The height from the percentage calculation is discarded, so the view grows with its
        // text.
        dimension.height = LinearLayout.LayoutParams.WRAP_CONTENT

        val padding = transformPadding(style.padding, widgetBuilderMeta.viewCreationMeta.deviceDimensions)
        widgetBuilderMeta.sdkInstance.logger.log { "$tag createTextView() : Padding: $padding" }
        textView.setPadding(padding.left, padding.top, padding.right, padding.bottom)

        widgetBuilderMeta.sdkInstance.logger.log { "$tag createTextView() : Final Dimensions: $dimension" }

        val slideLayoutParams = LinearLayout.LayoutParams(dimension.width, dimension.height)
        setLayoutGravity(slideLayoutParams, viewGroupOrientation, style)

        val margin = transformMargin(widgetBuilderMeta.viewCreationMeta.deviceDimensions, style.margin)
        slideLayoutParams.setMargins(margin.left, margin.top, margin.right, margin.bottom)
        textView.layoutParams = slideLayoutParams

        val gradient = GradientDrawable()
        // Only a background colour is set on the gradient here; if the style has no background
        // colour, the view gets the gradient without a fill colour.
        if (style.background?.color != null) {
            gradient.setColor(getColor(style.background.color))
        }
        if (style.border != null) {
            getBorder(style.border, gradient, widgetBuilderMeta.densityScale)
        }
        applyBackgroundToView(textView, gradient)

        val textAlignment = viewAlignmentToGravity(style.textAlignment)
        // A mapped alignment is OR'd with CENTER. With no alignment, text is centred unless the
        // template is NON_INTRUSIVE and the view is not FEEDBACK_TEXT, in which case TextView's
        // default gravity stays.
        if (textAlignment != null) {
            textView.gravity = Gravity.CENTER or textAlignment.toInt()
        } else if (widgetBuilderMeta.payload.templateType != "NON_INTRUSIVE" ||
            widget.viewType == ViewType.FEEDBACK_TEXT
        ) {
            textView.gravity = Gravity.CENTER
        }

        textView.visibility = style.visibility.toViewVisibility()

        // A maxLines of -1 leaves the line count unlimited; any other value truncates the text
        // with an ellipsis at the end.
        if (style.maxLines != -1) {
            textView.maxLines = style.maxLines
            textView.ellipsize = TextUtils.TruncateAt.END
        }

        if (style.focusedStateStyle != null) {
            updateStartFocusView(textView)
        }

        widgetBuilderMeta.sdkInstance.logger.log { "$tag create() : widget: $widget creation completed" }
        return textView
    }
}
