/*
 * Builds the full-screen container for an HTML in-app campaign. The container is a RelativeLayout
 * as wide as the parent and filling its height, pushed down below the status bar. It hosts the
 * campaign's web view, which is loaded from the campaign's local assets path. The container takes
 * focus so that back key presses reach its key listener, which dismisses the campaign through the
 * action handler.
 */
package com.moengage.inapp.internal.engine

import android.annotation.SuppressLint
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.moengage.core.LogLevel
import com.moengage.core.internal.model.SdkInstance
import com.moengage.inapp.internal.ActionHandler
import com.moengage.inapp.internal.InAppModuleManager
import com.moengage.inapp.internal.model.HtmlCampaignPayload
import com.moengage.inapp.internal.model.ViewCreationMeta
import com.moengage.inapp.internal.model.actions.DismissAction
import com.moengage.inapp.internal.repository.InAppFileManager
import com.moengage.inapp.model.enums.ActionType

@SuppressLint("ViewConstructor")
internal class HtmlInAppViewEngine(
    context: Context,
    sdkInstance: SdkInstance,
    payload: HtmlCampaignPayload,
    viewCreationMeta: ViewCreationMeta,
) : HtmlViewEngine(context, sdkInstance, payload, viewCreationMeta) {

    private val tag = "InApp_8.8.1_HtmlInAppViewEngine"

    /**
     * Every step runs inside apply, so the layout params, margins, web view and key handling are
     * all in place before the root view is returned.
     */
    override fun createPrimaryContainer(): View {
        return RelativeLayout(InAppModuleManager.currentActivity).apply {
            id = 20001
            // The width follows the parent's measured width. The top margin equal to
            // statusBarHeight keeps the content from drawing under the status bar.
            layoutParams = RelativeLayout.LayoutParams(
                parentViewDimensions.width,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                setMargins(0, statusBarHeight, 0, 0)
            }
            // This runs after layoutParams is assigned, so it works on params that already carry
            // the status bar top margin.
            setContainerMargin(sdkInstance, this)
            // The asset folder is resolved from the campaign id, so each campaign loads its own
            // local HTML files.
            createWebView(
                this,
                InAppFileManager(this@HtmlInAppViewEngine.context, sdkInstance).getHtmlAssetsPath(payload.campaignId)
            )
            handleBackPress(this)
        }
    }

    /**
     * A view only gets key events while it holds focus. That is why the container is made
     * focusable, including in touch mode, and requests focus before the key listener is attached.
     */
    private fun handleBackPress(view: View) {
        sdkInstance.logger.log { "$tag handleBackPress() : " }
        view.isClickable = true
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        // This listener only logs focus changes and does not react to losing focus.
        view.setOnFocusChangeListener { v, hasFocus ->
            sdkInstance.logger.log {
                "$tag handleBackPress(): onFocusChanged() : id: ${v.id} hasFocus:$hasFocus focusId: ${v.findFocus()?.id}"
            }
        }
        view.setOnKeyListener { view, keyCode, keyEvent ->
            return@setOnKeyListener try {
                sdkInstance.logger.log { "$tag handleBackPress() : onKey() : $keyCode ${keyEvent.action}" }
                // Only ACTION_DOWN of the back key dismisses, so one press dismisses once. The
                // matching ACTION_UP and all other keys return false and are left unconsumed.
                return@setOnKeyListener if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Consume the back key press event and dismiss the in-app.
                        sdkInstance.logger.log { "$tag handleBackPress() : on back button pressed" }
                        dismissInApp()
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            } catch (exception: Throwable) {
                // On any failure the key is reported as unhandled instead of being swallowed.
                sdkInstance.logger.log(LogLevel.ERROR, exception) { "$tag handleBackPress(): onKey() : " }
                false
            }
        }
    }

    private fun dismissInApp() {
        // Does nothing when no in-app view exists. Otherwise it sends a DISMISS action for this
        // payload through a new handler bound to the current activity.
        inAppView?.let {
            ActionHandler(InAppModuleManager.currentActivity, sdkInstance)
                .onActionPerformed(it, DismissAction(ActionType.DISMISS), payload)
        }
    }
}
