/*
 * Holds one shared MapEntryMetadata built from two STRING field types and an empty string.
 */
package unnamed;

public abstract class ColumnConstants
{
    public static final MapEntryMetadata EMPTY_STRING = new MapEntryMetadata(ProtoFieldType.STRING, ProtoFieldType.STRING, "");
}
