/*
 * An async transform that ignores its input and returns an already-completed future holding a
 * CaptureTask, built from the owner's pipeline requests for the stored index, count and limit.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class CacheFetchFunction implements AsyncTransform {
    public final Camera2Controller owner;
    public final int index;
    public final int count;
    public final int limit;

    public CacheFetchFunction(Camera2Controller camera2Controller, int index, int count, int limit) {
        this.owner = camera2Controller;
        this.index = index;
        this.count = count;
        this.limit = limit;
    }

    @Override
    public final ListenableFuture apply(Object input) {
        CapturePipeline pipeline = this.owner.pipeline;
        int count = this.count;
        // The pipeline's executor is cast to TaskScheduler, and the same count goes to both
        // createRequests and the task.
        return FutureHelpers.immediateFuture(new CaptureTask(pipeline
            .createRequests(this.index, count, this.limit), (TaskScheduler) pipeline.executor, count));
    }
}
