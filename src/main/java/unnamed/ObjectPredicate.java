/*
 * Single-method check that says whether an arbitrary object matches.
 */
package unnamed;

public interface ObjectPredicate {
    boolean test(Object obj);
}
