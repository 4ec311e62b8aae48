package unnamed;

public final class DispatchTask implements Runnable {
    public final int mode;
    public final QueuedEvent item;
    public final long value;
    public final boolean flag;
    public final EventDispatcher2 owner;

    public DispatchTask(EventDispatcher2 eventDispatcher2, QueuedEvent eventTask, long j, boolean z, int i) {
        this.mode = i;
        this.item = eventTask;
        this.value = j;
        this.flag = z;
        this.owner = eventDispatcher2;
    }

    /**
     * Every mode runs the same steps, so mode does not change the outcome. prepareEvent runs
     * before handleEvent, which gets the captured value and flag.
     */
    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        long j = this.value;
        boolean z = this.flag;
        QueuedEvent eventTask = this.item;
        EventDispatcher2 eventDispatcher2 = this.owner;
        switch (i) {
            case 0:
                eventDispatcher2.prepareEvent(eventTask);
                eventDispatcher2.handleEvent(eventTask, j, z);
                break;
            default:
                eventDispatcher2.prepareEvent(eventTask);
                eventDispatcher2.handleEvent(eventTask, j, z);
                break;
        }
    }
}
