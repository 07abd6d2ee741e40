package unnamed;

/** Stand-in for the print-shop SDK's stringify failure (outside code, not served). */
public class StringifierException extends Exception {
    public StringifierException(Throwable cause) {
        super(cause);
    }
}
