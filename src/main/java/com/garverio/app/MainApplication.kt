package com.garverio.app

import android.app.Application
import android.os.SystemClock
import androidx.lifecycle.ProcessLifecycleOwner
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import com.moengage.core.DataCenter
import com.moengage.core.MoEngage
import com.moengage.core.config.NotificationConfig
import com.moengage.react.MoEInitializer
import io.sentry.android.core.performance.AppStartMetrics
import java.io.IOException
import unnamed.i38

class MainApplication : Application(), ReactApplication {

  override val reactNativeHost: ReactNativeHost?
    get() {
      super.reactNativeHost
      return null
    }

  companion object {
    const val DEFAULT_FLAG = 0
  }

  override val reactHost: ReactHost by lazy {
    getDefaultReactHost(applicationContext, PackageList(this).packages)
  }
  
  override fun onCreate() {
    // The start time is read first, so the recorded start comes before every other step in this
    // method, including super.onCreate().
    val time = SystemClock.uptimeMillis()
    // Sentry: Record App start data
    val appStartMetrics = AppStartMetrics.getInstance()
    val onCreateSpan = appStartMetrics.applicationOnCreateTimeSpan
    // Start values are set only while the span has not started, so a start recorded earlier is
    // never overwritten.
    if (onCreateSpan.startUptimeMs == 0L) {
        onCreateSpan.setStartedAt(time)
        appStartMetrics.registerLifecycleCallbacks(this)
    }
    super.onCreate()
    ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationLifecycleObserver(this))

    val moEngageBuilder: MoEngage.Builder = MoEngage.Builder(this, "YOUR_MOENGAGE_APP_ID", DataCenter.DATA_CENTER_1)
        .configureNotificationMetaData(NotificationConfig(R.drawable.small_icon, R.drawable.large_icon))

    MoEInitializer.initializeDefaultInstance(applicationContext, moEngageBuilder)
    try {
      // Register the merged native library mapping before loading
      synchronized(SoLoader::class.java) {
        SoLoader.externalSoMapping = OpenSourceMergedSoMapping
      }
      // An IOException from init is rethrown unchecked, so startup fails instead of running on
      // without native libraries.
      SoLoader.init(this, DEFAULT_FLAG)
    } catch (e: IOException) {
      throw RuntimeException(e)
    }

    // Runs only after SoLoader.init has completed.
    DefaultNewArchitectureEntryPoint.load()
    i38.c = true
    
    val endTime = SystemClock.uptimeMillis()

    // Sentry: Record end of onCreate
    val endTimeSpan = AppStartMetrics.getInstance().applicationOnCreateTimeSpan
    // The end time is read before this check and is stored only while the span has not stopped.
    if (endTimeSpan.hasNotStopped()) {
        endTimeSpan.description = MainApplication::class.java.name + ".onCreate"
        endTimeSpan.setStoppedAt(endTime)
    }
  }
}
