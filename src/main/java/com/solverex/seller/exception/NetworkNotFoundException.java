package com.solverex.seller.exception;

/**
 * No network is available; declared by HttpClientHelper's request methods.
 */
public class NetworkNotFoundException extends Exception {
    /**
     * Carries no message, so the type alone tells the caller what failed.
     */
    private static final long serialVersionUID = 1L;
}
