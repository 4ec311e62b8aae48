/*
 * Declares a single method that creates a Handle from a HandleSpec.
 */
package unnamed;

public interface HandleFactory {
    Handle create(HandleSpec spec);
}
