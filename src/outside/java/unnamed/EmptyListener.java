/*
 * Listener implementation that declares nothing and takes all its behaviour from Listener.
 */
package unnamed;

public final class EmptyListener implements Listener {
}
