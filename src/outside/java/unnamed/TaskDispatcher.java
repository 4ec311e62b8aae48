/*
 * Runs one deferred action as a Runnable. The constructor captures a task number and up to three
 * arguments, and run() switches on that number, casts the three Object fields to the types that
 * case expects, and performs the action. The cases cover camera focus and metering setup, callback
 * registration, in-app message calls, inbox and push calls, listener registration through dynamic
 * proxies, swapping LiveData observers, a debugger pause dialog, surface sync and recording
 * finished work. Cases share no state with one another. Each uses only the objects it was given,
 * so the caller must pair every task number with arguments of matching types, or run() fails with
 * a ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Bundle;
import android.util.Pair;
import android.util.Rational;
import android.view.AttachedSurfaceControl;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.window.SurfaceSyncGroup;

import androidx.lifecycle.MutableLiveData;

import com.garverio.app.R;
import com.google.common.util.concurrent.ListenableFuture;
import com.moengage.core.internal.LogoutHandler;
import com.moengage.core.internal.integrations.MoEIntegrationHelper;
import com.moengage.core.internal.model.SdkInstance;
import com.moengage.core.listeners.OnLogoutCompleteListener;
import com.moengage.core.model.LogoutData;
import com.moengage.inapp.internal.InAppBuilderKt;
import com.moengage.inapp.internal.InAppController;
import com.moengage.inapp.internal.PushToInAppHandler;
import com.moengage.inapp.internal.engine.HtmlViewEngine;
import com.moengage.inapp.internal.model.configmeta.InAppConfigMeta;
import com.moengage.inapp.internal.model.enums.SessionTerminationMeta;
import com.moengage.inapp.internal.model.meta.InAppCampaign;
import com.moengage.inapp.internal.model.testinapp.TestInAppCampaignData;
import com.moengage.inapp.listeners.SelfHandledAvailableListener;
import com.moengage.inapp.listeners.SelfHandledCampaignsAvailableListener;
import com.moengage.inapp.model.enums.InAppPosition;
import com.moengage.inbox.core.MoEInboxHelper;
import com.moengage.inbox.core.listener.UnClickedCountListener;
import com.moengage.plugin.base.internal.PluginHelper;
import com.moengage.plugin.base.internal.model.listeners.data.UserIdentityListener;
import com.moengage.pushbase.internal.PushHelper;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Runnable that performs one of several deferred tasks, selected by {@link #taskId},
 * on up to three captured arguments.
 */
public final class TaskDispatcher implements Runnable {
    /**
     * Chooses the branch in run(): 0 through 28 each have a case, and any other value runs the
     * default branch.
     */
    public final int taskId;
    /**
     * The three argument slots carry different types for each task; only the matching case in
     * run() gives them meaning.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Fixes the task to 28 and stores the intent in second and the context in third, the same
     * slots that case 28 reads them from.
     */
    public TaskDispatcher(SdkInstance sdkInstance, Context context, Intent intent) {
        this.taskId = 28;
        this.first = sdkInstance;
        this.third = context;
        this.second = intent;
    }

