/*
 * Wraps a zip entry as a named item labelled with the entry's CRC as text, which is "-1" when the
 * CRC is unknown. Items sort by name, while equality and hashing use the entry and index.
 */
package unnamed;

import java.util.zip.ZipEntry;

public final class ZipEntryItem extends NamedItem implements Comparable {
    public final ZipEntry entry;
    public final int index;

    public ZipEntryItem(String name, ZipEntry zipEntry, int index) {
        super(name, String.valueOf(zipEntry.getCrc()));
        this.entry = zipEntry;
        this.index = index;
    }

    @Override
    public final int compareTo(Object o) {
        return this.name.compareTo(((ZipEntryItem) o).name);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (ZipEntryItem.class != other.getClass()) {
            return false;
        }
        ZipEntryItem item = (ZipEntryItem) other;
        // Equality ignores the name while compareTo uses only the name, so two items can compare
        // as 0 and still be unequal.
        return this.entry.equals(item.entry) && this.index == item.index;
    }

    @Override
    public final int hashCode() {
        // Built from the same two fields that equals compares, so equal items hash alike.
        return this.entry.hashCode() + (this.index * 31);
    }
}
