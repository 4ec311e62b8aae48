/*
 * Checks the start that MainApplication runs when Robolectric builds it from the manifest. It
 * reads each result back from the libraries' static state: the Sentry app-start span, the default
 * MoEngage instance and its icons, SoLoader's init arguments and mapping, and the React host. The
 * test itself only creates one activity, at the end.
 */
package com.garverio.app

import android.app.Activity
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import com.moengage.core.DataCenter
import com.moengage.react.MoEInitializer
import io.sentry.android.core.performance.AppStartMetrics
import io.sentry.android.core.performance.AppStartMetrics.AppStartType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.i38

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {

    @Test
    fun hostCreatesTheAppFromTheManifestAndItsStartRuns() {
        val app = RuntimeEnvironment.getApplication() as MainApplication

        val span = AppStartMetrics.getInstance().applicationOnCreateTimeSpan
        // The span must already have both a start and a stop, so onCreate has finished being timed
        // before the test body runs.
        assertTrue(span.startUptimeMs > 0 && span.hasStopped() && span.durationMs >= 0)
        assertEquals("com.garverio.app.MainApplication.onCreate", span.description)

        val sdk = MoEInitializer.defaultInstance!!
        assertEquals("YOUR_MOENGAGE_APP_ID", sdk.appId)
        assertEquals(DataCenter.DATA_CENTER_1, sdk.dataCenter)
        assertEquals(R.drawable.small_icon, sdk.notificationConfig!!.smallIcon)
        assertEquals(R.drawable.large_icon, sdk.notificationConfig!!.largeIcon)

        // mappingAtInit is read as the mapping SoLoader held when init ran, so this requires the
        // merged mapping to be set before init.
        assertSame(OpenSourceMergedSoMapping, SoLoader.mappingAtInit)
        assertSame(app, SoLoader.context)
        assertEquals(MainApplication.DEFAULT_FLAG, SoLoader.flags)
        assertTrue(DefaultNewArchitectureEntryPoint.loaded)
        assertTrue(i38.c)

        assertSame(app.applicationContext, app.reactHost.context)
        // A null reactNativeHost means only the reactHost path is set up.
        assertNull(app.reactNativeHost)

        // The app-start metrics were registered for the app's activity callbacks.
        Robolectric.buildActivity(Activity::class.java).create()
        // Before any activity exists the metrics have no start type; getting one other than
        // UNKNOWN after create shows their callbacks are registered.
        assertNotEquals(AppStartType.UNKNOWN, AppStartMetrics.getInstance().appStartType)
    }
}
