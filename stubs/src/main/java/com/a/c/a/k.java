/* Stand-in for com.a.c (Volley-like HTTP library): a request whose answer is the body text. */
package com.a.c.a;

import com.a.c.l;
import com.a.c.n;

public class k extends l<String> {

    private final n.b_2<String> listener;

    /** method 0 = GET, 1 = POST. */
    public k(int method, String url, n.b_2<String> listener, n.a_2 errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected String parse(String body) {
        return body;
    }

    @Override
    protected void deliver(String result) {
        if (listener != null) {
            listener.a(result);
        }
    }
}
