/*
 * Bundles one call and its four arguments into a Runnable that can be run later on whichever
 * thread executes it. The constructor stores a kind number and four untyped arguments. run
 * switches on that number, casts the arguments to the types its branch expects, and then either
 * forwards them to a method elsewhere or does a short sequence of steps inline. Kinds 0 to 27 each
 * have their own branch, and any other value goes to the default branch. Instances share only the
 * static state some branches touch, such as the executor reference count and the set of crashed
 * classes.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;

import androidx.fragment.app.FragmentManager;
import androidx.work.impl.WorkDatabase;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.camera.ImageStoreManager;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;
import com.moengage.core.internal.initialisation.InitialisationHandler;
import com.moengage.core.internal.integrations.MoEIntegrationHelper;
import com.moengage.core.internal.model.SdkInstance;
import com.moengage.core.model.SdkState;
import com.moengage.firebase.internal.FcmController;
import com.moengage.inapp.internal.InAppBuilderKt;
import com.moengage.inapp.internal.ViewHandler;
import com.moengage.inapp.internal.model.configmeta.InAppConfigMeta;
import com.moengage.inapp.internal.model.testinapp.TestInAppCampaignData;
import com.moengage.inapp.listeners.SelfHandledAvailableListener;
import com.moengage.inbox.core.MoEInboxHelper;
import com.moengage.inbox.core.listener.OnMessagesAvailableListener;
import com.moengage.pushbase.internal.PushHelper;
import com.reactcommunity.rndatetimepicker.DatePickerModule;
import com.reactcommunity.rndatetimepicker.MaterialDatePickerModule;
import com.reactcommunity.rndatetimepicker.MaterialTimePickerModule;
import com.reactcommunity.rndatetimepicker.TimePickerModule;

import io.sentry.android.core.ScreenshotEventProcessor;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Runs one of several deferred calls; {@code kind} selects the call and the
 * four argument fields hold what it works on.
 */
public final class DeferredCallRunner implements Runnable {

