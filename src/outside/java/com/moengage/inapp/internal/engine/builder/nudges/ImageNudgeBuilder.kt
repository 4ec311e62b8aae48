/*
 * Builds a resizable nudge around a given image view: a FrameLayout holding the image with a
 * bottom-aligned controller overlay on top. The parent class handles display size changes through
 * the controller built here, and the start and end hooks are overridden. The current display size
 * must be recorded before the controller is built, since it is passed in as the starting size. On
 * the first transition that ends in FULLSCREEN, a supplied GIF file is loaded into the image view
 * once more.
 */
package com.moengage.inapp.internal.engine.builder.nudges

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.loadGifOnMainThread
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.style.ImageStyle
import java.io.File

/**
 * The builder is responsible to create nudges with image/gif.
 */
internal class ImageNudgeBuilder(
    widgetBuilderMeta: WidgetBuilderMeta,
    private val imageView: ImageView,
    private val gifFile: File?,
    private val style: ImageStyle
) : ResizeableNudgeBuilder(widgetBuilderMeta) {

    /**
     * Prefix put on every log line from this builder.
     */
    private val tag = "InApp_8.8.1_ImageNudgeBuilder"

    /**
     * One-shot flag: true until the GIF has been reloaded on reaching fullscreen, then stays false
     * for this builder.
     */
    private var shouldReloadGif = true

    override fun createView(
        orientation: Orientation,
        containerView: RelativeLayout,
        toExclude: ViewDimension
    ): FrameLayout {
        widgetBuilderMeta.sdkInstance.logger.log { "$tag createView() : will create image view" }
        val parent = FrameLayout(widgetBuilderMeta.context)
        parent.addView(imageView)
        // Records the starting size in inherited state before getImageController reads it as its
        // initial size.
        currentDisplaySize = displaySize
        // imageView must already carry layout params, since their width and height become the
        // parent dimension handed to the size controllers.
        val imageController = getImageController(
            containerView,
            parent,
            ViewDimension(imageView.layoutParams.width, imageView.layoutParams.height),
            currentDisplaySize,
            imageView
        )
        // Added after the image, so in the FrameLayout the controller draws above it.
        parent.addView(imageController)
        // A tap anywhere on the parent calls showMediaController for the controller, the same call
        // made once right below at creation.
        parent.setOnClickListener {
            showMediaController(imageController, true)
        }
        showMediaController(imageController, true)
        // The 0.9 weight only takes effect when the parent is placed in a LinearLayout, matching
        // the params type used.
        parent.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                .apply { weight = 0.9f }

        widgetBuilderMeta.sdkInstance.logger.log { "$tag createView() : completed" }
        return parent
    }

    /**
     * Only delegates; kept as the hook for size-change-start behaviour.
     */
    override fun onDisplaySizeChangeStart(to: DisplaySize) {
        super.onDisplaySizeChangeStart(to)
    }

    override fun onDisplaySizeChangeEnd(to: DisplaySize) {
        super.onDisplaySizeChangeEnd(to)
        widgetBuilderMeta.sdkInstance.logger.log { "$tag onDisplaySizeChangeEnd(): " }
        // All three must hold: the reload has not yet happened, the target is FULLSCREEN and a GIF
        // file exists; a static image or a later expansion skips it.
        if (shouldReloadGif && to == DisplaySize.FULLSCREEN && gifFile != null) {
            widgetBuilderMeta.sdkInstance.logger.log { "$tag onDisplaySizeChangeEnd(): reloading gif " }
            shouldReloadGif = false
            loadGifOnMainThread(
                widgetBuilderMeta.sdkInstance,
                widgetBuilderMeta.context,
                imageView,
                gifFile, style.border,
                widgetBuilderMeta.densityScale
            )
        }
    }

    /**
     * Creates the overlay FrameLayout and asks the parent class to attach its display size
     * controls to it for this image.
     */
    private fun getImageController(
        containerView: RelativeLayout,
        parent: FrameLayout,
        parentViewDimension: ViewDimension,
        initialDisplaySize: DisplaySize,
        imageView: ImageView
    ): FrameLayout {
        widgetBuilderMeta.sdkInstance.logger.log { "$tag getImageController(): Will create the image/gif controller" }
        val controller = FrameLayout(widgetBuilderMeta.context)
        attachDisplaySizeControllers(
            containerView,
            parent,
            parentViewDimension,
            initialDisplaySize,
            controller,
            imageView
        )
        // Fills the parent and sits at its bottom edge.
        controller.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            .apply { gravity = Gravity.BOTTOM }
        // Starts hidden and stays so until showMediaController is called on it.
        controller.visibility = View.GONE
        widgetBuilderMeta.sdkInstance.logger.log { "$tag getImageController(): Will create the image/gif controller" }
        return controller
    }
}
