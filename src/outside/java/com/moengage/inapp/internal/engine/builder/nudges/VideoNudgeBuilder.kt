/*
 * Builds a nudge view that plays a campaign video and sizes it to the current display size. The
 * video content is resolved to a local Uri through InAppFileManager. MediaMetadataRetriever reads
 * the video's width, height and audio flag, and these size a MoEVideoView inside a FrameLayout.
 * getVideoController lays an overlay of play, pause, optional mute and display-size controls over
 * the video. Sizing runs twice: first from the metadata in createView, then again in the prepared
 * listener using the player's own video size. On a playback error the campaign is dismissed and a
 * load-failure stat is logged on the SDK task handler.
 */
package com.moengage.inapp.internal.engine.builder.nudges

import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.moengage.core.LogLevel
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.R
import com.moengage.inapp.internal.InAppInstanceProvider
import com.moengage.inapp.internal.engine.utils.getFullScreenViewDimension
import com.moengage.inapp.internal.engine.utils.getViewDimensionsFromPercentage
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.internal.exceptions.VideoNotFoundException
import com.moengage.inapp.internal.listeners.VideoPlaybackListener
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.MediaMeta
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.repository.InAppFileManager
import com.moengage.inapp.internal.toInAppConfigMeta
import com.moengage.inapp.internal.widgets.MoEVideoView

