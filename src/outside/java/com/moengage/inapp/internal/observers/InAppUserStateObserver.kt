/*
 * Forwards user state changes to the in-app controller for this SDK instance. Logout start, logout
 * completion and identity changes each trigger a different controller call, and any other state is
 * ignored.
 */
package com.moengage.inapp.internal.observers

import android.content.Context
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.state.State
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.core.internal.notifier.state.UserStateObserver
import com.moengage.inapp.internal.InAppInstanceProvider
import org.json.JSONException

internal class InAppUserStateObserver(
    private val context: Context,
    private val sdkInstance: SdkInstance
) : UserStateObserver {

    private val tag = "InApp_8.8.1_InAppUserStateObserver"

    /**
     * Each branch looks up the controller through InAppInstanceProvider on every call instead of
     * keeping a reference, so the provider owns the controller.
     */
    @Throws(JSONException::class)
    override fun onStateChange(data: UserStateData) {
        sdkInstance.logger.log { "$tag onStateChange(): data: $data" }

        when (data.state) {
            State.LOGOUT_STARTED -> {
                InAppInstanceProvider.getControllerForInstance(sdkInstance)
                    .onLogout(context)
            }

            State.LOGOUT_COMPLETED -> {
                InAppInstanceProvider.getControllerForInstance(sdkInstance)
                    .onLogoutComplete(context, data)
            }

            // Identity set, unique ID set and identity updated share one handler, which receives
            // the full state data.
            State.USER_IDENTITY_SET, State.USER_UNIQUE_ID_SET, State.USER_IDENTITY_UPDATED -> {
                InAppInstanceProvider.getControllerForInstance(sdkInstance)
                    .onUserStateChange(context, data)
            }

            else -> {
                // no-op
            }
        }
    }
}
