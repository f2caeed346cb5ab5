/**
 * Exception sink: evaluates the exception's text and discards it.
 */
public final class ErrorLogger {
    public static final void logException(Exception ex) {

        // Results are discarded; callers report failure through their own return values.
        ex.toString();
        ex.getMessage();
    }
}
