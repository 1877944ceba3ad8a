/* Stand-in for com.a.c (Volley-like HTTP library): thrown while a request's body or headers are built. */
package com.a.c;

public class a_2 extends s {

    public a_2(String message) {
        super(0, message, null);
    }
}
