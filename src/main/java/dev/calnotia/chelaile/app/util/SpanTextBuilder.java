/*
 * Turns a text with one-letter markers into sized spans. It copies plain text as it scans, and for
 * each "{X}…{/X}" pair it appends the inner text with the big size when X is B, else the small
 * size.
 */
package dev.calnotia.chelaile.app.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * Builds a sized text from marked pieces: "{B}…{/B}" parts get the big size, "{S}…{/S}" parts the
 * small size (see the cll_string_format_text_size_big/small strings).
 */
public final class SpanTextBuilder {
    private SpanTextBuilder() {
    }

    public static SpannableStringBuilder build(Context context, String text, int bigPx, int smallPx) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        int i = 0;
        while (i < text.length()) {
            int open = text.indexOf('{', i);
            // The scan stops here when no '{' is left, or when the '{' is not followed by one tag
            // character and '}'. The rest is then copied as it is; for example "a{x" ends here
            // because open + 3 passes the length.
            if (open < 0 || open + 3 > text.length() || text.charAt(open + 2) != '}') {
                out.append(text.substring(i));
                break;
            }
            out.append(text, i, open);
            char kind = text.charAt(open + 1);
            String close = "{/" + kind + "}";
            int end = text.indexOf(close, open + 3);
            // A marker with no closing tag is kept literally, tag included, and ends the scan.
            if (end < 0) {
                out.append(text.substring(open));
                break;
            }
            int start = out.length();
            out.append(text, open + 3, end);
            out.setSpan(new AbsoluteSizeSpan(kind == 'B' ? bigPx : smallPx), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            i = end + close.length();
        }
        return out;
    }
}
