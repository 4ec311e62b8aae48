/*
 * Runs one of five deferred actions chosen by the constructor used: a camera recording update that
 * settles a promise, a recording start that reports to a callback, a snapshot taken on the UI
 * thread, the collection of one stream among several feeding a shared channel, or a pending scroll
 * request applied to a list. Each constructor packs its arguments into the same four slots and
 * sets a kind tag, and invoke casts the slots back according to that tag.
 */
package unnamed

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import com.mrousavy.camera.react.CameraViewModule
import java.util.concurrent.atomic.AtomicInteger

/**
 * Slot meaning varies by kind: mapOrPromise holds the options map for kind 1 but the promise for
 * kind 2, and secondArg holds a promise, callback, options map, counter or controller. Any new
 * constructor must match the casts in invoke.
 */
class CameraSuspendLambda private constructor(
  private val kind: Int,
  private val module: Any,
  private val index: Int,
  private val mapOrPromise: Any?,
  private val secondArg: Any,
) {
  constructor(module: CameraViewModule, index: Int, options: ReadableMap, callback: Callback) :
    this(1, module, index, options, callback)

  constructor(promise: Promise, module: CameraViewModule, index: Int) :
    this(0, module, index, null, promise)

  /**
   * The list state goes into the module slot and the controller into secondArg; index here is the
   * item count, not a position.
   */
  constructor(index: Int, controller: ScrollController, state: ScrollableListState) :
    this(4, state, index, null, controller)

  constructor(module: CameraViewModule, index: Int, options: ReadableMap, promise: Promise) :
    this(2, module, index, promise, options)

  /**
   * The owner fills the module slot, the stream array fills mapOrPromise and the counter fills
   * secondArg.
   */
  constructor(flows: Array<ValueStream>, index: Int, completed: AtomicInteger, owner: ResultChannel) :
    this(3, owner, index, flows, completed)

  suspend operator fun invoke() {
    when (kind) {
      0 -> {
        val promise = secondArg as Promise
        try {
          val view = (module as CameraViewModule).findCameraView(index)
          updateRecording(view)
          promise.resolve(null)
        } catch (e: Throwable) {
          e.printStackTrace()
          // Wrapping any other throwable keeps the rejection code in the domain/id form.
          val error: CameraError = if (e is CameraError) e else UnknownCameraError(e)
          promise.reject("${error.domain}/${error.id}", error.errorMessage, error.cause)
        }
      }

      1 -> {
        val cameraModule = module as CameraViewModule
        val callback = secondArg as Callback
        // The view lookup sits outside the try, so a failure here leaves invoke instead of
        // reaching the callback.
        val view = cameraModule.findCameraView(index)
        try {
          val context = cameraModule.reactApplicationContext
          startRecording(view, parseRecordingOptions(context, mapOrPromise as ReadableMap), callback)
        } catch (e: CameraError) {
          callback.invoke(null, createErrorMap(8, "${e.domain}/${e.id}", e.errorMessage, e))
        } catch (e: Throwable) {
          callback.invoke(
            null,
            createErrorMap(
              8,
              "capture/unknown",
              "An unknown error occurred while trying to start a video recording! " + e.message,
              e,
            ),
          )
        }
      }

      2 -> {
        val cameraModule = module as CameraViewModule
        val view = cameraModule.findCameraView(index)
        val options = secondArg as ReadableMap
        val promise = mapOrPromise as Promise
        // The snapshot runs on the UI thread; when posted, invoke returns before the promise
        // settles.
        if (UiThreadUtil.isOnUiThread()) {
          try {
            val context = cameraModule.reactApplicationContext
            promise.resolve(takeSnapshot(view, parseSnapshotOptions(context, options)))
          } catch (e: Throwable) {
            promise.reject(e)
          }
        } else {
          UiThreadUtil.runOnUiThread {
            try {
              val context = cameraModule.reactApplicationContext
              promise.resolve(takeSnapshot(view, parseSnapshotOptions(context, options)))
            } catch (e: Throwable) {
              promise.reject(e)
            }
          }
        }
      }

      3 -> {
        // The counter must start at the number of streams sharing the owner, so only the last one
        // to finish reaches zero.
        val completed = secondArg as AtomicInteger
        val owner = module as ResultChannel
        try {
          val tasks = mapOrPromise as Array<ValueStream>
          // IndexedCollector receives the index, so values from different streams stay
          // distinguishable on the shared channel.
          tasks[index].collect(IndexedCollector(owner, index))
        } finally {
          // The last finished stream closes the shared channel
          if (completed.decrementAndGet() == 0) owner.complete(null)
        }
      }

      else -> {
        val state = module as ScrollableListState
        val controller = secondArg as ScrollController
        val pending = controller.pendingScroll
        // With no pending request nothing is scrolled.
        val request = pending.value as ScrollRequest? ?: return
        val target = request.index
        // Here index holds the item count
        if (target < 0 || target >= index) {
          // An out-of-range target drops the request, for example target 5 with 5 items.
          if (pending.value == request) pending.value = null
          return
        }
        if (request.animated) {
          // The settling state is set only when the list must actually move.
          if (target != state.firstVisibleIndex()) {
            ScrollController.updateState(controller, "settling")
          }
          animateScrollToIndex(state, target)
        } else {
          scrollToIndex(state, target)
        }
        // The scroll may suspend, so the request is cleared only if no newer one has replaced it
        // meanwhile.
        if (pending.value == request) pending.value = null
      }
    }
  }
}
