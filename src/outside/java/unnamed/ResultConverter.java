/*
 * Maps an input to a result according to a type fixed at construction. Some types return
 * constants, one looks up video encoder details, one checks a list for TRUE, and any other type
 * turns a list of WorkRecord into a list of WorkStatus.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

public final class ResultConverter implements ValueMapper {
    public final int type;

    public ResultConverter(int type) {
        this.type = type;
    }

    @Override
    public final Object apply(Object input) {
        // Types 1, 4 and 6 return null; type 0 returns TRUE; type 3 returns FALSE; any value
        // outside 0 to 7 takes the default branch.
        switch(this.type) {
            case 7: {
                EncoderInput encoderInput = (EncoderInput)input;
                VideoEncoderDetails details;
                try {
                    // If the lookup fails, the failure is logged as a warning and the result is
                    // null rather than an exception.
                    details = EncoderInfoLookup.find(EncoderConfigs.toConfig(encoderInput), null);
                }
                catch(EncoderLookupException e) {
                    Logs.warn("VideoEncoderInfoImpl", "Unable to find a VideoEncoderInfoImpl", e);
                    details = null;
                }

                return details;
            }
            case 6: {
                return null;
            }
            case 5: {
                return StateFlags.Y;
            }
            case 4: {
                return null;
            }
            case 3: {
                return Boolean.FALSE;
            }
            case 2: {
                // An empty list, or a list with no Boolean.TRUE, gives FALSE.
                return Boolean.valueOf(((List)input).contains(Boolean.TRUE));
            }
            case 1: {
                return null;
            }
            case 0: {
                return Boolean.TRUE;
            }
            default: {
                // The input must be a list of WorkRecord; a null input returns null.
                Iterable records = (List)input;
                ArrayList statuses;
                if(records != null) {
                    // The list is presized from the iterable's size when available, otherwise from
                    // 10.
                    statuses = new ArrayList(CollectionSizes.sizeOrDefault(records, 10));
                    for(WorkRecord record : (Iterable<WorkRecord>)records) {
                        ArrayList progressList = record.progress;
                        // Only the first progress entry is used, with WorkData.EMPTY when the list
                        // is empty.
                        WorkData progress = !progressList.isEmpty() ? (WorkData)progressList.get(0) : WorkData.EMPTY;
                        // A malformed id string makes UUID.fromString throw
                        // IllegalArgumentException.
                        UUID id = UUID.fromString(record.id);
                        int state = record.state;
                        HashSet tags = new HashSet<>(record.tags);
                        WorkData output = record.output;
                        int runAttemptCount = record.runAttemptCount;
                        int generation = record.generation;
                        WorkConstraints constraints = record.constraints;
                        long initialDelay = record.initialDelay;
                        long interval = record.interval;
                        // A record counts as periodic exactly when its interval is nonzero; for
                        // example, interval 0 gives a null periodInfo.
                        boolean periodic = interval != 0L;
                        PeriodInfo periodInfo = periodic ? new PeriodInfo(interval, record.flexInterval) : null;
                        long nextRunTime;
                        // Only records in state 1 get a computed next run time; the first flag is
                        // true when such a record has already made at least one run attempt.
                        if(record.state == 1) {
                            nextRunTime = RunTimeCalculator.nextRunTime(record.state == 1 && runAttemptCount > 0, runAttemptCount, record.backoffPolicy, record.backoffDelay, record.lastEnqueueTime, record.periodCount, periodic, initialDelay, record.flexInterval, interval, record.scheduleOverride);
                        }
                        else {
                            // Long.MAX_VALUE stands in for the next run time of records in every
                            // other state.
                            nextRunTime = 0x7FFFFFFFFFFFFFFFL;
                        }

                        statuses.add(new WorkStatus(id, state, tags, output, progress, runAttemptCount, generation, constraints, initialDelay, periodInfo, nextRunTime, record.stopReason));
                    }
                }
                else {
                    statuses = null;
                }

                return statuses;
            }
        }
    }
}
