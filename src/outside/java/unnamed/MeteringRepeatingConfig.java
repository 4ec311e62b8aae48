/*
 * Settings for a metering-repeating use case, held in a mutable options map that is filled in once
 * by the constructor and returned by getConfig.
 */
package unnamed;

import java.util.UUID;

public final class MeteringRepeatingConfig implements UseCaseSettings {
    public final MutableOptions config;

    public MeteringRepeatingConfig() {
        MutableOptions options = MutableOptions.create();
        this.config = options;
        SessionOptionUnpacker unpacker = new SessionOptionUnpacker();
        options.insert(UseCaseSettings.SESSION_UNPACKER_OPTION, unpacker);
        // The input format is stored as a boxed Integer.
        options.insert(ImageInputSettings.INPUT_FORMAT_OPTION, Integer.valueOf(34));
        options.insert(TargetSettings.TARGET_CLASS_OPTION, MeteringRepeatingTarget.class);
        // The random UUID suffix gives every instance a different target name, even though all of
        // them share the same target class.
        options.insert(TargetSettings.TARGET_NAME_OPTION, MeteringRepeatingTarget.class.getCanonicalName() + "-" + UUID.randomUUID());
    }

    @Override
    public final ConfigOptions getConfig() {
        return this.config;
    }

    @Override
    public final CaptureKind getType() {
        return CaptureKind.METERING_REPEATING;
    }
}
