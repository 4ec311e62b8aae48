/*
 * A positive whole number of days used as a time unit, compared by day count and printed in weeks
 * when the count divides by seven.
 */
package unnamed;

public final class DayDuration extends TimeUnitBase {
    public static final DayDurationCompanion Companion = new DayDurationCompanion();
    public final int days;

    public DayDuration(int days) {
        this.days = days;
        // Zero and negative counts are rejected, so every built instance has days of at least 1.
        if(days <= 0) {
            Failures.illegalArgument(StringParts.wrap(days, "Unit duration must be positive, but was ", " days."));
            throw null;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if(this != other) {
            if(other instanceof DayDuration) {
                return this.days == ((DayDuration)other).days;
            }

            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // XOR with 0x10000 flips bit 16, so 7 days hashes to 0x10007.
        return this.days ^ 0x10000;
    }

    @Override
    public final String toString() {
        // 14 days prints as format(2, "WEEK"); 10 days prints as format(10, "DAY").
        return this.days % 7 == 0 ? UnitFormatter.format(this.days / 7, "WEEK") : UnitFormatter.format(this.days, "DAY");
    }
}
