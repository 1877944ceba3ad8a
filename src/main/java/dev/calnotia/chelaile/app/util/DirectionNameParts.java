/*
 * Splits a direction label once, in the constructor, into a place name and a suffix.
 */
package dev.calnotia.chelaile.app.util;

import android.content.Context;
import android.text.TextUtils;

/** A direction name split into the place and the "方向" suffix shown after it. */
public class DirectionNameParts {

    private static final String SUFFIX = "方向";

    private final String name;
    private final String suffix;

    public DirectionNameParts(Context context, String direction) {
        String text = direction == null ? "" : direction.trim();
        // The label is trimmed first, and only one trailing 方向 is removed: 南站方向 gives 南站 plus 方向,
        // while 方向 alone gives an empty name and an empty suffix.
        if (text.endsWith(SUFFIX)) {
            text = text.substring(0, text.length() - SUFFIX.length());
        }
        name = text;
        suffix = TextUtils.isEmpty(text) ? "" : SUFFIX;
    }

    public String getName() {
        return name;
    }

    public String getSuffix() {
        return suffix;
    }
}
