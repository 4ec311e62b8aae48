/*
 * Static helpers for three jobs. resizeFloats copies a float array into one of a new length.
 * parsePathString splits a path-data string of command letters and numbers into nodes, using
 * resizeFloats to trim its parse buffer. validateEventName checks an event identifier's length and
 * pattern, and records names that pass in a shared set so later calls skip the pattern.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Pattern;

public abstract class PathUtils {
    /**
     * Returns a new array of length size holding the first min(size, values.length) values,
     * zero-padded: size 3 from {1,2} gives {1,2,0}, and size 1 gives {1}.
     */
    public static float[] resizeFloats(int size, float[] values) {
        // A negative size goes to Diagnostics.fail; if that returns, the result is null.
        if (size < 0) {
            Diagnostics.fail();
            return null;
        }
        int length = values.length;
        if (length < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        float[] resized = new float[size];
        System.arraycopy(values, 0, resized, 0, Math.min(size, length));
        return resized;
    }

    /**
     * Each segment starts at a command letter and runs to the next one. The whole parse returns
     * null on the first number format error.
     */
    public static PathNode[] parsePathString(String path) {
        ArrayList nodes = new ArrayList();
        int start = 0;
        // end starts one past start so the leading command letter is not itself taken as the next
        // boundary.
        int end = 1;
        while (end < path.length()) {
            // Advance to the next command letter; 'e'/'E' belong to number exponents.
            while (end < path.length()) {
                char charAt = path.charAt(end);
                // (c - 'A') * (c - 'Z') <= 0 holds exactly when c lies in A..Z, and likewise for
                // a..z.
                if (((charAt - 'A') * (charAt - 'Z') <= 0 || (charAt - 'a') * (charAt - 'z') <= 0) && charAt != 'e' && charAt != 'E') {
                    break;
                }
                end++;
            }
            String trim = path.substring(start, end).trim();
            if (!trim.isEmpty()) {
                float[] values;
                // Segments starting with z or Z get an empty argument array without any number
                // parsing.
                if (trim.charAt(0) != 'z' && trim.charAt(0) != 'Z') {
                    try {
                        // A buffer as long as the segment is always enough, since each number
                        // takes at least one character; resizeFloats later trims it to count.
                        float[] parsed = new float[trim.length()];
                        int length = trim.length();
                        int count = 0;
                        // Parsing starts at 1 to skip the command letter.
                        int tokenStart = 1;
                        while (tokenStart < length) {
                            boolean afterExponent = false;
                            boolean seenDot = false;
                            boolean endOfToken = false;
                            // A '-' or a second '.' starts the next number, so it is not skipped.
                            boolean keepSeparator = false;
                            int tokenEnd;
                            for (tokenEnd = tokenStart; tokenEnd < trim.length(); tokenEnd++) {
                                char charAt = trim.charAt(tokenEnd);
                                if (charAt == ' ') {
                                    afterExponent = false;
                                    endOfToken = true;
                                } else if (charAt == 'E' || charAt == 'e') {
                                    afterExponent = true;
                                } else {
                                    switch (charAt) {
                                        case ',':
                                            afterExponent = false;
                                            endOfToken = true;
                                            break;
                                        case '-':
                                            // A '-' ends the previous number unless it is the
                                            // token's first character or follows an exponent
                                            // marker, so "10-5" yields 10 and -5 while "1e-5"
                                            // stays one number.
                                            if (tokenEnd != tokenStart && !afterExponent) {
                                                endOfToken = true;
                                                keepSeparator = true;
                                            }
                                            afterExponent = false;
                                            break;
                                        case '.':
                                            // A second '.' starts a new number, so "0.5.5" yields
                                            // 0.5 and .5.
                                            if (!seenDot) {
                                                seenDot = true;
                                            } else {
                                                endOfToken = true;
                                                keepSeparator = true;
                                            }
                                            afterExponent = false;
                                            break;
                                        default:
                                            afterExponent = false;
                                            break;
                                    }
                                }
                                if (endOfToken) {
                                    break;
                                }
                            }
                            // Empty tokens, such as those between ", ," or doubled spaces, add
                            // nothing.
                            if (tokenStart < tokenEnd) {
                                parsed[count] = Float.parseFloat(trim.substring(tokenStart, tokenEnd));
                                count++;
                            }
                            // Restarting at the '-' or '.' makes it part of the next number; a
                            // space or comma is stepped over instead.
                            if (keepSeparator) {
                                tokenStart = tokenEnd;
                            } else {
                                tokenStart = tokenEnd + 1;
                            }
                        }
                        values = resizeFloats(count, parsed);
                    } catch (NumberFormatException e) {
                        Diagnostics.logError("error in parsing \"" + trim + "\"", e);
                        return null;
                    }
                } else {
                    values = new float[0];
                }
                nodes.add(new PathNode(trim.charAt(0), values));
            }
            // The next segment begins at the letter just found, and end moves past it.
            start = end;
            end++;
        }
        // Adds a final one-character command that the loop exits before handling: "M1 1z" gives a
        // segment "M1 1" inside the loop and the trailing z here; a lone "M" is added here too.
        if (end - start == 1 && start < path.length()) {
            nodes.add(new PathNode(path.charAt(start), new float[0]));
        }
        return (PathNode[]) nodes.toArray(new PathNode[0]);
    }

    public static void validateEventName(String name) {
        // getClass throws NullPointerException for a null name before any check runs.
        name.getClass();
        if (name.length() == 0 || name.length() > 40) {
            throw new ValidationException(String.format(Locale.ROOT, "Identifier '%s' must be less than %d characters", Arrays.copyOf(new Object[]{name, Integer.valueOf(40)}, 2)));
        }
        HashSet validatedNames = EventRegistry.validatedNames;
        boolean contains;
        // The shared set is locked only around the lookup and the add, not the pattern match, so
        // two threads can validate the same new name; the set still keeps it once.
        synchronized (validatedNames) {
            contains = validatedNames.contains(name);
        }
        if (!contains) {
            // The first character must be a letter, digit or underscore, and spaces and hyphens
            // are allowed after it, so "my_event 1" passes while "-start" and " x" fail.
            Pattern compile = Pattern.compile("^[0-9a-zA-Z_]+[0-9a-zA-Z _-]*$");
            compile.getClass();
            if (!compile.matcher(name).matches()) {
                throw new ValidationException(String.format("Skipping event named '%s' due to illegal name - must be under 40 chars and alphanumeric, _, - or space, and not start with a space or hyphen.", Arrays.copyOf(new Object[]{name}, 1)));
            }
            synchronized (validatedNames) {
                validatedNames.add(name);
            }
        }
    }
}
