package dev.calnotia.chelaile.app.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** URL-encodes a text; on an unknown charset the text is returned as it is. */
public final class UrlEncoder {

    private UrlEncoder() {
    }

    public static String encode(String text, String charset) {
        try {
            return URLEncoder.encode(text, charset);
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
