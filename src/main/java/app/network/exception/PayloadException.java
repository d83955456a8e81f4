/*
 * Runtime exception carrying a code, a message and a payload object; getMessage returns the
 * message field that the constructor sets.
 */
package app.network.exception;

public class PayloadException extends RuntimeException {
    public int code;
    public String message;
    public Object data;

    public PayloadException(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
