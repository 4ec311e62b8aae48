package com.garverio.app

import android.app.Activity
import androidx.startup.InitializationProvider
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.soloader.SoLoader
import com.moengage.condition.evaluator.ConditionEvaluator
import com.moengage.react.MoEInitializer
import io.sentry.android.core.performance.AppStartMetrics
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import tk.b_2
import unnamed.i38

/**
 * The host's part of a start, as a device does it, with Robolectric as the host: Robolectric creates
 * MainApplication from the manifest; start() then creates the androidx-startup provider, brings
 * one plain Activity to the foreground and prints what the start did, read back from the classes.
 * example() runs the README's condition example in the started app, with the SDK's log lines.
 *
 * mvn -q test -Dtest=AppHost#start
 * mvn -q test -Dtest=AppHost#example
 */
@RunWith(RobolectricTestRunner::class)
class AppHost {

    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @Test
    fun start() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.garverio.app.androidx-startup")
        Robolectric.buildActivity(Activity::class.java).setup()

        val span = AppStartMetrics.getInstance().applicationOnCreateTimeSpan
        println("app-start span: start ${span.startUptimeMs} ms, ${span.durationMs} ms long, description ${span.description}")
        val sdk = MoEInitializer.defaultInstance!!
        val icons = sdk.notificationConfig!!
        println(
            "MoEngage default instance: app id ${sdk.appId}, data center ${sdk.dataCenter}, icons " +
                "${app.resources.getResourceEntryName(icons.smallIcon)} / ${app.resources.getResourceEntryName(icons.largeIcon)}"
        )
        println("SoLoader: mapping ${SoLoader.externalSoMapping}; init(${SoLoader.context}, ${SoLoader.flags}) saw mapping ${SoLoader.mappingAtInit}")
        println("new architecture loaded after SoLoader.init: ${DefaultNewArchitectureEntryPoint.loaded}")
        println("i38.c = ${i38.c}")
        println("reactHost: ${app.reactHost}, made from ${app.reactHost.context} with ${app.reactHost.packages.size} packages")
        println("reactNativeHost: ${app.reactNativeHost}")
        b_2.a_5.initialisations.forEach {
            println("analytics SDK initialised: ${it.context}, ${it.appKey}, ${it.appId}, ${it.region}")
        }
    }

    @Test
    fun example() {
        ShadowLog.stream = System.out
        val condition = mapOf(
            "filter_operator" to "and",
            "filters" to listOf(
                mapOf("name" to "city", "operator" to "equal_to", "data_type" to "string", "value" to "Pune", "case_sensitive" to false),
                mapOf("name" to "price", "operator" to "between", "data_type" to "double", "value" to 10, "value1" to 50)
            )
        )
        val matches = ConditionEvaluator().evaluate(condition, mapOf("city" to "pune", "price" to 25))
        val other = ConditionEvaluator().evaluate(condition, mapOf("city" to "Mumbai", "price" to 25))
        ShadowLog.stream = null
        println("pune, 25: $matches")
        println("Mumbai, 25: $other")
    }
}
