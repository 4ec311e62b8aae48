/*
 * Packages one deferred job as a Runnable. A type code fixed at construction selects which branch
 * of run() executes, and two untyped slots hold the objects that branch casts and acts on. The
 * branches deliver future results to callbacks and continuations, start item animations and image
 * preloads, keep a page cache, track work constraints and results, handle sign-in responses, and
 * issue measurement-service calls and serial-executor steps. Any throwable leaving a branch is
 * rethrown unchanged through sneakyThrow, so checked exceptions reach the running thread
 * unwrapped. toString has a custom form only for type 0.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.bumptech.glide.Glide;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.common.util.concurrent.ListenableFuture;

import io.sentry.android.core.SentryLogcatAdapter;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runnable whose work is chosen by {@code taskType}; {@code taskTarget} and
 * {@code taskArg} hold the operands of that work.
 */
public final class TaskRunner implements Runnable {

    /**
     * Selects the branch of run(). Values 0 through 28 each have their own case. Any other value
     * falls to the default branch, which treats taskTarget as a Callable and taskArg as a
     * TaskResult.
     */
    public final int taskType;
    /**
     * The main operand of the selected branch. Its expected type depends on taskType, and a
     * mismatch shows up as a ClassCastException when run() casts it.
     */
    public final Object taskTarget;
    /**
     * The second operand. For several types it is the object that does the work rather than its
     * input (the Application in type 2, the handler in type 1), so the two slots do not play the
     * same role in every type.
     */
    public final Object taskArg;

    /**
     * Builds a session-id lookup (type 19). The dispatcher is checked for null here, so a missing
     * dispatcher fails at construction rather than inside run(). The receiver is stored without a
     * check.
     */
    public TaskRunner(EventDispatcher2 dispatcher, RemoteResultReceiver receiver) {
        this.taskType = 19;
        this.taskArg = receiver;
        Objects.requireNonNull(dispatcher);
        this.taskTarget = dispatcher;
    }

    /**
     * Handles type 24 while holding the handler's monitor. It clears the connecting flag and, if
     * the client does not report itself connected, installs taskArg as the client's service, then
     * marks the service used and runs the queued tasks. Holding the handler lock makes the flag
     * reset and the service assignment one step for other code that synchronizes on the same
     * handler.
     */
    private final void onServiceConnected() {
        ServiceConnectionHandler handler = (ServiceConnectionHandler) this.taskTarget;
        synchronized (handler) {
            // Cleared before the connection check, so the handler leaves the connecting state even
            // when the client already reports a connection and nothing else happens.
            handler.connecting = false;
            MeasurementServiceClient client = handler.client;
            if (!client.isConnected()) {
                MeasurementLogger logger = ((MeasurementHost) client.host).logger;
                MeasurementHost.requireLogger(logger);
                logger.verbose.log("Connected to service");
                MeasurementService service = (MeasurementService) this.taskArg;
                client.checkThread();
                // The service is stored before onServiceUsed and runPendingTasks are called, so
                // both calls find the new service on the client.
                client.service = service;
                client.onServiceUsed();
                client.runPendingTasks();
            }
        }
    }

    /**
     * Handles type 25. It fails the request only if an entry is still registered under its id in
     * the client's table when the timeout fires. If the id has no entry, the method returns
     * without logging or failing anything.
     */
    private final void timeoutRequest() {
        PendingRequest request = (PendingRequest) this.taskTarget;
        MessengerClient client = (MessengerClient) this.taskArg;

        int requestId = request.requestId;

        synchronized (client) {
            SparseArray pendingRequests = client.pendingRequests;
            PendingRequest pending = (PendingRequest) pendingRequests.get(requestId);
            if (pending == null) {
                return;
            }
            // Presizes the builder to the decimal length of the id plus 20 for the 20-character
            // prefix. For example, id 137 gives a capacity of 23.
            int length = String.valueOf(requestId).length();
            SentryLogcatAdapter.w("MessengerIpcClient",
                    new StringBuilder(length + 20).append("Timing out request: ").append(requestId).toString());
            // The entry is removed before fail() is called, so the table no longer holds it when
            // completion code runs. checkIdle then runs against the smaller table.
            pendingRequests.remove(requestId);
            pending.fail(new RequestException("Timed out waiting for response", null));
            client.checkIdle();
        }
    }

