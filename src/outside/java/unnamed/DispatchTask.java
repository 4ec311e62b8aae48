/*
 * Wraps one queued event and its arguments as a Runnable that, when run, has the owner dispatcher
 * prepare the event and then handle it with the stored value and flag.
 */
package unnamed;

public final class DispatchTask implements Runnable {
    public final int mode;
    public final QueuedEvent item;
    public final long value;
    public final boolean flag;
    public final EventDispatcher2 owner;

    public DispatchTask(EventDispatcher2 owner, QueuedEvent item, long value, boolean flag, int mode) {
        this.mode = mode;
        this.item = item;
        this.value = value;
        this.flag = flag;
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both branches make the same two calls in the same order, so mode does not change what
        // runs.
        switch (this.mode) {
            case 0:
                this.owner.prepareEvent(this.item);
                this.owner.handleEvent(this.item, this.value, this.flag);
                break;
            default:
                this.owner.prepareEvent(this.item);
                this.owner.handleEvent(this.item, this.value, this.flag);
                break;
        }
    }
}