    /**
     * Does no type checking, so arguments that do not fit taskId only fail later, inside run().
     */
    public TaskDispatcher(int taskId, Object first, Object second, Object third) {
        this.taskId = taskId;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0: {
                IntentHandler handler = (IntentHandler) this.first;
                Intent intent = (Intent) this.second;
                CompletionSignal deferred = (CompletionSignal) this.third;

                // The finally block completes the signal with null even when handleIntent throws,
                // so nothing waiting on it is left blocked; the exception still leaves run().
                try {
                    handler.handleIntent(intent);
                } finally {
                    deferred.complete(null);
                }
                return;
            }
            case 1: {
                FocusMeteringController controller = (FocusMeteringController) this.first;
                ResultCallback callback = (ResultCallback) this.second;
                MeteringAction action = (MeteringAction) this.third;
                // An inactive camera fails the callback at once and returns before any controller
                // state or pending future is touched.
                if (!controller.active) {
                    callback.setException(new CameraException("Camera is not active."));
                    return;
                }
                // The crop sensor region is the coordinate space into which all three point lists
                // are converted.
                Rect sensorArraySize = ((CameraCharacteristicsWrapper) controller.cameraControl.cropRegionHolder.cropRegionProvider).getCropSensorRegion();
                Rational aspectRatio;
                // The preview's aspect ratio is preferred; without one, the ratio comes from the
                // crop region, so a 4000x3000 region gives 4000/3000.
                if (controller.previewAspectRatio != null) {
                    aspectRatio = controller.previewAspectRatio;
                } else {
                    Rect rect = ((CameraCharacteristicsWrapper) controller.cameraControl.cropRegionHolder.cropRegionProvider).getCropSensorRegion();
                    aspectRatio = new Rational(rect.width(), rect.height());
                }
                List afPoints = (List) action.afPoints;
                // A camera that does not report a maximum for a metering kind is treated as
                // allowing 0 regions of that kind.
                Integer maxAfRegions = (Integer) controller.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
                List afRegions = controller.toMeteringRectangles(afPoints, maxAfRegions == null ? 0 : maxAfRegions.intValue(), aspectRatio, sensorArraySize, 1);
                List aePoints = (List) action.aePoints;
                Integer maxAeRegions = (Integer) controller.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
                List aeRegions = controller.toMeteringRectangles(aePoints, maxAeRegions == null ? 0 : maxAeRegions.intValue(), aspectRatio, sensorArraySize, 2);
                List awbPoints = (List) action.awbPoints;
                Integer maxAwbRegions = (Integer) controller.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
                List awbRegions = controller.toMeteringRectangles(awbPoints, maxAwbRegions == null ? 0 : maxAwbRegions.intValue(), aspectRatio, sensorArraySize, 4);
                // The request fails only when all three lists are empty. A camera that supports AE
                // but not AF still goes on with an empty AF list.
                if (afRegions.isEmpty() && aeRegions.isEmpty() && awbRegions.isEmpty()) {
                    callback.setException(new IllegalArgumentException("None of the specified AF/AE/AWB MeteringPoints is supported on this camera."));
                    return;
                }
                Camera2Controller control = controller.cameraControl;
                // Before the new request takes over, the earlier one is torn down: its listener is
                // removed and its pending completer is failed, so its caller is not left waiting.
                control.removeCaptureResultListener(controller.captureListener);
                ResultCallback completer = controller.focusCompleter;
                if (completer != null) {
                    completer.setException(new CameraException("Cancelled by another startFocusAndMetering()"));
                    controller.focusCompleter = null;
                }
                control.removeCaptureResultListener(null);
                Future future = controller.autoCancelFuture;
                if (future != null) {
                    future.cancel(true);
                    controller.autoCancelFuture = null;
                }
                // The new callback is stored so that the capture listener or a timeout task can
                // complete it later.
                controller.focusCompleter = callback;
                MeteringRectangle[] empty = FocusMeteringController.EMPTY_RECTANGLES;
                // toArray returns the shared empty constant when a list is empty, and a new array
                // of the right size otherwise.
                MeteringRectangle[] focus = (MeteringRectangle[]) afRegions.toArray(empty);
                MeteringRectangle[] exposure = (MeteringRectangle[]) aeRegions.toArray(empty);
                MeteringRectangle[] white = (MeteringRectangle[]) awbRegions.toArray(empty);
                ScheduledExecutor scheduler = controller.scheduler;
                // The listener and both scheduled futures are cleared again here, so no timer from
                // an earlier request survives into this one.
                control.removeCaptureResultListener(controller.captureListener);
                Future autoCancelFuture = controller.autoCancelFuture;
                if (autoCancelFuture != null) {
                    autoCancelFuture.cancel(true);
                    controller.autoCancelFuture = null;
                }
                Future focusTimeoutFuture = controller.focusTimeoutFuture;
                if (focusTimeoutFuture != null) {
                    focusTimeoutFuture.cancel(true);
                    controller.focusTimeoutFuture = null;
                }
                // The new rectangles are assigned before updateSessionConfig() is called in either
                // branch below.
                controller.afRectangles = focus;
                controller.aeRectangles = exposure;
                controller.awbRectangles = white;
                long sessionUpdateId;
                // With no AF regions, AF counts as already completed but not successful, and no
                // trigger is sent; with AF regions, AF stays pending and triggerAutoFocus(true)
                // follows the config update.
                if (focus.length <= 0) {
                    controller.afInAutoMode = false;
                    controller.afCompleted = true;
                    controller.focusSuccessful = false;
                    // The id returned by the config update is handed to the capture listener
                    // created below.
                    sessionUpdateId = control.updateSessionConfig();
                } else {
                    controller.afInAutoMode = true;
                    controller.afCompleted = false;
                    controller.focusSuccessful = false;
                    sessionUpdateId = control.updateSessionConfig();
                    controller.triggerAutoFocus(true);
                }
                controller.afState = 0;
                // hasAf is true only when getSupportedAfMode(1) returns 1.
                boolean hasAf = 1 == control.getSupportedAfMode(1);
                controller.captureListener = new FocusCaptureListener(controller, hasAf, sessionUpdateId);
                control.addCaptureResultListener(controller.captureListener);
                // Both scheduled tasks are tagged with the incremented counter, e.g. 7 becomes 8,
                // which ties them to this request.
                long newId = controller.focusTimeoutCounter + 1;
                controller.focusTimeoutCounter = newId;
                // The first task always runs after 5000 ms, tagged with mode 0.
                controller.focusTimeoutFuture = scheduler.schedule(new FocusTimeoutTask(controller, newId, 0), 5000L, TimeUnit.MILLISECONDS);
                long autoCancelDuration = action.autoCancelDurationMs;
                // A second task, tagged with mode 1, is scheduled only for a positive duration;
                // zero or a negative value schedules nothing.
                if (autoCancelDuration > 0) {
                    controller.autoCancelFuture = scheduler.schedule(new FocusTimeoutTask(controller, newId, 1), autoCancelDuration, TimeUnit.MILLISECONDS);
                    return;
                }
                return;
            }
            case 2: {
                CallbackRegistry registry = (CallbackRegistry) this.first;
                PendingCallback runnable = (PendingCallback) this.second;
                CallbackIdResult result = (CallbackIdResult) this.third;

                int callbackId;
                // Incrementing the id and registering both happen under the registry's lock, so a
                // callback is registered under its id as one step with respect to other code
                // locking the registry. With the counter at 4, the runnable is registered as 5.
                synchronized (registry) {
                    callbackId = registry.idCounter.incrementAndGet();
                    registry.register(runnable, callbackId);
                }
                // The id is added to the result after the lock is released.
                result.ids.add(callbackId);
                return;
            }
            case 3: {
                HtmlViewEngine engine = (HtmlViewEngine) this.first;
                String html = (String) this.second;
                ViewGroup container = (ViewGroup) this.third;

                // The engine is passed as the first argument of its own static helper, followed by
                // the html and the container.
                HtmlViewEngine.b(engine, html, container);
                return;
            }
            case 4: {
                // Cases 4 through 10 forward their three arguments in slot order. Which slot holds
                // the SdkInstance and which holds the Context differs from case to case, so
                // callers must match the order read here.
                InAppBuilderKt.a((Context) this.first, (SdkInstance) this.second, (String) this.third);
                return;
            }
            case 5: {
                InAppBuilderKt.i((Context) this.first, (SdkInstance) this.second, (SelfHandledAvailableListener) this.third);
                return;
            }
            case 6: {
                InAppBuilderKt.k((Context) this.first, (SdkInstance) this.second, (InAppCampaign) this.third);
                return;
            }
            case 7: {
                InAppBuilderKt.o((Activity) this.first, (SdkInstance) this.second, (InAppConfigMeta) this.third);
                return;
            }
            case 8: {
                InAppBuilderKt.f((Context) this.first, (SdkInstance) this.second, (InAppPosition) this.third);
                return;
            }
            case 9: {
                InAppBuilderKt.g((Context) this.first, (SdkInstance) this.second, (SelfHandledCampaignsAvailableListener) this.third);
                return;
            }
            case 10: {
                InAppBuilderKt.j((SdkInstance) this.first, (Context) this.second, (SessionTerminationMeta) this.third);
                return;
            }
            case 11: {
                Context context = (Context) this.first;
                InAppController controller = (InAppController) this.second;
                SelfHandledCampaignsAvailableListener listener = (SelfHandledCampaignsAvailableListener) this.third;

                // Cases 11 and 12 forward to static helpers on the controller class, in different
                // argument orders.
                InAppController.f(context, controller, listener);
                return;
            }
            case 12: {
                InAppController controller = (InAppController) this.first;
                Context context = (Context) this.second;
                InAppPosition inAppPosition = (InAppPosition) this.third;

                InAppController.a(controller, context, inAppPosition);
                return;
            }
            case 13: {
                ListenerRegistrar registrar = (ListenerRegistrar) this.first;
                ListenerRequest request = (ListenerRequest) this.second;
                Runnable runnable = (Runnable) this.third;
                // Once ListenerRegistrar has been recorded as crashed, this registration is
                // skipped entirely.
                if (!CrashGuard.crashedClasses.contains(ListenerRegistrar.class)) {
                    try {
                        Object[] args = new Object[2];
                        Class[] interfaces = new Class[1];
                        interfaces[0] = registrar.listenerInterface;
                        // The proxy implements the registrar's listener interface and is built
                        // with that interface's class loader; each call on it goes to a
                        // ListenerInvocationHandler holding the registrar, the request and the
                        // runnable.
                        Object proxy = Proxy.newProxyInstance(interfaces[0].getClassLoader(), interfaces,
                                new ListenerInvocationHandler(registrar, request, runnable));
                        Class targetClass = registrar.targetClass;
                        Method registerMethod = registrar.registerMethod;
                        Object target = registrar.getTarget();
                        args[0] = request.handle;
                        args[1] = proxy;
                        // The register method is invoked reflectively with the request's handle
                        // first and the proxy second.
                        ReflectionUtils.invoke(targetClass, registerMethod, target, args);
                    } catch (Throwable throwable) {
                        // Any Throwable, including one from building the proxy, is passed to
                        // CrashGuard.recordCrash and does not leave run().
                        CrashGuard.recordCrash(ListenerRegistrar.class, throwable);
                    }
                }
                return;
            }
            case 14: {
                ComponentDelegate delegate = (ComponentDelegate) this.first;
                ListenerRequest call = (ListenerRequest) this.second;
                Runnable runnable = (Runnable) this.third;
                // Works like case 13, with two differences: the handler receives the call and the
                // runnable packed into one array, and the first register argument is converted by
                // toPlatformArgument().
                if (!CrashGuard.crashedClasses.contains(ComponentDelegate.class)) {
                    try {
                        Object[] args = new Object[2];
                        Class[] interfaces = new Class[1];
                        interfaces[0] = delegate.listenerInterface;
                        Object proxy = Proxy.newProxyInstance(interfaces[0].getClassLoader(), interfaces,
                                new DelegateInvocationHandler(delegate, new Object[]{call, runnable}, 1));
                        Class targetClass = delegate.targetClass;
                        Method registerMethod = delegate.registerMethod;
                        Object target = delegate.getTarget();
                        args[0] = delegate.toPlatformArgument(call);
                        args[1] = proxy;
                        ReflectionUtils.invoke(targetClass, registerMethod, target, args);
                    } catch (Throwable throwable) {
                        CrashGuard.recordCrash(ComponentDelegate.class, throwable);
                    }
                }
                return;
            }
            case 15: {
                LiveDataHolder holder = (LiveDataHolder) this.first;
                DataObserver oldObserver = (DataObserver) this.second;
                DataObserver newObserver = (DataObserver) this.third;
                MutableLiveData mutableLiveData = (MutableLiveData) holder.liveData;
                // A null old observer means there is nothing to detach; otherwise it is removed
                // first, so it stops receiving updates before the new one is attached.
                if (oldObserver != null) {
                    mutableLiveData.removeObserver(oldObserver);
                }
                // observeForever is not bound to any lifecycle, so newObserver keeps receiving
                // values until it is removed. LiveData requires this call on the main thread.
                mutableLiveData.observeForever(newObserver);
                return;
            }
            case 16: {
                // The listener, data and handler are forwarded in slot order.
                LogoutHandler.a((OnLogoutCompleteListener) this.first, (LogoutData) this.second, (LogoutHandler) this.third);
                return;
            }
            case 17: {
                RenderHost host = (RenderHost) this.first;
                RenderSource source = (RenderSource) this.second;
                RenderInteractionListener renderInteractionListener = (RenderInteractionListener) this.third;
                RenderCoordinator coordinator = host.coordinator;
                ListenerList listeners = source.getListeners();
                ListenerRenderer renderer = coordinator.renderer;
                RenderTarget target = coordinator.target;
                // These getClass() calls throw NullPointerException here if the target or the
                // renderer is null.
                target.getClass();
                renderer.getClass();
                RenderContext renderCtx = RenderContext.from(listeners);
                renderer.renderContext = renderCtx;
                // With listeners present, the first one becomes the primary listener and the given
                // listener becomes the interaction listener. An empty list leaves both as they
                // were, though the render context is still replaced.
                if (!listeners.isEmpty()) {
                    renderer.primaryListener = (RenderInteractionListener) listeners.get(0);
                    renderer.interactionListener = renderInteractionListener;
                }
                // The active listener is created only once and kept on later runs; the input
                // channel below is rebound on every run.
                if (((RenderInteractionListener) renderer.activeListener) == null) {
                    renderer.activeListener = ListenerRenderer.createActiveListener(target, (RenderContext) renderer.renderContext, (RenderInteractionListener) renderer.primaryListener, (InputChannel) renderer.inputChannel);
                }
                InputChannel inputChannel = ((RenderTargetImpl) target).getInputChannel();
                renderer.bindInputChannel(inputChannel);
                return;
            }
            case 18: {
                RenderResultHandler handler = (RenderResultHandler) this.first;
                Pair pair = (Pair) this.second;
                Exception exception = (Exception) this.third;
                ((RenderCoordinator) handler.owner.renderCoordinator).onRenderError((Integer) pair.first, (RenderInteractionListener) pair.second, exception);
                return;
            }
            case 19: {
                Context context = (Context) this.first;
                SdkInstance sdkInstance = (SdkInstance) this.second;
                UnClickedCountListener unClickedCountListener = (UnClickedCountListener) this.third;

                // Cases 19 through 21 forward their slots in order to static helpers.
                MoEInboxHelper.i(context, sdkInstance, unClickedCountListener);
                return;
            }
            case 20: {
                SdkInstance sdkInstance = (SdkInstance) this.first;
                Context context = (Context) this.second;
                MoEInboxHelper helper = (MoEInboxHelper) this.third;

                MoEInboxHelper.a(sdkInstance, context, helper);
                return;
            }
            case 21: {
                MoEIntegrationHelper helper = (MoEIntegrationHelper) this.first;
                SdkInstance sdkInstance = (SdkInstance) this.second;
                Map map = (Map) this.third;

                MoEIntegrationHelper.a(helper, sdkInstance, map);
                return;
            }
            case 22: {
                ServiceRequestHandler handler = (ServiceRequestHandler) this.first;
                ServiceRequest request = (ServiceRequest) this.second;
                Bundle parameters = (Bundle) this.third;
                try {
                    // validate() runs before send(), so a request that fails validation is never
                    // sent.
                    handler.validate(request, parameters);
                    handler.send(request, parameters);
                    return;
                } catch (ServiceErrorException apiException) {
                    ServiceError error = apiException.error;
                    handler.reportFailure(request, error.errorType, error.getErrorMessage(), String.valueOf(error.errorCode));
                    return;
                } catch (ServiceException exception) {
                    handler.reportFailure(request, null, exception.getMessage(), null);
                    return;
                }
            }
            case 23: {
                DebuggerPauseOverlay overlay = (DebuggerPauseOverlay) this.first;
                String message = (String) this.second;
                ResumeListener listener = (ResumeListener) this.third;

                // An earlier dialog is dismissed first, so repeated calls show only one overlay.
                Dialog previousDialog = (Dialog) overlay.dialog;
                if (previousDialog != null) {
                    previousDialog.dismiss();
                }

                ContextReference contextReference = (ContextReference) overlay.contextRef;
                // When the referenced context is no longer available, nothing new is shown, though
                // the old dialog has already been dismissed.
                Context currentContext = (Context) contextReference.get();
                if (currentContext != null) {
                    LayoutInflater inflater = LayoutInflater.from(currentContext);
                    View pauseInDebuggerView = inflater.inflate(R.layout.paused_in_debugger_view, null);

                    pauseInDebuggerView.getClass();
                    View buttonView = pauseInDebuggerView.findViewById(R.id.button);
                    TextView buttonTextTextView = (TextView) pauseInDebuggerView.findViewById(R.id.button_text);

                    // Clicking the button calls the resume listener through a ClickDispatcher with
                    // mode 9.
                    ClickDispatcher resumeListener = new ClickDispatcher(9, listener);
                    buttonView.setOnClickListener(resumeListener);
                    buttonTextTextView.setText(message);

                    Dialog pauseInDebuggerDialog = new Dialog(currentContext, R.style.NoAnimationDialog);

                    pauseInDebuggerDialog.setContentView(pauseInDebuggerView);
                    // Because the dialog cannot be cancelled, back or outside taps do not close
                    // it; only the button or a later call closes it.
                    pauseInDebuggerDialog.setCancelable(false);

                    // The dialog is stored before it is shown, so the next call can dismiss it.
                    overlay.dialog = pauseInDebuggerDialog;

                    Window window = pauseInDebuggerDialog.getWindow();
                    // With no window, the dialog is still shown, just without the dim, placement
                    // and background settings.
                    if (window != null) {
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.getClass();
                        // The 0.2 dim amount applies through the dim-behind flag added below.
                        params.dimAmount = 0.2f;

                        window.setAttributes(params);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        // Places the overlay at the top of the screen.
                        window.setGravity(Gravity.TOP);

                        window.setElevation(0.0f);
                        // The transparent ColorDrawable is replaced at once by the drawable
                        // resource set on the next line.
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        window.setBackgroundDrawableResource(R.drawable.paused_in_debugger_background);
                    }

                    // The dialog is read back from the field just before it is shown.
                    Dialog shownDialog = (Dialog) overlay.dialog;
                    if (shownDialog != null) {
                        shownDialog.show();
                    }
                }
                return;
            }
            case 24: {
                HostActivity activity = (HostActivity) this.first;
                PipModeChangeListener pipModeChangeListener = (PipModeChangeListener) this.second;
                LeaveHintListener userLeaveHintListener = (LeaveHintListener) this.third;

                // Both listeners are detached from the activity together.
                activity.removeOnPictureInPictureModeChangedListener(pipModeChangeListener);
                activity.removeOnUserLeaveHintListener(userLeaveHintListener);
                return;
            }
            case 25: {
                SurfaceSyncHelper helper = (SurfaceSyncHelper) this.first;
                SurfaceView surfaceView = (SurfaceView) this.second;
                TaskRunnable taskRunnable = (TaskRunnable) this.third;
                helper.getClass();

                // The root surface control is null when the view is not attached to a window; then
                // no sync group is made and taskRunnable never runs.
                AttachedSurfaceControl surfaceControl = surfaceView.getRootSurfaceControl();
                if (surfaceControl != null) {
                    SurfaceSyncGroup syncGroup = SyncGroupFactory.create();
                    helper.syncGroup = syncGroup;

                    SyncCompleteCallback syncCallback = new SyncCompleteCallback(9);

                    Boolean added = syncGroup.add(surfaceControl, syncCallback);

                    // Throws if the surface control could not be added to the new group.
                    Checks.checkState(added);

                    // The task runs only after the surface control has been added to the group,
                    // and before the transaction is applied on draw.
                    taskRunnable.run();

                    SurfaceControlCompat.applyTransactionOnDraw(surfaceControl, TransactionFactory.create());
                }
                return;
            }
            case 26: {
                // The listener, context and request are forwarded in slot order.
                PluginHelper.a((UserIdentityListener) this.first,
                        (Context) this.second,
                        (UserIdentityRequest) this.third);
                return;
            }
            case 27: {
                // Reschedule unless the execution future reports otherwise.
                boolean needsReschedule = true;
                WorkProcessor processor = (WorkProcessor) this.first;
                ListenableFuture executionFuture = (ListenableFuture) this.second;
                WorkRunner runner = (WorkRunner) this.third;
                try {
                    // get() blocks until the execution future finishes; an interrupt or a failed
                    // execution leaves needsReschedule at true.
                    needsReschedule = (Boolean) executionFuture.get();
                } catch (InterruptedException | ExecutionException e) {
                    // Keep the default of rescheduling.
                }
                // Runner cleanup and listener notification both happen under the processor's lock.
                synchronized (processor.lock) {
                    WorkId generationId = WorkSpecIds.idOf(runner.workSpec);
                    String workSpecId = generationId.workSpecId;
                    // Cleanup happens only when the registered runner is this very one, so a newer
                    // runner for the same work spec id is not removed.
                    if (processor.getRunner(workSpecId) == runner) {
                        processor.cleanUpRunner(workSpecId);
                    }
                    WorkLogger.get().debug(WorkProcessor.TAG, WorkProcessor.class.getSimpleName() + " " + workSpecId + " executed; reschedule = " + needsReschedule);

                    // Every execution listener is told the work id and the reschedule decision
                    // while the lock is still held.
                    for (WorkExecutionListener workerListener : (ArrayList<WorkExecutionListener>) processor.executionListeners) {
                        workerListener.onExecuted(generationId, needsReschedule);
                    }
                }
                return;
            }
            case 28: {
                // The Intent is read from second and the Context from third, matching the
                // dedicated constructor.
                PushHelper.c((SdkInstance) this.first, (Context) this.third, (Intent) this.second);
                return;
            }
            default: {
                // Any taskId without a case, including negative values, lands here and forwards
                // its three slots to the push-to-in-app handler.
                Context context = (Context) this.first;
                PushToInAppHandler pushToInAppHandler = (PushToInAppHandler) this.second;
                TestInAppCampaignData testInAppCampaignData = (TestInAppCampaignData) this.third;

                PushToInAppHandler.a(context, pushToInAppHandler, testInAppCampaignData);
            }
        }
    }
}
