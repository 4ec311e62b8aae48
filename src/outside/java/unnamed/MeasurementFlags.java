/*
 * Declares one boolean flag, default false, through the registry's shared factory.
 */
package unnamed;

public final class MeasurementFlags {
    public static final BooleanFlag disableFirebaseInstanceId = FlagRegistry.factory.createFlag("measurement.integration.disable_firebase_instance_id", false);
}
