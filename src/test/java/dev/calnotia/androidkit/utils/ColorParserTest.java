/*
 * Checks ColorParser.parseColor on hex text: six digits gain an opaque alpha, eight keep their
 * own, a leading hash and surrounding blanks are accepted, and unparseable or empty text returns
 * the default.
 */
package dev.calnotia.androidkit.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorParserTest {

    @Test
    public void acceptsColoursWithAndWithoutHash() {
        assertEquals(0xFF006DE7, ColorParser.parseColor("#006de7"));
        // The leading 80 is kept as the alpha byte, so this red is half transparent rather than
        // opaque.
        assertEquals(0x80FF0000, ColorParser.parseColor(" 80ff0000 "));
    }

    @Test
    public void badTextGivesTheDefault() {
        assertEquals(Color.RED, ColorParser.parseColor("blue-ish", Color.RED));
        // With no default given, empty text comes back as Color.TRANSPARENT.
        assertEquals(Color.TRANSPARENT, ColorParser.parseColor(""));
    }
}