    /**
     * Casts the two slots to the types the current taskType expects and does that job, and every
     * branch returns on its own. The outer catch passes any throwable through sneakyThrow. That
     * includes checked exceptions from Future.get or remote calls, which then propagate unwrapped
     * even though Runnable.run declares none.
     */
    @Override
    public final void run() {
        try {
            switch (this.taskType) {
                // Type 0 delivers a finished future's outcome to the callback. Futures that can
                // report a recorded failure directly take a fast path. Otherwise the value is read
                // with get(), which must not block because the future is required to be done
                // already.
                case 0: {
                    ResultCallback callback = (ResultCallback) this.taskTarget;
                    Future future = (PendingFuture) this.taskArg;
                    if (future instanceof FailableFuture) {
                        // tryGetFailure reports a failure without throwing. A null return means no
                        // failure is recorded, and the code falls through to get().
                        Throwable failure = ((FailableFuture) future).tryGetFailure();
                        if (failure != null) {
                            callback.onFailure(failure);
                            return;
                        }
                    }
                    Object result;
                    try {
                        if (!future.isDone()) {
                            // A future that is not done is a caller error. This exception is
                            // caught by the Throwable handler below and reaches the callback
                            // through onFailure; it does not leave run().
                            throw new IllegalStateException(StringFormatter.format("Future was expected to be done: %s", future));
                        }
                        boolean interrupted = false;
                        // Waits uninterruptibly, restoring the interrupt flag afterwards
                        while (true) {
                            try {
                                // An InterruptedException only sets the local flag and retries
                                // get(). The flag is set on the thread again once get() returns or
                                // throws, so the caller's interrupt status is preserved.
                                result = future.get();
                            } catch (InterruptedException e) {
                                interrupted = true;
                                continue;
                            } catch (Throwable e) {
                                if (interrupted) {
                                    Thread.currentThread().interrupt();
                                }
                                throw e;
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                            break;
                        }
                    } catch (ExecutionException e) {
                        // The ExecutionException is unwrapped, so the callback receives the
                        // failure the computation threw rather than the wrapper.
                        callback.onFailure(e.getCause());
                        return;
                    } catch (Throwable e) {
                        // Any other throwable from get() goes to onFailure unchanged, including a
                        // CancellationException from a cancelled future and the
                        // IllegalStateException above.
                        callback.onFailure(e);
                        return;
                    }
                    // onSuccess is called outside the try, so an exception thrown by the callback
                    // itself is not reported back through onFailure.
                    callback.onSuccess(result);
                    return;
                }
                case 1: {
                    ((ProgressHandler) this.taskArg).onProgressUpdate((ProgressUpdate) this.taskTarget);
                    return;
                }
                case 2: {
                    ((Application) this.taskArg).unregisterActivityLifecycleCallbacks((ActivityTracker) this.taskTarget);
                    return;
                }
                case 3: {
                    // Type 3 hands a loaded typeface to the holder's callback. If the holder's
                    // callback is null, the typeface is dropped without any report.
                    FontRequestHolder holder = (FontRequestHolder) this.taskArg;
                    Typeface typeface = (Typeface) this.taskTarget;
                    FontCallback callback = (FontCallback) holder.callback;
                    if (callback != null) {
                        callback.onTypefaceLoaded(typeface);
                    }
                    return;
                }
                case 4: {
                    // Type 4 starts the animations for one batch of changes. The old view moves by
                    // the change's offset while fading to transparent. The new view returns to
                    // zero translation while fading to opaque.
                    ItemChangeAnimator animator = (ItemChangeAnimator) this.taskTarget;
                    ArrayList changes = (ArrayList) this.taskArg;
                    for (ChangeInfo change : (ArrayList<ChangeInfo>) changes) {
                        ArrayList changeAnimations = animator.changeAnimations;
                        long duration = animator.changeDuration;
                        ItemHolder oldHolder = change.oldHolder;
                        View oldView;
                        if (oldHolder == null) {
                            oldView = null;
                        } else {
                            oldView = oldHolder.itemView;
                        }
                        ItemHolder newHolder = change.newHolder;
                        View newView;
                        if (newHolder != null) {
                            newView = newHolder.itemView;
                        } else {
                            newView = null;
                        }
                        // Either holder may be null. Each side is animated on its own, so a change
                        // with only an old or only a new view animates just that side.
                        if (oldView != null) {
                            ViewPropertyAnimator oldAnimation = oldView.animate().setDuration(duration);
                            // Each holder whose animation is started is recorded in
                            // changeAnimations. The listener receives 0 for the old side and 1 for
                            // the new side.
                            changeAnimations.add(change.oldHolder);
                            // The old view moves by the difference between the change's end and
                            // start. For example, fromX 10 and toX 40 give translationX 30, and
                            // fromY 5 and toY 5 give translationY 0.
                            oldAnimation.translationX(change.toX - change.fromX);
                            oldAnimation.translationY(change.toY - change.fromY);
                            oldAnimation.alpha(0.0f).setListener(new ChangeAnimationListener(animator, change, oldAnimation, oldView, 0)).start();
                        }
                        if (newView != null) {
                            ViewPropertyAnimator newAnimation = newView.animate();
                            changeAnimations.add(change.newHolder);
                            newAnimation.translationX(0.0f).translationY(0.0f).setDuration(duration).alpha(1.0f)
                                    .setListener(new ChangeAnimationListener(animator, change, newAnimation, newView, 1)).start();
                        }
                    }
                    // Once every change in the batch has been started, the list is emptied and
                    // removed from changesList, so the batch no longer sits there.
                    changes.clear();
                    animator.changesList.remove(changes);
                    return;
                }
                case 5: {
                    // Type 5 preloads each image source in the array through Glide. It uses the
                    // activity's application context, so the requests follow the application's
                    // lifecycle rather than the activity's.
                    ReadableArray sources = (ReadableArray) this.taskArg;
                    Context context = (Activity) this.taskTarget;
                    for (int index = 0; index < sources.size(); index++) {
                        ReadableMap map = sources.getMap(index);
                        ImageSource source = ImageSourceHelper.createSource(context, map);
                        // An entry whose map is null, has no uri key or has an empty uri is
                        // skipped with a console message. createSource has already been called for
                        // it at this point.
                        if (map != null && map.hasKey("uri") && !map.getString("uri").isEmpty()) {
                            ImageRequestManager requestManager = Glide.with(context.getApplicationContext());
                            Uri uri = (Uri) source.uri;
                            Object model;
                            // A data URI is loaded from the source's data string, a local source
                            // by its Uri, and a remote source as a URL object carrying the
                            // source's request headers.
                            if (uri != null && "data".equals(uri.getScheme())) {
                                model = (String) source.data;
                            } else {
                                boolean local = source.isLocal();
                                Uri sourceUri = (Uri) source.uri;
                                model = local ? sourceUri : new UrlWithHeaders(sourceUri.toString(), (RequestHeaders) source.headers);
                            }
                            ImageRequestBuilder request = requestManager.load(model).apply(ImageSourceHelper.buildOptions(context, source, map, null));
                            ImageRequestManager owner = request.requestManager;
                            // The request is sent into a preload target built from the builder's
                            // own request manager, so the image is fetched without being bound to
                            // a view.
                            request.into(new PreloadTarget(owner), request);
                        } else {
                            System.out.println("Source is null or URI is empty");
                        }
                    }
                    return;
                }
                case 6: {
                    ((ListenerRegistry) this.taskTarget).listeners.add((RegisteredListener) this.taskArg);
                    return;
                }
                case 7: {
                    // Type 7 is the body of an image-loader worker. It may first install a
                    // StrictMode policy, then runs the task. A throwable from the task is logged,
                    // not rethrown, so one failed request does not escape to the worker thread.
                    ExecutorThreadFactory factory = (ExecutorThreadFactory) this.taskTarget;
                    if (factory.preventNetworkOperations) {
                        // The policy applies to the current thread and is set before the task
                        // runs, so any network access inside the task triggers penaltyDeath, which
                        // ends the process.
                        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                    }
                    try {
                        ((Runnable) this.taskArg).run();
                    } catch (Throwable throwable) {
                        factory.throwableHandler.getClass();
                        // The throwable is logged only when the GlideExecutor tag is loggable at
                        // the level checked. Either way it is consumed here.
                        if (Log.isLoggable("GlideExecutor", 6)) {
                            SentryLogcatAdapter.e("GlideExecutor", "Request threw uncaught throwable", throwable);
                        }
                    }
                    return;
                }
                case 8: {
                    // Type 8 resumes a coroutine continuation with a future's value. A cancelled
                    // future, or a continuation whose context is no longer active, produces a
                    // CancellationException instead.
                    FutureContinuation continuation = (FutureContinuation) this.taskTarget;
                    Future future = (ListenableFuture) this.taskArg;
                    if (future.isCancelled() || !CoroutineUtils.isActive(continuation.delegate.getContext())) {
                        throw new CancellationException("ListenableFuture<V> has been canceled!");
                    }
                    try {
                        continuation.resumeWith(future.get());
                    } catch (ExecutionException executionException) {
                        // An ExecutionException with a cause resumes the continuation with a
                        // failure that wraps that cause. One without a cause is rethrown out of
                        // run().
                        Throwable cause = executionException.getCause();
                        if (cause == null) {
                            throw executionException;
                        }
                        continuation.resumeWith(new ResultFailure(cause));
                    }
                    return;
                }
                case 9: {
                    // Type 9 stores a rendered page part in the view's cache and redraws.
                    // Thumbnails go into a bounded list guarded by its own monitor, and other
                    // parts go into a priority queue.
                    DocumentView view = ((PageLoadCallback) this.taskTarget).view;
                    PagePart part = (PagePart) this.taskArg;
                    // The first part to arrive while loadState is 2 moves it to 3. Later parts
                    // find 3 and skip this step.
                    if (view.loadState == 2) {
                        view.loadState = 3;
                        LoadListener listener = view.listener;
                        listener.getClass();
                    }
                    MultiHolder cache = view.pageCache;
                    if (part.thumbnail) {
                        ArrayList thumbnails = (ArrayList) cache.second;
                        synchronized (thumbnails) {
                            ArrayList cached;
                            // Keeps at most eight cached thumbnails, recycling the oldest
                            while (true) {
                                // The oldest entries are recycled and removed until fewer than
                                // eight remain, so the list has room before the new part is
                                // checked. A list of 9 loses two entries and a list of 8 loses
                                // one; both end at 7.
                                int size = ((ArrayList) cache.second).size();
                                cached = (ArrayList) cache.second;
                                if (size < 8) {
                                    break;
                                }
                                ((PagePart) cached.remove(0)).renderedBitmap.recycle();
                            }
                            Iterator iterator = cached.iterator();
                            // A part equal to one already cached is not added and its own bitmap
                            // is recycled, while the cached copy stays. Only a part with no equal
                            // entry is appended.
                            found: {
                                while (iterator.hasNext()) {
                                    if (((PagePart) iterator.next()).equals(part)) {
                                        part.renderedBitmap.recycle();
                                        break found;
                                    }
                                }
                                cached.add(part);
                            }
                        }
                    } else {
                        // Non-thumbnail parts are handled under the lock on cache.third. makeRoom
                        // runs before the offer inside that same lock.
                        synchronized (cache.third) {
                            cache.makeRoom();
                            ((PriorityQueue) cache.first).offer(part);
                        }
                    }
                    // Both paths reach this call, so the view redraws with whichever cache
                    // received the new part.
                    view.invalidate();
                    return;
                }
                case 10: {
                    ((EventSink) this.taskTarget).handle((PendingEvent) this.taskArg);
                    return;
                }
                case 11: {
                    // Type 11 runs one task from a serial queue. The queue is asked to schedule
                    // its next task in a finally block, so a throwing task does not stall the
                    // queue, while its throwable still propagates.
                    SerialTaskQueue queue = (SerialTaskQueue) this.taskTarget;
                    try {
                        ((Runnable) this.taskArg).run();
                    } finally {
                        queue.scheduleNext();
                    }
                    return;
                }
                case 12: {
                    // Type 12 starts constraint tracking for a work spec. It finds the spec's
                    // runner under the processor lock. If a runner exists and the spec has
                    // constraints, it records the spec and the launched tracker job under the
                    // controller lock, both keyed by the spec's work id.
                    WorkProcessor processor = ((ConstraintsController) this.taskTarget).workManager.processor;
                    String workSpecId = (String) this.taskArg;
                    WorkSpecInfo workSpec = null;
                    // The processor lock is released before the controller lock is taken, so this
                    // branch never holds the two locks at the same time.
                    synchronized (processor.lock) {
                        WorkRunner runner = processor.getWorkRunner(workSpecId);
                        if (runner != null) {
                            workSpec = runner.workSpec;
                        }
                    }
                    // A spec with no runner, or one without constraints, is ignored.
                    if (workSpec != null && workSpec.hasConstraints()) {
                        ConstraintsController controller = (ConstraintsController) this.taskTarget;
                        synchronized (controller.lock) {
                            controller.trackedSpecs.put(WorkIdUtils.toWorkId(workSpec), workSpec);
                            // The tracker job is launched with the dispatcher stored in the first
                            // slot of the controller's executors, and the controller itself is
                            // passed as the last argument.
                            TrackerJob job = ConstraintJobs.launch(controller.constraintsTracker, workSpec,
                                    (TaskDispatcher) ((MultiHolder) controller.executors).first, controller);
                            controller.trackerJobs.put(WorkIdUtils.toWorkId(workSpec), job);
                        }
                    }
                    return;
                }
                case 13: {
                    // Type 13 makes a worker run in the foreground once its foreground info is
                    // available. Nothing happens if the updater's future is already in the
                    // cancelled state.
                    ForegroundUpdater updater = (ForegroundUpdater) this.taskTarget;
                    if (!(updater.future.state instanceof CancelledState)) {
                        try {
                            // A null foreground info is an error. The IllegalStateException thrown
                            // here is caught below and fails the updater's future.
                            ForegroundInfoData info = (ForegroundInfoData) ((SettableResult) this.taskArg).get();
                            if (info == null) {
                                throw new IllegalStateException("Worker was marked important (" + updater.workSpec.workerClassName
                                        + ") but did not provide ForegroundInfo");
                            }
                            WorkLogger.get().debug(ForegroundUpdater.TAG, "Updating notification for " + updater.workSpec.workerClassName);
                            SettableResult future = updater.future;
                            ForegroundDispatcher dispatcher = updater.dispatcher;
                            Context context = updater.context;
                            UUID id = updater.worker.getId();
                            dispatcher.getClass();
                            // A new result future tracks the set-foreground task on the
                            // dispatcher's executor. The updater's future is then set from it, so
                            // it takes that task's outcome.
                            SettableResult result = new SettableResult();
                            dispatcher.taskExecutor.execute(new SetForegroundTask(dispatcher, result, id, info, context, 0));
                            future.setFuture(result);
                        } catch (Throwable throwable) {
                            // Any failure, including one from reading the info future, completes
                            // the updater's future exceptionally instead of leaving run().
                            updater.future.setException(throwable);
                        }
                    }
                    return;
                }
                case 14: {
                    // Type 14 reads a worker's result from its result future. onWorkFinished is
                    // called in a finally block, so it runs on every return and exception path of
                    // this branch.
                    String workSpecId = (String) this.taskArg;
                    WorkRunner runner = (WorkRunner) this.taskTarget;
                    WorkSpecInfo workSpec = runner.workSpec;
                    try {
                        Exception failure;
                        try {
                            if (false) {
                                throw (ExecutionException) null;
                            }
                            WorkResult result = (WorkResult) runner.resultFuture.get();
                            // A null result is logged as a failure, and runner.result keeps its
                            // previous value.
                            if (result == null) {
                                WorkLogger.get().error(WorkRunner.TAG, workSpec.workerClassName + " returned a null result. Treating it as a failure.");
                                return;
                            }
                            WorkLogger.get().debug(WorkRunner.TAG, workSpec.workerClassName + " returned a " + result + ".");
                            // Only a non-null result is stored on the runner, before
                            // onWorkFinished runs in the finally block.
                            runner.result = result;
                            return;
                        } catch (CancellationException cancellationException) {
                            WorkLogger logger = WorkLogger.get();
                            String tag = WorkRunner.TAG;
                            String message = workSpecId + " was cancelled";
                            if (logger.loggingLevel <= 4) {
                                Log.i(tag, message, cancellationException);
                            }
                            return;
                        } catch (InterruptedException interruptedException) {
                            failure = interruptedException;
                        } catch (ExecutionException executionException) {
                            failure = executionException;
                        }
                        // Interruption and execution failure share this one error log, with the
                        // exception attached as its cause.
                        WorkLogger.get().errorWithCause(WorkRunner.TAG, workSpecId + " failed because it threw an exception/error", failure);
                    } finally {
                        runner.onWorkFinished();
                    }
                    return;
                }
                case 15: {
                    // Type 15 handles a sign-in response. On success it checks the nested account
                    // response, builds an account accessor from its binder, and hands the accessor
                    // and the scopes to the connection. A failure status is reported as a
                    // connection failure. The sign-in client is disconnected on each of these
                    // outcomes.
                    SignInHandler handler = (SignInHandler) this.taskTarget;
                    SignInResponse response = (SignInResponse) this.taskArg;
                    handler.getClass();
                    ConnectionStatus status = response.status;
                    if (status.isSuccess()) {
                        AccountResponse accountResponse = response.accountResponse;
                        // When the outer status is a success, the account response must be
                        // present.
                        Checks.checkNotNull(accountResponse);
                        ConnectionStatus accountStatus = accountResponse.status;
                        if (!accountStatus.isSuccess()) {
                            String description = String.valueOf(accountStatus);
                            Exception exception = new Exception();
                            // The fresh Exception records the current stack in the log. The
                            // connection is then failed with the account status, and the client is
                            // disconnected before returning.
                            SentryLogcatAdapter.wtf("SignInCoordinator",
                                    "Sign-in succeeded with resolve account failure: ".concat(description), exception);
                            handler.connection.onConnectionFailed(accountStatus);
                            handler.client.disconnect();
                            return;
                        }
                        ApiConnection connection = handler.connection;
                        IBinder binder = accountResponse.accountAccessor;
                        AccountAccessor accessor;
                        if (binder == null) {
                            accessor = null;
                        } else {
                            // queryLocalInterface returns the implementation itself when the
                            // binder lives in this process. Otherwise a proxy is built that
                            // forwards calls across the binder under the same descriptor.
                            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                            if (localInterface instanceof AccountAccessor) {
                                accessor = (AccountAccessor) localInterface;
                            } else {
                                accessor = new AccountAccessorProxy(binder, "com.google.android.gms.common.internal.IAccountAccessor", 6);
                            }
                        }
                        Set scopes = handler.scopes;
                        connection.getClass();
                        // Both the accessor and the scopes are needed. If either is null, the
                        // connection is failed with a newly built status instead.
                        if (accessor != null && scopes != null) {
                            connection.accountAccessor = accessor;
                            connection.scopes = scopes;
                            // The remote service is requested immediately only when the connection
                            // is already connected. Otherwise only the stored accessor and scopes
                            // change.
                            if (connection.connected) {
                                ((BaseApiClient) (ApiClient) connection.client).getRemoteService(accessor, scopes);
                            }
                        } else {
                            SentryLogcatAdapter.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                            connection.onConnectionFailed(new ConnectionStatus(4, null, null));
                        }
                    } else {
                        handler.connection.onConnectionFailed(status);
                    }
                    handler.client.disconnect();
                    return;
                }
                case 16: {
                    // Type 16 is a cleanup loop. It blocks on the reference queue, and for each
                    // dequeued reference it removes the reference from its own set and clears it,
                    // until the set in taskTarget is empty.
                    ReferenceQueue queue = (ReferenceQueue) this.taskArg;
                    // Drains collected references until none are tracked; interrupts are ignored
                    while (!((Set) this.taskTarget).isEmpty()) {
                        try {
                            TrackedReference reference = (TrackedReference) queue.remove();
                            // If removing the reference from its set returns false, the reference
                            // is skipped without being cleared.
                            if (!reference.references.remove(reference)) {
                                continue;
                            }
                            // The reference is cleared only after it has been removed from its
                            // set, and the cleaner is then dereferenced.
                            reference.clear();
                            reference.cleaner.getClass();
                        } catch (InterruptedException interruptedException) {
                        }
                    }
                    return;
                }
                case 17: {
                    // Type 17 runs the callable and completes the task with its value. A
                    // TaskException is passed on as is, and any other Exception is wrapped in a
                    // TaskException with a general message. Errors are not caught and leave run().
                    Callable callable = (Callable) this.taskArg;
                    TaskCompletion completion = (TaskCompletion) this.taskTarget;
                    Object result;
                    try {
                        result = callable.call();
                    } catch (TaskException taskException) {
                        completion.setException(taskException);
                        return;
                    } catch (Exception exception) {
                        completion.setException(new TaskException("Internal error has occurred when executing ML Kit tasks", exception));
                        return;
                    }
                    // setResult is outside the try, so an exception from it is not turned into
                    // setException.
                    completion.setResult(result);
                    return;
                }
                case 18: {
                    // Type 18 has the service client run a service task that carries the app info
                    // and the receiver. The app info is read only after the thread and
                    // initialization checks.
                    MeasurementServiceClient client = ((AppMeasurementDynamiteService) this.taskTarget).c.getServiceClient();
                    RemoteResultReceiver receiver = (RemoteResultReceiver) this.taskArg;
                    client.checkThread();
                    client.checkInitialized();
                    AppInfo appInfo = client.getAppInfo(false);
                    client.runOnService(new ServiceTask(22, client, appInfo, receiver));
                    return;
                }
                case 19: {
                    // Type 19 sends the stored session id to the receiver when analytics storage
                    // consent is granted, the session has not expired at the current time, and the
                    // stored id is nonzero. In every other case the receiver gets a null result.
                    RemoteResultReceiver receiver = (RemoteResultReceiver) this.taskArg;
                    EventDispatcher2 dispatcher = (EventDispatcher2) this.taskTarget;
                    SessionManager sessionManager = ((MeasurementHost) dispatcher.host).sessionManager;
                    MeasurementHost.requireCreated(sessionManager);
                    MeasurementHost host = (MeasurementHost) sessionManager.host;
                    MeasurementPrefs prefs = host.prefs;
                    MeasurementHost.requireInitialized(prefs);
                    Long sessionId;
                    if (!prefs.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                        MeasurementLogger logger = host.logger;
                        MeasurementHost.requireLogger(logger);
                        logger.debug.log("Analytics storage consent denied; will not get session id");
                        sessionId = null;
                    } else {
                        MeasurementHost.requireInitialized(prefs);
                        host.clock.getClass();
                        // Expiry is judged against System.currentTimeMillis(); the host clock is
                        // only dereferenced.
                        if (!prefs.isSessionExpired(System.currentTimeMillis())) {
                            MeasurementHost.requireInitialized(prefs);
                            // A stored id of 0 is treated as absent and reported to the receiver
                            // as null rather than 0.
                            if (prefs.sessionId.get() != 0L) {
                                MeasurementHost.requireInitialized(prefs);
                                sessionId = prefs.sessionId.get();
                            } else {
                                sessionId = null;
                            }
                        } else {
                            sessionId = null;
                        }
                    }
                    if (sessionId != null) {
                        MeasurementUtils utils = ((MeasurementHost) dispatcher.host).utils;
                        MeasurementHost.requireInitialized(utils);
                        utils.sendLong(receiver, sessionId);
                    } else {
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            // A null result tells the receiver that no session id is available. A
                            // RemoteException from the send is logged, not rethrown.
                            receiver.sendResult(null);
                        } catch (RemoteException remoteException) {
                            MeasurementLogger logger = ((MeasurementHost) dispatcher.host).logger;
                            MeasurementHost.requireLogger(logger);
                            logger.error.logValue(remoteException, "getSessionId failed with exception");
                        }
                    }
                    return;
                }
                case 20: {
                    // Type 20 applies proposed consent settings only if their source outranks the
                    // source of the stored settings. It persists the serialized form and then
                    // notifies the service. A proposal with lower precedence is only logged as a
                    // warning.
                    EventDispatcher2 dispatcher = (EventDispatcher2) this.taskTarget;
                    MeasurementHost host = (MeasurementHost) dispatcher.host;
                    MeasurementPrefs prefs = host.prefs;
                    MeasurementLogger logger = host.logger;
                    MeasurementHost.requireInitialized(prefs);
                    prefs.checkThread();
                    prefs.checkThread();
                    // The stored settings are parsed from preferences. parse receives null when no
                    // settings have been saved.
                    ConsentSettings stored = ConsentSettings.parse(prefs.getPreferences().getString("dma_consent_settings", null));
                    ConsentSettings proposed = (ConsentSettings) this.taskArg;
                    int source = proposed.source;
                    if (ConsentSources.isHigherPriority(source, stored.source)) {
                        SharedPreferences.Editor editor = prefs.getPreferences().edit();
                        editor.putString("dma_consent_settings", proposed.serialized);
                        // apply() writes to disk asynchronously, so the service update below can
                        // start before the write finishes. The in-memory preferences already hold
                        // the new value.
                        editor.apply();
                        MeasurementHost.requireLogger(logger);
                        logger.verbose.logValue(proposed, "Setting DMA consent(FE)");
                        MeasurementHost currentHost = (MeasurementHost) dispatcher.host;
                        // A client that supports consent updates gets a dedicated consent task.
                        // Otherwise, if it supports app-info updates, the full app info is sent
                        // again. If it supports neither, the service is not notified.
                        if (currentHost.getServiceClient().supportsConsentUpdate()) {
                            MeasurementServiceClient client = currentHost.getServiceClient();
                            client.checkThread();
                            client.checkInitialized();
                            client.runOnService(new ConsentUpdateTask(client, 1));
                        } else {
                            MeasurementServiceClient client = currentHost.getServiceClient();
                            client.checkThread();
                            client.checkInitialized();
                            if (client.supportsAppInfoUpdate()) {
                                AppInfo appInfo = client.getAppInfo(false);
                                client.runOnService(new AppInfoTask(client, appInfo, 1));
                            }
                        }
                    } else {
                        MeasurementHost.requireLogger(logger);
                        logger.warn.logValue(source, "Lower precedence consent source ignored, proposed source");
                    }
                    return;
                }
                case 21: {
                    // Type 21 records a new id in the tracker. The tracked ids are reset only when
                    // a previous id existed and differs from the new one. For example, null to A
                    // keeps the ids, A to A keeps them, and A to B resets them.
                    MeasurementHost host = (MeasurementHost) ((EventDispatcher2) this.taskArg).host;
                    IdTracker tracker = host.getIdTracker();
                    String newId = (String) this.taskTarget;
                    String currentId = tracker.currentId;
                    boolean changed = currentId != null && !currentId.equals(newId);
                    // The new id is stored before resetIds runs, so the reset happens with the new
                    // id already current.
                    tracker.currentId = newId;
                    if (changed) {
                        host.getIdTracker().resetIds();
                    }
                    return;
                }
                case 22: {
                    // Type 22 asks the bound service to reset data for the given app info. With no
                    // service bound, it only logs an error.
                    MeasurementServiceClient client = (MeasurementServiceClient) this.taskTarget;
                    MeasurementService service = client.service;
                    MeasurementHost host = (MeasurementHost) client.host;
                    if (service == null) {
                        MeasurementLogger logger = host.logger;
                        MeasurementHost.requireLogger(logger);
                        logger.error.log("Failed to reset data on the service: not connected to service");
                    } else {
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            service.resetData((AppInfo) this.taskArg);
                        } catch (RemoteException remoteException) {
                            MeasurementLogger logger = host.logger;
                            MeasurementHost.requireLogger(logger);
                            logger.error.logValue(remoteException, "Failed to reset data on the service: remote exception");
                        }
                        // When a service is bound, onServiceUsed runs after the call whether the
                        // call succeeded or raised a RemoteException.
                        client.onServiceUsed();
                    }
                    return;
                }
                case 23: {
                    // Type 23 reports the current screen to the service. A null screen is sent as
                    // null name and class with id 0. Both forms carry this app's package name.
                    MeasurementServiceClient client = (MeasurementServiceClient) this.taskTarget;
                    MeasurementService service = client.service;
                    MeasurementHost host = (MeasurementHost) client.host;
                    if (service == null) {
                        MeasurementLogger logger = host.logger;
                        MeasurementHost.requireLogger(logger);
                        logger.error.log("Failed to send current screen to service");
                    } else {
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            ScreenInfo screen = (ScreenInfo) this.taskArg;
                            if (screen == null) {
                                service.setCurrentScreen(null, null, 0L, host.context.getPackageName());
                            } else {
                                long screenId = screen.screenId;
                                service.setCurrentScreen(screen.screenName, screen.screenClass, screenId, host.context.getPackageName());
                            }
                            // Unlike type 22, onServiceUsed is called only when the remote call
                            // succeeds.
                            client.onServiceUsed();
                        } catch (RemoteException remoteException) {
                            MeasurementLogger logger = ((MeasurementHost) client.host).logger;
                            MeasurementHost.requireLogger(logger);
                            logger.error.logValue(remoteException, "Failed to send current screen to the service");
                        }
                    }
                    return;
                }
                case 24: {
                    this.onServiceConnected();
                    return;
                }
                case 25: {
                    this.timeoutRequest();
                    return;
                }
                case 26: {
                    // Type 26 adds the runnable to the scheduler's pending list, creating the list
                    // on first use, then asks the scheduler to run its pending tasks, so this task
                    // may run together with others already waiting.
                    MeasurementScheduler scheduler = (MeasurementScheduler) this.taskArg;
                    scheduler.ensureInitialized();
                    Runnable runnable = (Runnable) this.taskTarget;
                    scheduler.getWorker().checkThread();
                    if (scheduler.pendingTasks == null) {
                        scheduler.pendingTasks = new ArrayList<>();
                    }
                    scheduler.pendingTasks.add(runnable);
                    scheduler.runPendingTasks();
                    return;
                }
                case 27: {
                    // Type 27 stores the account info. A failure is logged as a warning naming the
                    // config package and then ignored.
                    FlagReader reader = (FlagReader) this.taskArg;
                    AccountInfo account = (AccountInfo) this.taskTarget;
                    try {
                        AccountStore.store(account);
                    } catch (Exception exception) {
                        String configPackage = reader.configPackage;
                        // The capacity is the package name's length plus 73 for the fixed text
                        // around it. A null package counts as the four characters of "null"
                        // through String.valueOf.
                        int length = String.valueOf(configPackage).length();
                        SentryLogcatAdapter.w("FlagStore",
                                StringBuilders.appendAll(new StringBuilder(length + 73), "Failed to store account on flag read for: ",
                                        configPackage, " which may lead to stale flags."), exception);
                    }
                    return;
                }
                case 28: {
                    // Type 28 runs a task on a sequential runner and records the current thread as
                    // the runner's active thread while it runs. The previous value must be null,
                    // so a run that overlaps another fails the state check.
                    SequentialRunner runner = (SequentialRunner) this.taskArg;
                    AtomicReference runningThread = (AtomicReference) runner.runningThread;
                    boolean idle = (Thread) runningThread.getAndSet(Thread.currentThread()) == null;
                    Checks.checkState(idle);
                    Runnable runnable = (Runnable) this.taskTarget;
                    try {
                        runnable.run();
                    } catch (Throwable throwable) {
                        try {
                            // On failure the active thread is cleared and the next task is started
                            // before rethrowing. A throwable from that step is attached as
                            // suppressed, so the task's own throwable is the one that propagates.
                            runningThread.set(null);
                            runner.runNext();
                        } catch (Throwable suppressed) {
                            throwable.addSuppressed(suppressed);
                        }
                        throw throwable;
                    }
                    // On success the same two steps run in the same order. The slot is cleared
                    // first, so it is empty when runNext is called.
                    runningThread.set(null);
                    runner.runNext();
                    return;
                }
                default: {
                    // Any other type runs the Callable in taskTarget and completes the TaskResult
                    // in taskArg. Exceptions are stored as they are; other throwables, such as
                    // errors, are wrapped in a RuntimeException first.
                    TaskResult taskResult = (TaskResult) this.taskArg;
                    try {
                        taskResult.setResult(((Callable) this.taskTarget).call());
                    } catch (Exception exception) {
                        taskResult.setException(exception);
                    } catch (Throwable throwable) {
                        taskResult.setException(new RuntimeException(throwable));
                    }
                    return;
                }
            }
        } catch (Throwable undeclared) {
            // sneakyThrow always throws. The throw keyword in front of the call only tells Java's
            // flow analysis that this path ends here.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Gives type 0 a description naming this class and the callback, built by appending one value
     * entry to the builder's linked list. Every other type uses Object's default string.
     */
    @Override
    public String toString() {
        switch (this.taskType) {
            case 0: {
                DescriptionBuilder builder = new DescriptionBuilder(TaskRunner.class.getSimpleName(), 23);
                ResultCallback callback = (ResultCallback) this.taskTarget;
                ValueEntry entry = new ValueEntry(7, false);
                ((ValueEntry) builder.tail).next = entry;
                builder.tail = entry;
                entry.value = callback;
                return builder.toString();
            }
            default: {
                return super.toString();
            }
        }
    }

    /**
     * General constructor taking the argument first. The caller supplies the type code, so any
     * branch, including the default, can be built with it.
     */
    public TaskRunner(Object arg, int type, Object target) {
        this.taskType = type;
        this.taskArg = arg;
        this.taskTarget = target;
    }

    /**
     * Fixes type 26, storing the scheduler as the argument and the runnable as the target for
     * run() to queue.
     */
    public TaskRunner(TaskOwner owner, MeasurementScheduler scheduler, Runnable runnable) {
        this.taskType = 26;
        this.taskArg = scheduler;
        this.taskTarget = runnable;
    }

    /**
     * Equivalent to the three-argument form except that it takes the target before the argument
     * and the type first.
     */
    public TaskRunner(int type, Object target, Object arg, boolean unused) {
        this.taskType = type;
        this.taskTarget = target;
        this.taskArg = arg;
    }

    /**
     * Builds a screen report (type 23). The client is null-checked here. A null screen is allowed,
     * and run() sends it as a cleared screen.
     */
    public TaskRunner(MeasurementServiceClient client, ScreenInfo screen) {
        this.taskType = 23;
        this.taskArg = screen;
        Objects.requireNonNull(client);
        this.taskTarget = client;
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T has no effect at run time because of erasure, so the original throwable
        // object is thrown. At the call site T is inferred as RuntimeException, so callers need no
        // throws clause.
        throw (T) thrown;
    }
}
