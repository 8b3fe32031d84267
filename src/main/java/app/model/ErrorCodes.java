package app.model;

import app.http.ErrorCode;

/**
 * An error answer: the server's or the client's code, with the server's message when it gave one.
 */
public class ErrorCodes {
    /**
     * Shared instance for failures that have no server code.
     */
    public static final ErrorCodes GENERAL = new ErrorCodes(ErrorCode.ERR.getCode());

    public final int code;
    public final String message;

    public ErrorCodes(int code) {
        this(code, null);
    }

    public ErrorCodes(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The known code behind an error object, or null when it carries none. */
    public static ErrorCode fromObject(Object err) {
        if (err instanceof ErrorCodes) {
            return ErrorCode.fromCode(((ErrorCodes) err).code);
        }
        if (err instanceof ErrorCode) {
            return (ErrorCode) err;
        }
        return null;
    }

    @Override
    public String toString() {
        // For example, code 500 with "busy" prints "500:busy", and with no message it prints
        // "500".
        return code + (message == null ? "" : ":" + message);
    }
}
