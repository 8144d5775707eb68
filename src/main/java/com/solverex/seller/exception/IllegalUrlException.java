package com.solverex.seller.exception;

/**
 * The request url is not usable; declared by HttpClientHelper's request methods.
 */
public class IllegalUrlException extends Exception {
    /**
     * Carries no message, so the type alone tells the caller what failed.
     */
    private static final long serialVersionUID = 1L;
}
