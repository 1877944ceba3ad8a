/* Stand-in for com.a.c (Volley-like HTTP library): the listener types of a response. */
package com.a.c;

public final class n {

    private n() {
    }

    /** Success listener. */
    public interface b_2<T> {
        void a(T response);
    }

    /** Error listener. */
    public interface a_2 {
        void a(s error);
    }
}
