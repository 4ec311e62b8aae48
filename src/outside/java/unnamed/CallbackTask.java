/*
 * Applies a continuation to a finished input task and reports the outcome to a completion sink,
 * with index choosing the mode. Index 0 hands the continuation's return value to setResult, and
 * any other index treats it as a follow-up pending task. Cancellation maps to setCancelled and any
 * other exception to setException.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class CallbackTask implements Runnable
{
    public final TaskContinuation source;
    public final PendingTask input;
    public final TaskCompletion callback;

    public CallbackTask(TaskContinuation source, PendingTask input, TaskCompletion callback, int index) {
        this.index = index;
        this.source = source;
        this.input = input;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                try {
                    callback.setResult(source.then(input));
                } catch (CancellationException e) {
                    callback.setCancelled();
                } catch (Exception e) {
                    callback.setException(e);
                }
                return;
            default:
                try {
                    PendingTask result = (PendingTask) source.then(input);
                    if (result == null) {
                        callback.setResult(null);
                    } else {
                        // Registers a listener, run via DirectExecutors.immediate, that passes the
                        // follow-up's outcome to the same callback.
                        result.addListener(new ForwardingListener(callback, 1), DirectExecutors.immediate);
                    }
                } catch (CancellationException e) {
                    callback.setCancelled();
                } catch (Exception e) {
                    callback.setException(e);
                }
                return;
        }
    }

    public final int index;
}
