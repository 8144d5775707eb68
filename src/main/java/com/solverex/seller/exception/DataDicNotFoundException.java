package com.solverex.seller.exception;

/**
 * A data dictionary (e.g. the area file in assets) could not be loaded or parsed.
 */
public class DataDicNotFoundException extends Exception {
    /**
     * Fixed so serialized instances stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    public DataDicNotFoundException(String message) {
        super(message);
    }
}
