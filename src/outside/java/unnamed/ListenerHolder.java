/*
 * A type that accepts a single StateListener through a setter.
 */
package unnamed;

public interface ListenerHolder {
    void setListener(StateListener listener);
}
