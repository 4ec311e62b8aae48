/*
 * Parses text in the default instant format into a TimePoint, and supplies the matching
 * serializer.
 */
package unnamed;

public final class InstantParser {
    public static TimePoint parse(InstantParser parser, CharSequence text) {
        TextParser format = InstantFormats.DEFAULT;
        try {
            return ((ParsedInstant)format.parse(text)).toTimePoint();
        }
        catch(IllegalArgumentException e) {
            // Only IllegalArgumentException is wrapped, with the input text in the message; other
            // exceptions pass through unchanged.
            throw new TimeParseException("Failed to parse an instant from '" + text + "'", e);
        }
    }

    public final TypeSerializer serializer() {
        return TimePointSerializer.INSTANCE;
    }
}
