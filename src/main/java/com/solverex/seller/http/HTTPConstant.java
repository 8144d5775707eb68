/*
 * Method names used to choose between sending a GET or a POST request.
 */
package com.solverex.seller.http;

public interface HTTPConstant {
    public final static String METHOD_POST = "POST";
    public final static String METHOD_GET = "GET";
}
