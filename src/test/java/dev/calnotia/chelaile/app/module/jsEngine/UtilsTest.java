/*
 * Checks that Utils.readAndClose passes on a SocketTimeoutException thrown after part of the body
 * was read, instead of returning the partial text.
 */
package dev.calnotia.chelaile.app.module.jsEngine;

import java.io.IOException;
import java.io.Reader;
import java.net.SocketTimeoutException;

import org.junit.Test;

/** Reading a response body through the script engine's helpers. */
public class UtilsTest {

    @Test(expected = SocketTimeoutException.class)
    public void bodyCutOffPartWayFailsTheRead() throws IOException {
        Utils.readAndClose(new Reader() {
            private boolean sent;

            @Override
            public int read(char[] buf, int off, int len) throws IOException {
                // The first read returns one '{' and the second throws, as a connection dropped in
                // the middle of the body would.
                if (sent) {
                    throw new SocketTimeoutException("Read timed out");
                }
                sent = true;
                buf[off] = '{';
                return 1;
            }

            @Override
            public void close() {
            }
        });
    }
}
