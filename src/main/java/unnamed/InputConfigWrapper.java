/*
 * Wraps a camera2 InputConfiguration so it can be held as a plain object, with equality, hashing
 * and text all taken from the wrapped configuration.
 */
package unnamed;

import android.hardware.camera2.params.InputConfiguration;

import java.util.Objects;

public class InputConfigWrapper {
    public final InputConfiguration config;

    public InputConfigWrapper(Object config) {
        // The argument must be an InputConfiguration, or the cast throws ClassCastException.
        this.config = (InputConfiguration)config;
    }

    @Override
    public final boolean equals(Object other) {
        if(!(other instanceof InputConfigWrapper)) {
            return false;
        }

        // Objects.equals also lets two wrappers with null configurations compare equal.
        return Objects.equals(this.config, ((InputConfigWrapper)other).config);
    }

    @Override
    public final int hashCode() {
        return this.config.hashCode();
    }

    @Override
    public final String toString() {
        return this.config.toString();
    }
}
