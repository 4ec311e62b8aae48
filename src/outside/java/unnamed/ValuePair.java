/*
 * Holds a PairKey together with a value; both fields are final.
 */
package unnamed;

public final class ValuePair {
    public final PairKey key;

    public final Object value;

    public ValuePair(PairKey key, Object value) {
        this.key = key;
        this.value = value;
    }
}
