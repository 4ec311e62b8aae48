package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * A {@link Dispatcher} that wraps each call in a remote or a local call, depending on
 * the source of its request, and hands it on to the wrapped {@link Dispatcher}.
 */
public final class ThrottledDispatcher implements Dispatcher {
    public final Cache cache;
    public final Executor executorService;
    public final RetryController retryController;
    public final BackoffController backoffController;
    public final DispatchLogger logger;
    public final boolean precheck;
    public final Dispatcher delegate;
    public final int throttleLimit;
    public final OperationQueue operationQueue;

    public ThrottledDispatcher(
        Cache cache,
        ExecutorService executorService,
        RetryController retryController,
        BackoffController backoffController,
        DispatchLogger logger,
        boolean precheck,
        Dispatcher delegate,
        int throttleLimit,
        OperationQueue operationQueue) {
        this.cache = cache;
        this.executorService = executorService;
        this.retryController = retryController;
        this.backoffController = backoffController;
        this.logger = logger;
        this.precheck = precheck;
        this.delegate = delegate;
        this.throttleLimit = throttleLimit;
        this.operationQueue = operationQueue;
    }

    @Override
    public final void dispatch(Call normalCall, Sink sink) {
        Tracing.isEnabled();
        // Remote sources get a call with its own parser; all others a local call.
        DispatchedCall httpCall = RemoteSources.matches(sink.request.source) || CustomRemoteSources.matches(sink.request.source)
            ? new RemoteCall(this, normalCall, sink, new SourceParser(cache), backoffController, throttleLimit)
            : new LocalCall(this, normalCall, sink, throttleLimit);

        delegate.dispatch(httpCall, sink);
    }
}
