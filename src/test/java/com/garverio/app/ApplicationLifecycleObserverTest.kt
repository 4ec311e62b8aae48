/*
 * Checks under Robolectric how the list at b_2.a_5.initialisations grows as the process comes to
 * the foreground: not at all when the androidx-startup provider is created, and then once for each
 * start of an activity after the process has stopped.
 */
package com.garverio.app

import android.app.Activity
import android.os.Looper
import androidx.startup.InitializationProvider
import jm.a_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tk.b_2
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ApplicationLifecycleObserverTest {

    @Test
    fun eachForegroundStartInitialisesTheAnalyticsSdk() {
        val app = RuntimeEnvironment.getApplication()
        val initialisations = b_2.a_5.initialisations
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.garverio.app.androidx-startup")
        // Creating the provider alone adds nothing; the first entry appears only once an activity
        // is set up.
        assertEquals(0, initialisations.size)

        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals(1, initialisations.size)
        with(initialisations[0]) {
            assertSame(app, context)
            assertEquals("PLACEHOLDER_APP_KEY", appKey)
            assertEquals("PLACEHOLDER_APP_ID", appId)
            assertEquals(a_2.Global, region)
        }

        // The process lifecycle stops a moment after its last activity stops.
        activity.pause().stop()
        // Idling the main looper for a second lets the delayed process stop take effect, so the
        // following start and resume counts as a new foreground start and adds the second entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.start().resume()
        assertEquals(2, initialisations.size)
    }
}
