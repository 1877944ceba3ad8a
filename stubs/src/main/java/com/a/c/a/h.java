/* Stand-in for com.a.c (Volley-like HTTP library): the hook that receives the library's counters. */
package com.a.c.a;

public interface h {
    void a(String event, int value);

    void a(int count);
}
