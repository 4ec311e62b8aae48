/*
 * A seek map for a source with no known duration: every position clamps to 0 and the duration
 * reports -1.
 */
package unnamed;

public final class UnknownDurationSource extends BitrateSeekMap implements PositionSeeker {
    @Override
    public final long clampPosition(long position) {
        // The requested position is ignored.
        return 0L;
    }

    @Override
    public final int getSentinelValue() {
        return 0x80000001;
    }

    @Override
    public final long getUnknownDuration() {
        return -1L;
    }

    public UnknownDurationSource(long value) {
        super(value);
    }
}
