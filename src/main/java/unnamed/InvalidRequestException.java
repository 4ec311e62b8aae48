/*
 * Unchecked exception whose message is the given text with a fixed "Invalid request builder: "
 * prefix in front of it.
 */
package unnamed;

public class InvalidRequestException extends RuntimeException {
    public InvalidRequestException(String message) {
        super("Invalid request builder: ".concat(message));
    }
}
