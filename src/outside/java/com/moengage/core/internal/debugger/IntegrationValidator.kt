package com.moengage.core.internal.debugger

import com.moengage.core.internal.global.GlobalResources
import com.moengage.core.internal.global.GlobalState

/**
 * Rethrows this throwable on the SDK executor when running a debug build with the
 * integration validator enabled, unless [condition] returns true.
 */
public fun Throwable.validate(
    condition: () -> Boolean = { false }
) {
    // condition() runs only when both flags are set, so it costs nothing in other builds.
    if (GlobalState.isDebugBuild
        && GlobalState.isIntegrationValidatorEnabled
        && condition().not()
    ) {
        // Throwing inside the task raises the error on an executor thread; the caller carries on
        // normally.
        GlobalResources.executor.execute { throw this }
    }
}