internal class VideoNudgeBuilder(
    widgetBuilderMeta: WidgetBuilderMeta,
    private val inAppWidget: InAppWidget,
) : ResizeableNudgeBuilder(widgetBuilderMeta) {

    private val tag = "InApp_8.8.1_VideoNudgeBuilder"

    /**
     * The one video view per builder is shared by createView, the controller buttons, the playback
     * listener and updateVolume; its isMute flag is the only input updateVolume reads.
     */
    private val videoView = MoEVideoView(widgetBuilderMeta.sdkInstance, widgetBuilderMeta.context)

    /**
     * Assigned only inside the prepared listener; being lateinit, any read before the player is
     * prepared throws UninitializedPropertyAccessException.
     */
    private lateinit var mediaPlayer: MediaPlayer
    private val inAppFileManager = InAppFileManager(widgetBuilderMeta.context, widgetBuilderMeta.sdkInstance)

    /**
     * Returns the FrameLayout holding the video and its overlay; throws VideoNotFoundException or
     * CouldNotCreateViewException before returning if the video or its size can't be resolved.
     */
    override fun createView(
        orientation: Orientation,
        containerLayout: RelativeLayout,
        toExclude: ViewDimension,
    ): View {
        widgetBuilderMeta.sdkInstance.logger.log(message = { "$tag createView() : Will create video widget: $inAppWidget" })
        val containerStyle = getPrimaryContainerStyle()
        // currentDisplaySize is an inherited field; the prepared listener reads it again when it
        // fires, so it sees the value current at that time, not this one.
        currentDisplaySize = getDisplaySize()
        val rootView = FrameLayout(widgetBuilderMeta.context)
        // A null content is passed as an empty string with the campaign id; a null result throws
        // before any listener is attached or view is added.
        val videoUrl = inAppFileManager.getVideoFromUrl(inAppWidget.component.content ?: "", widgetBuilderMeta.payload.campaignId)
        if (videoUrl == null) {
            throw VideoNotFoundException("Error while fetching video from url: ${inAppWidget.component.content}")
        }

        // for handling the video error case.
        videoView.setOnErrorListener { _, type: Int, extra: Int ->
            widgetBuilderMeta.sdkInstance.logger.log(LogLevel.ERROR) { "$tag createView(): onErrorListener(): error type:$type, extra: $extra" }
            // The dismissal work is posted to the SDK task handler rather than run in the
            // callback; the listener itself returns true so the error is reported as handled.
            widgetBuilderMeta.sdkInstance.taskHandler.executeRunnable(Runnable {
                try {
                    widgetBuilderMeta.sdkInstance.logger.log(LogLevel.ERROR) { "$tag createView(): onErrorListener(): handling error" }
                    val viewHandler = InAppInstanceProvider.getControllerForInstance(widgetBuilderMeta.sdkInstance).viewHandler
                    val inAppConfigMeta = widgetBuilderMeta.payload.toInAppConfigMeta(widgetBuilderMeta.sdkInstance)
                    widgetBuilderMeta.sdkInstance.logger.log { "$tag createView(): onErrorListener(): dismiss ${widgetBuilderMeta.payload.campaignId}" }
                    // Dismisses using the containerLayout passed into createView, the campaign's
                    // container rather than the local FrameLayout.
                    viewHandler.dismissInApp(widgetBuilderMeta.context, inAppConfigMeta, containerLayout)
                    // The failure stat is recorded against this campaign's payload after the
                    // dismiss call; the surrounding catch keeps an exception from either step
                    // inside the posted task.
                    InAppInstanceProvider.getDeliveryLoggerForInstance(widgetBuilderMeta.sdkInstance)
                        .updateStatForCampaign(widgetBuilderMeta.payload, "IMP_VDO_LOAD_FLR")
                } catch (e: Throwable) {
                    widgetBuilderMeta.sdkInstance.logger.log(LogLevel.ERROR, e) { "$tag createView(): onErrorListener(): " }
                }
            })
            true
        }

        widgetBuilderMeta.sdkInstance.logger.log { "$tag createView(): videoUri: $videoUrl" }
        videoView.setVideoURI(videoUrl)
        // Reads metadata from the same Uri just given to the view; a missing or unparsable width
        // or height makes createView throw here.
        val videoMeta = videoUrl.getVideoMeta()

        // Starts from the style's percentage of the device dimensions; width and height are then
        // overwritten in place depending on the display size.
        val campaignDimension = getViewDimensionsFromPercentage(
            widgetBuilderMeta.viewCreationMeta.deviceDimensions,
            containerStyle
        )
        widgetBuilderMeta.sdkInstance.logger.log { "$tag createView(): Campaign Dimension: $campaignDimension" }

        widgetBuilderMeta.sdkInstance.logger.log { "$tag createView(): Video Dimension: ${videoMeta.dimension}" }

        // Heights use integer math, multiplying before dividing. Fullscreen example: width 1080
        // and a 1920x1080 video give height 1080*1080/1920 = 607 (607.5 truncated). Minimised
        // keeps the percentage width, e.g. 540 gives 303. Other sizes keep the percentage
        // dimensions unchanged. A reported video width of 0 would throw ArithmeticException.
        when (currentDisplaySize) {
            DisplaySize.FULLSCREEN -> {
                val fullscreenDimensions = getFullScreenViewDimension(widgetBuilderMeta.viewCreationMeta, containerStyle)
                widgetBuilderMeta.sdkInstance.logger.log { "$tag createView(): fullScreen dimension: $fullscreenDimensions" }
                campaignDimension.width = fullscreenDimensions.width
                campaignDimension.height = videoMeta.dimension.height.times(campaignDimension.width)
                    .div(videoMeta.dimension.width)
            }

            DisplaySize.MINIMISED -> {
                widgetBuilderMeta.sdkInstance.logger.log { "$tag createView(): setting displaySize: minimised" }
                campaignDimension.height = videoMeta.dimension.height.times(campaignDimension.width)
                    .div(videoMeta.dimension.width)
            }

            else -> { }
        }
        widgetBuilderMeta.sdkInstance.logger.log { "$tag createView(): final computed dimension: $campaignDimension" }

        // Shrinks the width by toExclude.width, the content already laid out, before it becomes the
        // layout width. The minimised branch of the prepared listener adds the same amount back,
        // so the two lines must change together.
        campaignDimension.width -= toExclude.width

        // These params are the object the prepared listener later edits by field, so those edits
        // resize the same view.
        val videoLayoutParam = FrameLayout.LayoutParams(campaignDimension.width, campaignDimension.height)
        videoLayoutParam.gravity = Gravity.CENTER
        videoView.layoutParams = videoLayoutParam

        rootView.addView(videoView)

        // Built before the listeners below because the prepared, click and completion listeners
        // all capture this overlay.
        val mediaControlLayout = getVideoController(
            containerLayout,
            rootView,
            videoMeta,
            currentDisplaySize
        )
        // Second sizing pass from the player's videoWidth and videoHeight. Fullscreen recomputes
        // the height with the same integer formula. Minimised keeps the metadata-based height.
        videoView.setOnPreparedListener {
            it.apply {
                widgetBuilderMeta.sdkInstance.logger.log {
                    "$tag createView(): onPrepareListener(): currentPosition= $currentPosition videoHeight= $videoHeight " +
                        "videoWidth= $videoWidth aspectRatio= ${videoWidth.toFloat().div(videoHeight)}"
                }
                // Fills the view and crops the frame when the view's aspect ratio differs from the
                // video's.
                this.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                // The player is stored before updateVolume so the view's current mute state is
                // applied to this player.
                mediaPlayer = it
                updateVolume()
                showMediaController(mediaControlLayout, true)
                when (currentDisplaySize) {
                    DisplaySize.FULLSCREEN -> {
                        val fullscreenDimension = getFullScreenViewDimension(widgetBuilderMeta.viewCreationMeta, containerStyle)
                        widgetBuilderMeta.sdkInstance.logger.log { "$tag createView(): onPrepareListener(): fullscreen dimensions: $fullscreenDimension" }
                        videoView.layoutParams.width = fullscreenDimension.width
                        videoView.layoutParams.height = videoHeight.times(fullscreenDimension.width).div(videoWidth)
                    }

                    DisplaySize.MINIMISED -> {
                        videoView.layoutParams.width = campaignDimension.width + toExclude.width
                        videoView.layoutParams.height = campaignDimension.height
                        widgetBuilderMeta.sdkInstance.logger.log { "$tag createView(): onPrepareListener(): minimised dimensions: $campaignDimension" }
                    }

                    else -> { }
                }
                // Called last, after the player is stored, volume set and layout params updated.
                videoView.onMediaPlayerReady()
            }
        }

        // Tapping the video area brings up the media controller.
        rootView.setOnClickListener {
            showMediaController(mediaControlLayout, true)
        }
        // On completion the video is paused and its position reset, so the play button restarts it
        // from the beginning.
        videoView.setOnCompletionListener {
            widgetBuilderMeta.sdkInstance.logger.log { "$tag createView(): setOnCompletion(): " }
            videoView.pause()
            videoView.resetCurrentPosition()
            showMediaController(mediaControlLayout, false)
        }
        rootView.addView(mediaControlLayout)
        // LinearLayout params with weight 0.9 and full width; a LinearLayout parent uses the
        // weight to share space between its children.
        val params = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.weight = 0.9f
        params.gravity = Gravity.CENTER
        rootView.layoutParams = params
        widgetBuilderMeta.sdkInstance.logger.log { "$tag createView() : created widget: $inAppWidget" }
        return rootView
    }

    /**
     * Builds the full-size overlay. Play and pause buttons share the center, start hidden, and are
     * toggled by the playback listener. Mute controls and display-size controllers are added to
     * the same overlay, which starts GONE.
     */
    private fun getVideoController(
        containerLayout: RelativeLayout,
        parent: FrameLayout,
        videoMeta: MediaMeta,
        displaySize: DisplaySize,
    ): FrameLayout {
        widgetBuilderMeta.sdkInstance.logger.log { "$tag getVideoController() : Will create video controller" }
        val rootView = FrameLayout(widgetBuilderMeta.context)

        val buttonPlay = getControllerButton(Gravity.CENTER, R.drawable.moengage_inapp_play)
        buttonPlay.setOnClickListener { videoView.start() }
        buttonPlay.visibility = View.GONE
        rootView.addView(buttonPlay)

        val buttonPause = getControllerButton(Gravity.CENTER, R.drawable.moengage_inapp_pause)
        buttonPause.setOnClickListener { videoView.pause() }
        buttonPause.visibility = View.GONE
        rootView.addView(buttonPause)

        videoView.setVideoPlaybackListener(object : VideoPlaybackListener {
            override fun onStart() {
                // Re-checks the real playing state, so an onStart that didn't begin playback
                // leaves the buttons unchanged; onPause below does the same in reverse.
                if (!videoView.isPlaying) return
                buttonPlay.visibility = View.GONE
                buttonPause.visibility = View.VISIBLE
            }

            override fun onPause() {
                if (videoView.isPlaying) return
                buttonPause.visibility = View.GONE
                buttonPlay.visibility = View.VISIBLE
            }
        })

        // Mute controls are added only when the metadata reports an audio track; both buttons sit
        // at the bottom-start corner.
        if (videoMeta.hasAudio) {
            val buttonMute = getControllerButton(Gravity.START or Gravity.BOTTOM, R.drawable.moengage_inapp_mute)
            val buttonUnMute = getControllerButton(Gravity.START or Gravity.BOTTOM, R.drawable.moengage_inapp_unmute)

            // Each listener sets isMute before updateVolume, because updateVolume reads the flag
            // rather than taking it as an argument.
            buttonMute.setOnClickListener {
                videoView.isMute = true
                updateVolume()
                handleAudioController(true, buttonMute, buttonUnMute)
            }
            buttonUnMute.setOnClickListener {
                videoView.isMute = false
                updateVolume()
                handleAudioController(false, buttonMute, buttonUnMute)
            }

            rootView.addView(buttonMute)
            rootView.addView(buttonUnMute)
            // The initial call passes true, the same argument the mute button's listener uses.
            handleAudioController(true, buttonMute, buttonUnMute)
        }

        // Receives the outer container, the video's frame, its metadata size and the current
        // display size, along with this overlay and the shared video view.
        attachDisplaySizeControllers(containerLayout, parent, videoMeta.dimension, displaySize, rootView, videoView)

        val layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER
        rootView.layoutParams = layoutParams
        rootView.visibility = View.GONE
        widgetBuilderMeta.sdkInstance.logger.log { "$tag getVideoController() : completed" }
        return rootView
    }

    @Suppress("SpellCheckingInspection")
    private fun Uri.getVideoMeta(): MediaMeta {
        widgetBuilderMeta.sdkInstance.logger.log { "$tag getVideoMeta() : uri: $this" }
        val mmr = MediaMetadataRetriever()
        return try {
            mmr.setDataSource(widgetBuilderMeta.context, this)
            val width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                ?: throw CouldNotCreateViewException("unable to parse video width")
            val height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                ?: throw CouldNotCreateViewException("unable to parse video height")
            // hasAudio is true only for a value equal to "yes" ignoring case; an absent key gives
            // false.
            val hasAudio = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO)
                ?.equals("yes", ignoreCase = true) ?: false

            MediaMeta(
                ViewDimension(width.toInt(), height.toInt()),
                hasAudio
            ).also {
                widgetBuilderMeta.sdkInstance.logger.log { "$tag getVideoMeta() : metadata: $it" }
            }
        } catch (e: Throwable) {
            widgetBuilderMeta.sdkInstance.logger.log(LogLevel.ERROR, e) { "$tag unable to fetch video dimensions" }
            throw CouldNotCreateViewException("unable to fetch video dimensions")
        } finally {
            // Runs on both success and failure, so the retriever is released even when the
            // dimensions can't be read.
            mmr.release()
        }
    }

    /**
     * Sets both channels to 0 when muted and to 1 otherwise; needs mediaPlayer to be assigned
     * already.
     */
    private fun updateVolume() {
        val isMute = videoView.isMute
        widgetBuilderMeta.sdkInstance.logger.log { "$tag updateVolume(): will try to update the media state to isMute=$isMute" }
        if (isMute) {
            mediaPlayer.setVolume(0f, 0f)
        } else {
            mediaPlayer.setVolume(1f, 1f)
        }
        widgetBuilderMeta.sdkInstance.logger.log { "$tag updateVolume(): updated media state to isMute=$isMute" }
    }
}
