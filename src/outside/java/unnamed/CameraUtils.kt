/*
 * Gathers several unrelated small services in one class: the kind field selects which
 * configuration flag get returns, while the other overrides ignore it. The companion holds
 * prebuilt instances per kind and static helpers for file locking with backoff, touch handler
 * conflict and wait rules, hit testing, logging, an instrumented HTTP GET and mapping points into
 * child view coordinates. The touch helpers read shared handler state and shared scratch buffers,
 * so they depend on the gesture code that owns those objects.
 */
package unnamed

import android.app.Activity
import android.graphics.PointF
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import kotlinx.coroutines.delay
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.channels.FileLock
import java.util.ArrayList

class CameraUtils(@JvmField val kind: Int) :
  WindowMetricsSource,
  IdentifiedComponent,
  CallbackMatcher,
  AnalyticsEventSink,
  DependencyFactory,
  FlagSupplier {

  /**
   * Pairs the activity's current window bounds with the density reported by the helper.
   */
  override fun computeWindowMetrics(activity: Activity, densityHelper: DensityHelper): WindowMetricsInfo {
    val rect = BoundsCalculator.getInstance().currentWindowBounds(activity)
    val bounds = WindowBounds(rect)
    val density = densityHelper.density(activity)
    return WindowMetricsInfo(bounds, density)
  }

  /**
   * Null entries are skipped; an empty list returns false.
   */
  override fun matchesAny(listeners: ArrayList<CallbackEntry?>, listenerId: Long): Boolean {
    for (entry in listeners) {
      if (entry != null && entry.hasId(listenerId)) {
        return true
      }
    }
    return false
  }

  /**
   * The container is queried before a fresh ComponentInstance(0) is returned.
   */
  override fun create(container: DependencyContainer): Any {
    container.get(Dependency::class.java)
    return ComponentInstance(0)
  }

  override fun getId(): Int {
    return 1
  }

  override fun logEvent(event: Bundle?) {
    // The event is always dropped; only the debug line is conditional.
    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
      Log.d(
        "FirebaseCrashlytics",
        "Skipping logging Crashlytics event to Firebase, no Firebase Analytics",
        null as Throwable?,
      )
    }
  }

  /**
   * Kinds 17 to 19 read long flags with their defaults; every other kind, including 1, 2, 3 and
   * 21, returns the boolean flag.
   */
  override fun get(): Any {
    when (kind) {
      17 -> {
        // The supplier is queried before each flag read; its result is not used.
        MeasurementFlagProvider.supplier.get()
        // The long is narrowed to Int, so the default 10000L is returned as 10000.
        return (FlagFactory.instance.longFlag(68, "measurement.upload.max_conversions_per_day", 10000L).get() as Long)
          .toInt()
      }

      18 -> {
        MeasurementFlagProvider.supplier.get()
        return FlagFactory.instance.longFlag(28, "measurement.upload.minimum_delay", 500L).get() as Long
      }

      19 -> {
        MeasurementFlagProvider.supplier.get()
        return FlagFactory.instance.longFlag(61, "measurement.sdk.attribution.cache.ttl", 604800000L).get() as Long
      }

      else -> {
        return BooleanFlagHolder.flag.get() as Boolean
      }
    }
  }

  companion object {
    @JvmField
    var sharedInstance: CameraUtils? = null

    @JvmField
    val KIND_ONE = CameraUtils(1)

    @JvmField
    val KIND_TWO = CameraUtils(2)

    @JvmField
    val KIND_THREE = CameraUtils(3)

    @JvmField
    val MAX_CONVERSIONS_PER_DAY = CameraUtils(17)

    @JvmField
    val MINIMUM_UPLOAD_DELAY = CameraUtils(18)

    @JvmField
    val ATTRIBUTION_CACHE_TTL = CameraUtils(19)

    @JvmField
    val BOOLEAN_FLAG = CameraUtils(21)

    // Retries the lock with a doubling delay while the OS reports a deadlock
    @JvmStatic
    @Throws(IOException::class)
    suspend fun lockFile(stream: FileOutputStream): FileLock {
      // The delays double from 10 ms: 10, 20, …, 40960, about 82 seconds of waiting over 13
      // retries, then 81920 ends the loop.
      var delayMillis = 10L
      while (delayMillis <= 60000L) {
        try {
          return stream.channel.lock(0L, Long.MAX_VALUE, false)
        } catch (e: IOException) {
          val message = e.message
          // Only the deadlock message, matched case-sensitively, is retried; any other IOException
          // propagates at once.
          if (message == null || !message.contains("Resource deadlock would occur", false)) {
            throw e
          }
          delay(delayMillis)
          delayMillis *= 2L
        }
      }
      // The last attempt has no catch, so a deadlock here reaches the caller.
      return stream.channel.lock(0L, Long.MAX_VALUE, false)
    }

    @JvmStatic
    fun isFinishedState(state: Int): Boolean {
      return state == 3 || state == 1 || state == 5
    }

    @JvmStatic
    fun shouldCancel(handler: TouchHandler, other: TouchHandler): Boolean {
      // Both handlers' pointer arrays are indexed by the same slot, where -1 means no pointer is
      // tracked there. The first slot both handlers track decides the result; if none exists,
      // neither cancels the other.
      val pointers = handler.trackedPointerIds
      val length = pointers.size
      for (i in 0 until length) {
        if (pointers[i] != -1 && other.trackedPointerIds[i] != -1) {
          if (handler !== other && !handler.allowsSimultaneous(other) && !other.allowsSimultaneous(handler)) {
            // A handler that is awaiting or in state 4 leaves the decision to shouldBeCancelledBy;
            // otherwise cancellation is immediate.
            if (handler !== other && (handler.isAwaiting || handler.state == 4)) {
              return handler.shouldBeCancelledBy(other)
            }
            return true
          }
          return false
        }
      }
      return false
    }

    @JvmStatic
    fun shouldWait(handler: TouchHandler, other: TouchHandler): Boolean {
      // A handler never waits on itself. It waits when the other's tag appears in its wait-for
      // list in the registry, and otherwise only when the other handler blocks it.
      if (handler !== other) {
        if (other !== handler) {
          val registry = handler.interactionRegistry
          if (registry != null) {
            val waitForTags = registry.waitForRelations.get(handler.tag) as IntArray?
            if (waitForTags != null) {
              for (tag in waitForTags) {
                if (tag == other.tag) {
                  return true
                }
              }
            }
          }
        }
        if (!other.blocksHandler(handler)) {
          return false
        }
        return true
      }
      return false
    }

    @JvmStatic
    fun isViewHit(view: View, coords: FloatArray): Boolean {
      val isGroup = view is ViewGroup
      val hasBackground = view.background != null
      val parentIsRoot = view.parent is TouchRootView
      val inside = isPointInView(view, coords[0], coords[1])
      // A ViewGroup without a background counts only when its parent is a TouchRootView; any other
      // view needs only the point to lie inside.
      return (!isGroup || hasBackground || parentIsRoot) && inside
    }

    @JvmStatic
    @Throws(IOException::class)
    fun openGetConnection(url: String): ConnectionResponse {
      // The connection is wrapped for Firebase Performance monitoring before the request is made;
      // connect throws IOException on failure.
      val connection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
      connection.requestMethod = "GET"
      connection.connect()
      return ConnectionResponse(connection)
    }

    @JvmStatic
    fun isWarnOrAbove(priority: Int): Boolean {
      // WARN, ERROR and ASSERT pass.
      return Log.WARN <= priority
    }

    @JvmStatic
    fun isPointInView(view: View, x: Float, y: Float): Boolean {
      // Edges are inclusive: a 100×50 view accepts (100, 50) but not (100.5, 0).
      return 0.0f <= x && x <= view.width && 0.0f <= y && y <= view.height
    }

    @JvmStatic
    fun logMessage(priority: Int, tag: String?, message: String?) {
      // Every tag is prefixed, so "Cam" is logged as "unknown:Cam".
      Log.println(priority, "unknown:$tag", message)
    }

    @JvmStatic
    fun logWithThrowable(priority: Int, tag: String?, message: String?, error: Throwable?) {
      Log.println(
        priority,
        "unknown:$tag",
        StringBuilder().append(message).append('\n')
          .append(if (error == null) "" else Log.getStackTraceString(error))
          .toString(),
      )
    }

    // Maps a point from parent coordinates into the child's local coordinates
    @JvmStatic
    fun transformToChildCoords(x: Float, y: Float, parent: ViewGroup, child: View, outPoint: PointF) {
      // Parent scroll is added and the child's offset removed: x 30, scrollX 10, left 25 gives 15.
      var localX = x + parent.scrollX - child.left
      var localY = y + parent.scrollY - child.top
      val matrix = child.matrix
      if (!matrix.isIdentity) {
        // The shared scratch arrays are reused instead of allocating on each call.
        val coords = TouchOrchestrator.tempCoords
        coords[0] = localX
        coords[1] = localY
        val inverse = TouchOrchestrator.inverseMatrix
        // Applying the inverse of the child's transform moves the point into the child's
        // untransformed space.
        matrix.invert(inverse)
        inverse.mapPoints(coords)
        localX = coords[0]
        localY = coords[1]
      }
      outPoint.set(localX, localY)
    }
  }
}
