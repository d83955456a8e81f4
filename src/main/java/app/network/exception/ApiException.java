/*
 * Runtime exception carrying a numeric error code; only the code-and-message constructor sets
 * message, and the wrapping one leaves it null.
 */
package app.network.exception;

public class ApiException extends RuntimeException {
    public final int code;
    public String message;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public ApiException(int code, String message) {
        super(message);
        this.message = message;
        this.code = code;
    }
}
