/*
 * Builds one shared ConverterSet at class load, with converters for three types and a fallback
 * converter for everything else.
 */
package unnamed;

import java.util.HashMap;

public abstract class ConverterRegistry {
    public static final ConverterSet registry;

    static {
        HashMap converters = new HashMap<>();
        HashMap valueConverters = new HashMap<>();
        // Each registration replaces any value converter for the same type
        converters.put(ConverterRegistry.class, RegistryConverter.INSTANCE);
        // Only removals ever touch valueConverters, so it stays empty and the set gets an empty
        // value map.
        valueConverters.remove(ConverterRegistry.class);
        converters.put(ConvertedRecord.class, RecordConverter.INSTANCE);
        valueConverters.remove(ConvertedRecord.class);
        converters.put(ConvertedItem.class, ItemConverter.INSTANCE);
        valueConverters.remove(ConvertedItem.class);
        // Both maps are copied into new HashMaps before they are passed on.
        registry = new ConverterSet(9, new HashMap(converters), new HashMap(valueConverters), FallbackConverter.INSTANCE);
    }
}
