package com.solverex.seller.exception;

/**
 * The request could not be built or sent, or the reply's status was not 200.
 */
public class HttpRequestException extends Exception {
    private static final long serialVersionUID = 1L;

    public HttpRequestException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying exception as the cause, so its stack trace is not lost.
     */
    public HttpRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
