/*
 * Turns one in-app widget model into an Android View. The widget's view type picks a type-specific
 * builder, and every result then gets the same treatment: an offset id, clickability, focus
 * navigation and focusability from the style. Actions are wired last. All builders share the sdk
 * instance, context and payload from the single WidgetBuilderMeta passed in. Focusable views also
 * get a focus listener that installs a key listener and resizes text as focus moves.
 */
package com.moengage.inapp.internal.engine.builder

import android.view.View
import android.widget.RelativeLayout
import com.moengage.core.LogLevel
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.engine.addAction
import com.moengage.inapp.internal.engine.addNextFocusToTheView
import com.moengage.inapp.internal.engine.setOnKeyListener
import com.moengage.inapp.internal.engine.updateTextSizeOnFocusChange
import com.moengage.inapp.internal.engine.builder.widgets.ButtonWidget
import com.moengage.inapp.internal.engine.builder.widgets.CloseButtonWidget
import com.moengage.inapp.internal.engine.builder.widgets.ImageWidget
import com.moengage.inapp.internal.engine.builder.widgets.RatingWidget
import com.moengage.inapp.internal.engine.builder.widgets.TextWidget
import com.moengage.inapp.internal.engine.builder.widgets.VideoWidget
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.enums.ViewType

/**
 * Will help in building the widgets for various view
 */
internal class WidgetBuilder(private val widgetBuilderMeta: WidgetBuilderMeta) {

    /**
     * Prefix put on every log line from this class, so its messages can be filtered.
     */
    private val tag = "InApp_8.8.1_WidgetBuilder"

    /**
     * Returns the built view with id, focus and actions applied; widgetClick reaches only the text
     * and button builders, while other types get containerView or viewGroup instead.
     */
    fun build(
        widget: InAppWidget,
        orientation: Orientation,
        containerView: RelativeLayout,
        toExclude: ViewDimension,
        viewGroup: View,
        widgetClick: (InAppWidget) -> Unit
    ): View {
        widgetBuilderMeta.sdkInstance.logger.log { "$tag createWidget() : Creating widget:$widget" }
        widgetBuilderMeta.sdkInstance.logger.log { "$tag createWidget() : toExclude: $toExclude" }
        // As an expression over the ViewType enum this `when` must cover every constant, so adding
        // a view type will not compile until it gets a branch here.
        val widgetView: View = when (widget.viewType) {

            // Plain text and feedback text share one builder and differ only in the widget model
            // passed in.
            ViewType.TEXT, ViewType.FEEDBACK_TEXT ->
                TextWidget(widgetBuilderMeta, widgetClick).create(widget, orientation, toExclude)

            ViewType.BUTTON ->
                ButtonWidget(widgetBuilderMeta, widgetClick).create(widget, orientation, toExclude)

            // Image and video builders get the primary container, while rating builders below get
            // the whole in-app view.
            ViewType.IMAGE ->
                ImageWidget(widgetBuilderMeta, containerView).create(widget, orientation, toExclude)

            // RATING and CUSTOM_RATING use the same builder class and differ only in the viewType
            // argument.
            ViewType.RATING -> RatingWidget(
                widgetBuilderMeta = widgetBuilderMeta,
                viewType = ViewType.RATING,
                inAppView = viewGroup
            ).create(widget, orientation, toExclude)

            ViewType.CUSTOM_RATING -> RatingWidget(
                widgetBuilderMeta = widgetBuilderMeta,
                viewType = ViewType.CUSTOM_RATING,
                inAppView = viewGroup
            ).create(widget, orientation, toExclude)

            ViewType.VIDEO -> VideoWidget(widgetBuilderMeta = widgetBuilderMeta, primaryContainer = containerView)
                .create(widget, orientation, toExclude)

            ViewType.CLOSE_BUTTON ->
                CloseButtonWidget(widgetBuilderMeta).create(widget, orientation, toExclude)
        }

        return widgetView.also {
            // The view id is the widget id plus 30000, e.g. widget id 7 becomes view id 30007, so
            // any lookup of this view by id must add the same offset.
            it.id = widget.id + 30000
            it.isClickable = true
            addNextFocusToTheView(widgetBuilderMeta.sdkInstance, it, widget.nextFocusNavigation)
            val isFocusable = widget.component.style.isFocusable
            // Focusability must be set before addActionToWidget runs below, because that method
            // reads view.isFocusable to decide whether to attach the focus listener.
            it.isFocusable = isFocusable
            it.isFocusableInTouchMode = isFocusable
            // addAction to view onClick
            addActionToWidget(view = it, widget = widget, viewGroup = viewGroup)
        }
    }

    /**
     * widget is the widget
     * view is the widget view
     * viewGroup is the parent of the view
     */
    private fun addActionToWidget(view: View, widget: InAppWidget, viewGroup: View) {
        // Binds the widget's actions to the view, then for focusable views adds a listener that
        // reacts to focus gain and loss.
        widgetBuilderMeta.sdkInstance.logger.log {
            "$tag addActionToWidget() : adding action to inAppWidget:$widget"
        }
        // The actions list goes in together with the in-app root view and payload so the shared
        // helper can act on the whole in-app, not only this view.
        addAction(
            widgetBuilderMeta.sdkInstance,
            view,
            widget.actions,
            viewGroup,
            widgetBuilderMeta.payload
        )

        // Non-focusable views skip the listener, so changing style.isFocusable in build changes
        // whether key handling exists at all.
        if (view.isFocusable) {
            widgetBuilderMeta.sdkInstance.logger.log { "$tag addActionToWidget() : adding focus change listener" }
            view.setOnFocusChangeListener { v, hasFocus ->
                try {
                    widgetBuilderMeta.sdkInstance.logger.log { "$tag onFocusChange() : hasFocus: $hasFocus" }
                    // The key listener is attached only when focus is gained, while the text size
                    // update below runs on both gain and loss so text can grow and shrink back.
                    if (hasFocus) {
                        setOnKeyListener(
                            widgetBuilderMeta.context,
                            widgetBuilderMeta.sdkInstance,
                            v,
                            viewGroup,
                            widgetBuilderMeta.payload
                        )
                    }
                    updateTextSizeOnFocusChange(widgetBuilderMeta.sdkInstance, v, widget, hasFocus)
                } catch (e: Throwable) {
                    widgetBuilderMeta.sdkInstance.logger.log(LogLevel.ERROR, e) { "$tag onFocusChange() :" }
                }
            }
        }
    }
}
