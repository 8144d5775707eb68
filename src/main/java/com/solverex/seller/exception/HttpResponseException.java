package com.solverex.seller.exception;

/**
 * The reply body was empty, unreadable or not valid JSON.
 */
public class HttpResponseException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Used alone, without a cause, when the reply cannot be parsed.
     */
    public HttpResponseException(String message) {
        super(message);
    }
}
