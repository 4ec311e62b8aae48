/*
 * Pairs a value with an EntryDescriptor of kind 4 built from two value types and that value.
 */
package unnamed;

public final class ArgHolder {
    public final EntryDescriptor wrapper;
    public final Object value;

    public ArgHolder(ValueType type1, ValueType type2, Object _value) {
        this.wrapper = new EntryDescriptor(4, type1, type2, _value);
        this.value = _value;
    }
}
