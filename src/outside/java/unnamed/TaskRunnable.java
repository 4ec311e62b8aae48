/*
 * Packs many unrelated deferred actions into one Runnable. The constructor stores an integer kind
 * and a target object. The run method switches on kind, casts target to the type that branch
 * expects and does that branch's work on it. Most branches make one call with the target; the
 * longer ones tear down a processing session, store an install referrer, rebuild a preference
 * string, retry a video setup, release video surfaces and stop a mounting surface. The only state
 * is the two final fields, so one instance can be run more than once, and whether a repeat run is
 * harmless depends on the branch.
 */
package unnamed;

import android.os.HandlerThread;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;

/** Runs one of several deferred actions on {@code target}, selected by {@code kind}. */
public final class TaskRunnable implements Runnable {
    /**
     * Object the chosen branch acts on; it must have the type that branch casts it to, or run
     * throws ClassCastException.
     */
    public final Object target;
    /**
     * Picks the branch in run: values 0 through 28 have their own cases, and any other value,
     * negative ones included, goes to the default branch.
     */
    public final int kind;

    /**
     * Stores kind and target without checking that they match; a mismatch only shows when run
     * casts target.
     */
    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Every case ends in break, so each call performs exactly one action.
        switch (this.kind) {
            case 0:
                ((CounterHolder) this.target).counter--;
                break;
            case 1:
                ((StateHolder) this.target).refresh();
                break;
            case 2:
                ((androidx.media3.ui.PlayerView) this.target).invalidate();
                break;
            case 3:
                ((ViewHolderOwner) this.target).update();
                break;
            case 4:
                androidx.lifecycle.ProcessLifecycleOwner.a((androidx.lifecycle.ProcessLifecycleOwner) this.target);
                break;
            case 5:
                {
                    // Teardown order: the processor is de-initialized first, then its resources
                    // are closed and its collections emptied under its lock, and last its handler
                    // thread is stopped.
                    ProcessingSession session = (ProcessingSession) this.target;
                    LogUtil.debug("ProcessingCaptureSession", "== deInitSession (id=" + session.id + ")");
                    SessionProcessorBase sessionProcessorBase = session.processor;
                    LogUtil.info("SessionProcessorBase", "deInitSession: cameraId=" + sessionProcessorBase.cameraId);
                    sessionProcessorBase.deInit();
                    // Closing and clearing inside one synchronized block means code locking the
                    // same object sees either the full resource list or an empty one. currentId is
                    // reset to -1 in the same block.
                    synchronized (sessionProcessorBase.lock) {
                        Iterator it = sessionProcessorBase.resources.iterator();
                        while (it.hasNext()) {
                            ((SessionResource) it.next()).close();
                        }
                        sessionProcessorBase.resources.clear();
                        sessionProcessorBase.primaryItems.clear();
                        sessionProcessorBase.secondaryItems.clear();
                        sessionProcessorBase.currentId = -1;
                    }
                    // quitSafely lets messages that are already due finish before the looper
                    // exits. Nulling the field makes a later run skip this step.
                    HandlerThread handlerThread = sessionProcessorBase.handlerThread;
                    if (handlerThread != null) {
                        handlerThread.quitSafely();
                        sessionProcessorBase.handlerThread = null;
                    }
                    break;
                }
            case 6:
                ((Callback2) this.target).invoke();
                break;
            case 7:
                com.reactnativegooglesignin.RNGoogleSigninModule.e((com.reactnativegooglesignin.RNGoogleSigninModule) this.target);
                break;
            case 8:
                {
                    // The referrer is read through methods looked up by name with reflection on
                    // the client and details classes stored in the reader.
                    InstallReferrerReader reader = (InstallReferrerReader) ((InstallReferrerHolder) this.target).reader;
                    try {
                        android.util.Log.d("InstallReferrerState", "OK");
                        Class clientClass = InstallReferrerReader.clientClass;
                        Object details = clientClass.getMethod("getInstallReferrer", new Class[0]).invoke(reader.client, new Object[0]);
                        Class detailsClass = InstallReferrerReader.detailsClass;
                        String referrer = (String) detailsClass.getMethod("getInstallReferrer", new Class[0]).invoke(details, new Object[0]);
                        // The referrer string is saved under installReferrer with apply, which
                        // writes asynchronously, and only then is the client's connection ended.
                        android.content.SharedPreferences.Editor editor = reader.preferences.edit();
                        editor.putString("installReferrer", referrer);
                        editor.apply();
                        clientClass.getMethod("endConnection", new Class[0]).invoke(reader.client, new Object[0]);
                    } catch (Exception e) {
                        java.io.PrintStream printStream = System.err;
                        printStream.println("RNInstallReferrerClient exception. getInstallReferrer will be unavailable: " + e.getMessage());
                        e.printStackTrace(printStream);
                    }
                    break;
                }
            case 9:
                ((com.google.android.material.timepicker.ClockFaceView) this.target).j();
                break;
            case 10:
                {
                    com.facebook.react.runtime.ReactInstance reactInstance = (com.facebook.react.runtime.ReactInstance) this.target;
                    int ignored = com.facebook.react.runtime.ReactInstance.h;
                    // Asks the manager once for every module named as eager-init and discards the
                    // result. The loop sits inside a named trace section, so its duration shows in
                    // system traces.
                    android.os.Trace.beginSection(TraceUtil.sectionName("initializeEagerTurboModules"));
                    com.facebook.react.internal.turbomodule.core.TurboModuleManager turboModuleManager = reactInstance.b;
                    for (String moduleName : turboModuleManager.getEagerInitModuleNames()) {
                        turboModuleManager.getModule(moduleName);
                    }
                    android.os.Trace.endSection();
                    break;
                }
            case 11:
                {
                    // The view is held weakly; if it has been collected, get returns null and
                    // nothing happens. Otherwise its children are removed and its id is set to -1.
                    ContainerView containerView = (ContainerView) ((WeakViewHolder) this.target).viewRef.get();
                    if (containerView != null) {
                        containerView.removeAllViews();
                        containerView.setId(-1);
                    }
                    break;
                }
            case 12:
                {
                    SurfaceMountingHolder surfaceMountingHolder = (SurfaceMountingHolder) this.target;
                    // stopped is checked while the holder's monitor is held, so two concurrent
                    // runs cannot both call stop.
                    synchronized (surfaceMountingHolder) {
                        if (!surfaceMountingHolder.stopped) {
                            surfaceMountingHolder.stop();
                        }
                    }
                    break;
                }
            case 13:
                {
                    RecorderSetup recorderSetup = (RecorderSetup) ((RecorderHolder) this.target).setup;
                    // A cancelled setup is not retried. Otherwise the retry number is logged, and
                    // a new SetupVideoTask of kind 2, carrying the same setup and configs, is
                    // registered as a listener on the recorder's setup future with the recorder's
                    // executor.
                    if (!recorderSetup.cancelled) {
                        LogUtil.debug("Recorder", "Retry setupVideo #" + recorderSetup.retryCount);
                        SurfaceConfig surfaceConfig = recorderSetup.surfaceConfig;
                        VideoConfig videoConfig = recorderSetup.videoConfig;
                        RecorderHost recorderHost = recorderSetup.recorder;
                        recorderHost.getSetupFuture().addListener(new SetupVideoTask(2, recorderSetup, surfaceConfig, videoConfig), recorderHost.executor);
                    }
                    break;
                }
            case 14:
                ((Releasable) this.target).release();
                break;
            case 15:
                com.moengage.core.internal.logger.RemoteLogHandler.a((com.moengage.core.internal.logger.RemoteLogHandler) this.target);
                break;
            case 16:
                com.swmansion.rnscreens.ScreenContainer.a((com.swmansion.rnscreens.ScreenContainer) this.target);
                break;
            case 17:
                ((Disposable) this.target).dispose();
                break;
            case 18:
                com.swmansion.rnscreens.ScreenStack.b((com.swmansion.rnscreens.ScreenFragmentWrapper) this.target);
                break;
            case 19:
                ((android.media.ImageReader) this.target).close();
                break;
            case 20:
                {
                    PreferenceQueueTask task = (PreferenceQueueTask) this.target;
                    // The deque is iterated while its monitor is held, so code that also
                    // synchronizes on it cannot change it mid-iteration.
                    synchronized ((java.util.ArrayDeque) task.queue) {
                        android.content.SharedPreferences.Editor editor = ((android.content.SharedPreferences) task.preferences).edit();
                        String key = (String) task.key;
                        // Every entry is followed by the separator, the last one included. Entries
                        // a and b with separator ; give a;b;, and an empty queue stores an empty
                        // string.
                        StringBuilder sb = new StringBuilder();
                        Iterator iterator = ((java.util.ArrayDeque) task.queue).iterator();
                        while (iterator.hasNext()) {
                            sb.append((String) iterator.next());
                            sb.append((String) task.separator);
                        }
                        editor.putString(key, sb.toString()).apply();
                    }
                    break;
                }
            case 21:
                com.moengage.inapp.internal.tasks.ShowTestInApp.b((android.app.AlertDialog.Builder) this.target);
                break;
            case 22:
                {
                    SideSheetCallbackTask sideSheetCallbackTask = (SideSheetCallbackTask) this.target;
                    // The posted flag is cleared before anything else, so it already reads false
                    // when settleTo below runs.
                    sideSheetCallbackTask.settlingPosted = false;
                    com.google.android.material.sidesheet.SideSheetBehavior sideSheetBehavior = (com.google.android.material.sidesheet.SideSheetBehavior) sideSheetCallbackTask.behavior;
                    DragHelper dragHelper = sideSheetBehavior.i;
                    // While the drag helper still reports settling, settleTo is called again with
                    // the same target state. Otherwise, when the behavior's h field equals 2, the
                    // target state is passed to its f method.
                    if (dragHelper != null && dragHelper.continueSettling()) {
                        sideSheetCallbackTask.settleTo(sideSheetCallbackTask.targetState);
                    } else if (sideSheetBehavior.h == 2) {
                        sideSheetBehavior.f(sideSheetCallbackTask.targetState);
                    }
                    break;
                }
            case 23:
                {
                    DeferredTask deferredTask = (DeferredTask) ((TaskHolder) this.target).task;
                    // triggered is set on every run, but execute is called only when state is 2;
                    // in any other state the task is just left marked as triggered.
                    deferredTask.triggered = true;
                    if (deferredTask.state == 2) {
                        deferredTask.execute();
                    }
                    break;
                }
            case 24:
                {
                    VideoSurfaceHolder surfaceHolder = (VideoSurfaceHolder) this.target;
                    android.view.Surface surface = surfaceHolder.surface;
                    if (surface != null) {
                        // Each listener's output gets a null video surface before the surface is
                        // released, so none is left holding the released one. This detach happens
                        // only when a surface exists.
                        Iterator iterator = surfaceHolder.listeners.iterator();
                        while (iterator.hasNext()) {
                            SurfaceListener surfaceListener = (SurfaceListener) iterator.next();
                            surfaceListener.output.setVideoSurface(null);
                        }
                    }
                    android.graphics.SurfaceTexture surfaceTexture = surfaceHolder.surfaceTexture;
                    if (surfaceTexture != null) {
                        surfaceTexture.release();
                    }
                    if (surface != null) {
                        surface.release();
                    }
                    // Both fields are nulled, so a second run finds nothing to release.
                    surfaceHolder.surfaceTexture = null;
                    surfaceHolder.surface = null;
                    break;
                }
            case 25:
                ((PlayerController) this.target).refresh();
                break;
            case 26:
                com.swmansion.rnscreens.gamma.stack.host.StackContainer.a((com.swmansion.rnscreens.gamma.stack.host.StackContainer) this.target);
                break;
            case 27:
                com.swmansion.rnscreens.gamma.stack.host.StackHost.a((com.swmansion.rnscreens.gamma.stack.host.StackHost) this.target);
                break;
            case 28:
                {
                    MountingSurface surfaceMountingManager = (MountingSurface) this.target;
                    // Recycling runs only when the flag is on and a recycler exists. The pool
                    // values are copied under the recycler's monitor so the task gets a snapshot.
                    // The task then runs at once if this is the UI thread, or is posted there in a
                    // DispatchRunnable of kind 14.
                    if (FeatureFlags.provider.enableViewRecycling()) {
                        ViewRecycler viewRecycler = surfaceMountingManager.viewRecycler;
                        if (viewRecycler != null) {
                            int surfaceId = surfaceMountingManager.surfaceId;
                            ArrayList pools;
                            synchronized (viewRecycler) {
                                pools = new ArrayList(viewRecycler.pools.values());
                            }
                            ViewRecycleTask viewRecycleTask = new ViewRecycleTask(surfaceId, pools);
                            if (com.facebook.react.bridge.UiThreadUtil.isOnUiThread()) {
                                viewRecycleTask.invoke();
                            } else {
                                com.facebook.react.bridge.UiThreadUtil.runOnUiThread(new DispatchRunnable(14, viewRecycleTask));
                            }
                        }
                    }
                    // A fresh pool replaces stoppedViews and receives each tag found in the map
                    // below, paired with this manager.
                    IntBufferPool intBufferPool = new IntBufferPool(0);
                    surfaceMountingManager.stoppedViews = intBufferPool;
                    java.util.concurrent.locks.ReentrantReadWriteLock reentrantReadWriteLock = surfaceMountingManager.lock;
                    java.util.concurrent.locks.ReentrantReadWriteLock.ReadLock readLock = reentrantReadWriteLock.readLock();
                    // A ReentrantReadWriteLock cannot upgrade a read hold to the write lock, and
                    // asking for write while holding reads would block forever. So when this
                    // thread holds no write lock, all of its read holds are released first. The
                    // same count is reacquired before the write lock is released: for two read
                    // holds, that is two unlocks, the write lock, two relocks, then the unlock.
                    int readHoldCount = 0;
                    if (reentrantReadWriteLock.getWriteHoldCount() == 0) {
                        readHoldCount = reentrantReadWriteLock.getReadHoldCount();
                    }
                    for (int i = 0; i < readHoldCount; i++) {
                        readLock.unlock();
                    }
                    java.util.concurrent.locks.ReentrantReadWriteLock.WriteLock writeLock = reentrantReadWriteLock.writeLock();
                    writeLock.lock();
                    ArrayList stoppedItems;
                    try {
                        stoppedItems = new ArrayList(surfaceMountingManager.tagMap.size);
                        TagMap tagMap = surfaceMountingManager.tagMap;
                        long[] metadata = tagMap.metadata;
                        int[] keys = tagMap.keys;
                        Object[] values = tagMap.values;
                        int lastGroup = metadata.length - 2;
                        // Walk the occupied slots of the hash table, eight control bytes per group.
                        if (lastGroup >= 0) {
                            for (int group = 0; group <= lastGroup; group++) {
                                long word = metadata[group];
                                if ((((~word) << 7) & word & (-9187201950435737472L)) != -9187201950435737472L) {
                                    // Groups before lastGroup give 8 slots and the last group
                                    // gives 7. With lastGroup 1, group 0 gives 8 - ((-1 ^ -1) >>>
                                    // 31) = 8 - 0 = 8, and group 1 gives 8 - ((0 ^ -1) >>> 31) = 8
                                    // - 1 = 7.
                                    int slotsInGroup = 8 - (((group - lastGroup) ^ (-1)) >>> 31);
                                    for (int slot = 0; slot < slotsInGroup; slot++) {
                                        // The low byte of word belongs to the current slot, and a
                                        // value below 128 marks it occupied. The slot's index is
                                        // group times 8 plus slot, so group 2, slot 3 gives 19.
                                        // Shifting word right by 8 brings the next slot's byte
                                        // down.
                                        if ((word & 255) < 128) {
                                            int index = (group << 3) + slot;
                                            int tag = keys[index];
                                            MountedView mountedView = (MountedView) values[index];
                                            intBufferPool.put(tag, surfaceMountingManager);
                                            stoppedItems.add(mountedView);
                                        }
                                        word >>= 8;
                                    }
                                    // Only the last group has fewer than 8 slots, so the scan ends
                                    // after it.
                                    if (slotsInGroup != 8) {
                                        break;
                                    }
                                }
                                if (group == lastGroup) {
                                    break;
                                }
                            }
                        }
                        // The map is emptied while the write lock is still held, so a thread
                        // taking the lock sees either all entries or none.
                        surfaceMountingManager.tagMap.clear();
                    } catch (Throwable th) {
                        for (int i = 0; i < readHoldCount; i++) {
                            readLock.lock();
                        }
                        writeLock.unlock();
                        throw th;
                    }
                    for (int i = 0; i < readHoldCount; i++) {
                        readLock.lock();
                    }
                    writeLock.unlock();
                    // Views are dropped only after the write lock is released, working from the
                    // list collected under it.
                    Iterator iterator = stoppedItems.iterator();
                    while (iterator.hasNext()) {
                        MountingSurface.dropView((MountedView) iterator.next());
                    }
                    // The root view, context, registry and callback references are cleared. The
                    // pending queue's slots are then nulled up to its size before size is reset to
                    // 0, so its backing array keeps no stale items.
                    surfaceMountingManager.rootView = null;
                    surfaceMountingManager.context = null;
                    surfaceMountingManager.registry = null;
                    surfaceMountingManager.callback = null;
                    surfaceMountingManager.pendingOperations.clear();
                    IntBufferPool pendingQueue = surfaceMountingManager.pendingQueue;
                    int size = pendingQueue.size;
                    Object[] items = pendingQueue.items;
                    for (int i = 0; i < size; i++) {
                        items[i] = null;
                    }
                    pendingQueue.size = 0;
                    pendingQueue.modified = false;
                    DebugLog.log("b27", "Surface [" + surfaceMountingManager.surfaceId + "] was stopped on SurfaceMountingManager.");
                    break;
                }
            default:
                // Any kind without its own case, negative or above 28, treats target as a map
                // holder and calls cancel on each listener value; a null map is skipped.
                AbstractMap listenerMap = (ListenerMap) ((MapHolder) this.target).listeners;
                if (listenerMap != null) {
                    Iterator iterator = listenerMap.values().iterator();
                    while (iterator.hasNext()) {
                        ((Listener) iterator.next()).cancel();
                    }
                    break;
                }
                break;
        }
    }
}
