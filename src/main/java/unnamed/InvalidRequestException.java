package unnamed;

public class InvalidRequestException extends RuntimeException {
    public InvalidRequestException(String str) {
        super("Invalid request builder: ".concat(str));
    }
}