    /**
     * Selects the branch of run; each branch casts the four argument fields to its own types, so
     * pairing a kind with arguments of the wrong types ends in a ClassCastException when run
     * executes.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * The kind number comes last in the parameter list, after the four arguments in the order the
     * chosen branch reads them.
     */
    public DeferredCallRunner(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Kinds 0, 1 and 2 all forward the same session and request to the holder's
                // callback and differ only in the type of the fourth argument: a completed result,
                // a partial result or a failure.
                CaptureCallbackHolder holder = (CaptureCallbackHolder) first;
                CameraCaptureSession session = (CameraCaptureSession) second;
                CaptureRequest request = (CaptureRequest) third;
                TotalCaptureResult result = (TotalCaptureResult) fourth;
                ((CameraCaptureSession.CaptureCallback) holder.callback).onCaptureCompleted(session, request, result);
                break;
            }
            case 1: {
                CaptureCallbackHolder holder = (CaptureCallbackHolder) first;
                CameraCaptureSession session = (CameraCaptureSession) second;
                CaptureRequest request = (CaptureRequest) third;
                CaptureResult result = (CaptureResult) fourth;
                ((CameraCaptureSession.CaptureCallback) holder.callback).onCaptureProgressed(session, request, result);
                break;
            }
            case 2: {
                CaptureCallbackHolder holder = (CaptureCallbackHolder) first;
                CameraCaptureSession session = (CameraCaptureSession) second;
                CaptureRequest request = (CaptureRequest) third;
                CaptureFailure result = (CaptureFailure) fourth;
                ((CameraCaptureSession.CaptureCallback) holder.callback).onCaptureFailed(session, request, result);
                break;
            }
            case 3: {
                DatePickerModule module = (DatePickerModule) first;
                FragmentManager fragmentManager = (FragmentManager) second;
                ReadableMap options = (ReadableMap) third;
                Promise promise = (Promise) fourth;
                // Kinds 3 and 23 pass the module first and the promise last, while kinds 15 and 16
                // pass the options first and the module last, so the argument order depends on the
                // kind.
                DatePickerModule.a(module, fragmentManager, options, promise);
                break;
            }
            case 4: {
                AudioTrack track = (AudioTrack) first;
                ReleaseCallback callback = (ReleaseCallback) second;
                Handler callingHandler = (Handler) third;
                ResourceHolder resourceHolder = (ResourceHolder) fourth;
                // The finally block runs even if flush or release throws, so the reference count
                // is still decremented and the callback can still be posted; the exception then
                // leaves run.
                try {
                    track.flush();
                    track.release();
                } finally {
                    if (callback != null) {
                        // The callback is posted to the caller's handler only while that handler's
                        // looper thread is alive, because a message posted to a finished thread
                        // would never be delivered.
                        if (callingHandler.getLooper().getThread().isAlive()) {
                            callingHandler.post(new CallbackTask(callback, 11, resourceHolder));
                        }
                    }
                    // The shared executor is shut down once its last user is done.
                    synchronized (SharedExecutor.LOCK) {
                        // Decrementing the count and testing for zero in one synchronized block
                        // means that, of several releases finishing together, only the one that
                        // takes the count from 1 to 0 shuts the executor down and clears the
                        // reference.
                        if (--SharedExecutor.refCount == 0) {
                            SharedExecutor.executor.shutdown();
                            SharedExecutor.executor = null;
                        }
                    }
                }
                break;
            }
            case 5: {
                TransportScheduler scheduler = (TransportScheduler) first;
                TransportContext transportContext = (TransportContext) second;
                String backendName = transportContext.backendName;
                Completer completer = (Completer) third;
                EventPayload eventPayload = (EventPayload) fourth;
                Logger localLogger = TransportScheduler.LOGGER;
                try {
                    // Looks the backend up by the name carried in the transport context; a missing
                    // entry completes the completer with an IllegalArgumentException instead of
                    // throwing.
                    BackendProvider backend = scheduler.registry.get(backendName);
                    if (backend == null) {
                        String msg = "Transport backend '" + backendName + "' is not registered";
                        localLogger.warning(msg);
                        completer.complete(new IllegalArgumentException(msg));
                    } else {
                        EventPayload encodedPayload = ((BackendFactory) backend).encode(eventPayload);
                        // The encoded payload, not the original, is handed to a kind-4
                        // SchedulingTask, which runs inside the scheduler's guarded critical
                        // section before the completer is given null.
                        scheduler.guard.runCriticalSection(new SchedulingTask(4, scheduler, transportContext, encodedPayload));
                        completer.complete(null);
                    }
                } catch (Exception ex) {
                    localLogger.warning("Error scheduling event " + ex.getMessage());
                    completer.complete(ex);
                }
                break;
            }
            case 6: {
                RedBoxState state = (RedBoxState) first;
                String title = (String) second;
                StackFrame[] stack = (StackFrame[]) third;
                ErrorContext errorContext = (ErrorContext) fourth;
                // The new title, stack and context are stored before the dialog check, so they are
                // kept even when an already visible dialog makes this branch return early.
                state.title = title;
                state.stack = stack;
                state.errorContext = errorContext;
                // The dialog holder is created lazily with the name "RedBox" the first time an
                // error is shown and is reused on later calls.
                if (state.dialogHolder == null) {
                    Releasable releasable = new Releasable();
                    releasable.owner = state;
                    releasable.config = new DialogOptions(4, false);
                    releasable.setName("RedBox");
                    state.dialogHolder = releasable;
                }
                Releasable releasable = state.dialogHolder;
                if (releasable != null) {
                    Dialog dialog = (LogBoxDialog) releasable.dialog;
                    // If the dialog is already on screen, nothing more is done; otherwise the
                    // holder is released below.
                    if (dialog != null && dialog.isShowing()) {
                        return;
                    }
                }
                releasable = state.dialogHolder;
                if (releasable != null) {
                    releasable.release();
                }
                break;
            }
            case 7: {
                FcmController controller = (FcmController) second;
                // The context comes from the first field and the controller from the second, but
                // the controller is still passed as the second argument of the call.
                FcmController.a(
                    (Context) first,
                    controller,
                    (String) third,
                    (String) fourth);
                break;
            }
            case 8: {
                RecorderController controller = (RecorderController) first;
                RecorderHolder recorder = (RecorderHolder) second;
                Executor executor = (Executor) third;
                RecorderCallback callback = (RecorderCallback) fourth;
                // The recorder, executor and callback go straight to the controller's start method
                // in the same order they are stored here.
                controller.start(recorder, executor, callback);
                break;
            }
            case 9: {
                ImageStoreManager manager = (ImageStoreManager) first;
                String uri = (String) second;
                Callback callback = (Callback) third;
                Callback errorCallback = (Callback) fourth;
                ImageStoreManager.a(manager, uri, callback, errorCallback);
                break;
            }
            case 10: {
                Context context = (Context) first;
                SdkInstance sdkInstance = (SdkInstance) second;
                Map appId = (Map) third;
                SelfHandledAvailableListener listener = (SelfHandledAvailableListener) fourth;
                // Kinds 7, 9, 10, 11, 14, 17 to 20 and 25 do nothing but pass their four
                // arguments, already cast, to one static helper call.
                InAppBuilderKt.n(context, sdkInstance, appId, listener);
                break;
            }
            case 11: {
                SdkInstance sdkInstance = (SdkInstance) first;
                Context context = (Context) second;
                TestInAppCampaignData inAppCampaignData = (TestInAppCampaignData) third;
                JSONObject inAppProperties = (JSONObject) fourth;
                InAppBuilderKt.b(sdkInstance, context, inAppCampaignData, inAppProperties);
                break;
            }
            case 12: {
                ProxyHost proxyHost = (ProxyHost) first;
                Runnable runnable = (Runnable) second;
                Arguments args = (Arguments) third;
                ArrayList paths = (ArrayList) fourth;
                // Once a failure of ProxyHost has been recorded in the crashed-classes set, this
                // branch does nothing, so one failure stops every later attempt.
                if (ProxyGuard.crashedClasses.contains(ProxyHost.class)) {
                    break;
                }
                try {
                    Object[] invokeArgs = new Object[2];
                    ClassLoader classLoader = proxyHost.listenerType.getClassLoader();
                    Class[] types = {proxyHost.listenerType};
                    // The proxy implements the listener type and wraps the runnable in a mode-0
                    // handler; it is created from the listener type's own class loader so the
                    // target method accepts it.
                    Object listenerProxy = Proxy.newProxyInstance(classLoader, types, new ProxyHandler(proxyHost, runnable, 0));
                    // The built argument and the listener proxy are packed into one two-element
                    // array that becomes the invoked method's argument list.
                    invokeArgs[0] = proxyHost.argumentBuilder.build(args, paths);
                    invokeArgs[1] = listenerProxy;
                    Invoker.invoke(proxyHost.receiver, proxyHost.targetMethod, proxyHost.ownerClass(), invokeArgs);
                } catch (Throwable ex) {
                    // Throwable is caught, not just Exception, so errors from reflection or the
                    // invoked method are handed to the guard and not thrown out of run.
                    ProxyGuard.handleThrowable(ProxyHost.class, ex);
                }
                break;
            }
            case 13: {
                ProxyHostAlt proxyHostAlt = (ProxyHostAlt) first;
                Runnable runnable = (Runnable) second;
                Arguments args = (Arguments) third;
                ArrayList paths = (ArrayList) fourth;
                if (ProxyGuard.crashedClasses.contains(ProxyHostAlt.class)) {
                    break;
                }
                try {
                    ClassLoader classLoader = proxyHostAlt.listenerType.getClassLoader();
                    Class[] types = {proxyHostAlt.listenerType};
                    // Unlike kind 12, the runnable is wrapped in a one-element array and given to
                    // a mode-1 handler.
                    Object listenerProxy = Proxy.newProxyInstance(classLoader, types, new ProxyHandler(proxyHostAlt, new Object[]{runnable}, 1));
                    Object argument = proxyHostAlt.buildArgument(args, paths);
                    // When buildArgument returns null, the target method is not invoked at all,
                    // and the argument and proxy are passed as separate values, not in an array.
                    if (argument != null) {
                        Invoker.invoke(proxyHostAlt.receiver, proxyHostAlt.targetMethod, proxyHostAlt.ownerClass(), argument, listenerProxy);
                    }
                } catch (Throwable ex) {
                    ProxyGuard.handleThrowable(ProxyHostAlt.class, ex);
                }
                break;
            }
            case 14: {
                SdkInstance sdkInstance = (SdkInstance) first;
                InitialisationHandler handler = (InitialisationHandler) second;
                Context context = (Context) third;
                SdkState state = (SdkState) fourth;
                InitialisationHandler.c(sdkInstance, handler, context, state);
                break;
            }
            case 15: {
                ReadableMap options = (ReadableMap) first;
                Promise promise = (Promise) second;
                FragmentManager fragmentManager = (FragmentManager) third;
                MaterialDatePickerModule module = (MaterialDatePickerModule) fourth;
                MaterialDatePickerModule.a(options, promise, fragmentManager, module);
                break;
            }
            case 16: {
                ReadableMap options = (ReadableMap) first;
                Promise promise = (Promise) second;
                FragmentManager fragmentManager = (FragmentManager) third;
                MaterialTimePickerModule module = (MaterialTimePickerModule) fourth;
                MaterialTimePickerModule.a(options, promise, fragmentManager, module);
                break;
            }
            case 17: {
                SdkInstance sdkInstance = (SdkInstance) first;
                Context context = (Context) second;
                String campaignId = (String) third;
                Properties unmodifiableClickProperties = (Properties) fourth;
                MoEAnalyticsHelper.a(sdkInstance, context, campaignId, unmodifiableClickProperties);
                break;
            }
            case 18: {
                Context context = (Context) first;
                SdkInstance sdkInstance = (SdkInstance) second;
                OnMessagesAvailableListener messagesListener = (OnMessagesAvailableListener) third;
                String appId = (String) fourth;
                MoEInboxHelper.c(context, sdkInstance, messagesListener, appId);
                break;
            }
            case 19: {
                MoEIntegrationHelper helper = (MoEIntegrationHelper) first;
                String provider = (String) second;
                JSONObject data = (JSONObject) third;
                SdkInstance sdkInstance = (SdkInstance) fourth;
                MoEIntegrationHelper.b(helper, provider, data, sdkInstance);
                break;
            }
            case 20: {
                Context context = (Context) first;
                SdkInstance sdkInstance = (SdkInstance) second;
                Bundle payload = (Bundle) third;
                PushHelper helper = (PushHelper) fourth;
                PushHelper.b(context, sdkInstance, payload, helper);
                break;
            }
            case 21: {
                List workItems = (List) first;
                Scheduler scheduler = (Scheduler) second;
                WorkerConfig configuration = (WorkerConfig) third;
                WorkDatabase workDatabase = (WorkDatabase) fourth;
                // Each work item is attached to the scheduler's id before cleanup runs; the raw
                // list is cast to List<WorkItem>, so an element of another type fails only when
                // the loop reaches it.
                for (WorkItem workItem : (List<WorkItem>) workItems) {
                    workItem.attach(scheduler.id);
                }
                WorkCleaner.cleanup(configuration, workDatabase, workItems);
                break;
            }
            case 22: {
                TextureHolder holder = (TextureHolder) first;
                Surface surface = (Surface) second;
                SurfaceRef surfaceRef = (SurfaceRef) third;
                SurfaceConfig surfaceConfig = (SurfaceConfig) fourth;
                TextureLogger.debug("TextureViewImpl", "Safe to release surface.");
                // Cancels and clears any pending task before the surface is released, so that task
                // cannot act on a released surface.
                if (holder.pendingTask != null) {
                    holder.pendingTask.cancel();
                    holder.pendingTask = null;
                }
                surface.release();
                // The holder's reference is cleared only if it is still the same instance this
                // task was created with, so a newer surface or config set in the meantime is kept.
                if (holder.surfaceRef == surfaceRef) {
                    holder.surfaceRef = null;
                }
                if (holder.surfaceConfig == surfaceConfig) {
                    holder.surfaceConfig = null;
                }
                break;
            }
            case 23: {
                TimePickerModule module = (TimePickerModule) first;
                FragmentManager fragmentManager = (FragmentManager) second;
                ReadableMap options = (ReadableMap) third;
                Promise promise = (Promise) fourth;
                TimePickerModule.a(module, fragmentManager, options, promise);
                break;
            }
            case 24: {
                MetricsHolder holder = (MetricsHolder) first;
                String sessionId = (String) second;
                Map keys = (Map) third;
                List entries = (List) fourth;
                UserStore userStore = (UserStore) holder.store;
                AtomicMarkableReference<String> userIdRef = (AtomicMarkableReference<String>) holder.userIdRef;
                // Each write happens only when there is something to write: a non-null user id, a
                // non-empty key map or a non-empty entry list, all under the same session id.
                if (userIdRef.getReference() != null) {
                    userStore.writeUserId(sessionId, (String) userIdRef.getReference());
                }
                if (!keys.isEmpty()) {
                    userStore.writeKeys(sessionId, keys, false);
                }
                if (!entries.isEmpty()) {
                    userStore.writeEntries(sessionId, entries);
                }
                break;
            }
            case 25: {
                ViewHandler handler = (ViewHandler) first;
                Context context = (Context) second;
                InAppConfigMeta configMeta = (InAppConfigMeta) third;
                String payload = (String) fourth;
                ViewHandler.a(handler, context, configMeta, payload);
                break;
            }
            case 26: {
                JSONObject eventFields = (JSONObject) first;
                String seed = (String) second;
                EventFilter eventFilter = (EventFilter) third;
                String bundleName = (String) fourth;
                if (ProxyGuard.crashedClasses.contains(EventFilter.class)) {
                    break;
                }
                try {
                    try {
                        // The lowercased app name serves as the language value for both the dense
                        // features and the text feature.
                        String lang = AppInfo.name(SdkEnvironment.context()).toLowerCase();
                        float[] features = FeatureExtractor.denseFeatures(lang, eventFields);
                        String input = FeatureExtractor.textFeature(seed, eventFilter.config, lang);

                        // Nothing is predicted when the dense features are null, and nothing is
                        // recorded when the model returns null.
                        if (features != null) {
                            String[] results = ModelRunner.predict(2, new float[][] {features}, new String[] {input});
                            if (results != null) {
                                // Only the first result is used; it is always added to the
                                // history, but a result equal to "other" is not passed on for
                                // processing.
                                String predictedNS = results[0];
                                PredictionHistory.add(bundleName, predictedNS);
                                boolean isOther = Checks.areEqual(predictedNS, "other");
                                if (!isOther) {
                                    PredictionHandler.process(predictedNS, seed, features);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                } catch (Throwable th) {
                    ProxyGuard.handleThrowable(EventFilter.class, th);
                }
                break;
            }
            case 27: {
                io.sentry.android.core.m1 hint = (io.sentry.android.core.m1) first;
                io.sentry.d1 scope = (io.sentry.d1) second;
                io.sentry.p3 hintv = (io.sentry.p3) third;
                io.sentry.q6 event = (io.sentry.q6) fourth;
                // If the flag in s0 is set, nothing is built; otherwise the new object is built
                // from the third argument's fields plus the fourth argument and passed to the
                // second argument.
                if (hint.s0.get()) {
                    break;
                }
                io.sentry.q3 replayEvent = new io.sentry.q3(
                    hintv.a,
                    hintv.b,
                    hintv.d,
                    hintv.c,
                    hintv.e,
                    hintv.f,
                    event);
                // The value g is copied after construction because it is not one of the
                // constructor's arguments.
                replayEvent.r0 = hintv.g;
                scope.k(replayEvent);
                break;
            }
            // Every kind outside 0 to 27, including negative values, ends up here.
            default: {
                ScreenshotEventProcessor processor = (ScreenshotEventProcessor) first;
                AtomicReference atomicReference = (AtomicReference) second;
                Activity currentActivity = (Activity) third;
                CountDownLatch latch = (CountDownLatch) fourth;
                try {
                    // A waiting thread receives the screenshot result through the shared
                    // AtomicReference; if processor.a throws, the reference keeps its previous
                    // value.
                    Object result = processor.a(currentActivity);
                    atomicReference.set(result);
                } finally {
                    // Counting down in finally releases the thread waiting on the latch even when
                    // the capture fails, so it cannot block forever.
                    latch.countDown();
                }
                break;
            }
        }
    }
}
