/* Stand-in for com.a.c (Volley-like HTTP library): a failed request (no answer, or HTTP status >= 400). */
package com.a.c;

public class s extends Exception {

    /** HTTP status, 0 when no answer came. */
    public final int statusCode;

    public s(int statusCode, String message, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }
}
