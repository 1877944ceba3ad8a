/*
 * Checks the state AboardTimeWidget derives from a number of seconds: getValue(0) is the shown
 * value and getValue(1) a flag. Zero and 30 seconds give flag 0, and longer times give whole
 * minutes with flag 1.
 */
package dev.calnotia.chelaile.app.module.aboard.widget;

import static org.junit.Assert.assertEquals;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dev.calnotia.chelaile.app.ui.widget.AboardState;

@RunWith(RobolectricTestRunner.class)
public class AboardTimeWidgetTest
{
    private static void assertShown(int seconds, int value, int flag)
    {
        // Each check builds a new widget with the given seconds and reads its state straight away.
        AboardState s = new AboardTimeWidget(RuntimeEnvironment.getApplication(), seconds).getState();
        assertEquals("value for " + seconds, value, s.getValue(0));
        assertEquals("flag for " + seconds, flag, s.getValue(1));
    }

    @Test
    public void noValueShowsNothing()
    {
        assertShown(0, 0, 0);
    }

    @Test
    public void halfMinuteOrLessShowsThirtySeconds()
    {
        assertShown(30, 30, 0);
    }

    @Test
    public void longerRoundsToWholeMinutesHalfUp()
    {
        // 89 s is about 1.48 minutes and rounds down to 1, 90 s is exactly 1.5 and rounds up to 2,
        // and 150 s is 2.5 and rounds up to 3.
        assertShown(89, 1, 1);
        assertShown(90, 2, 1);
        assertShown(150, 3, 1);
    }
}
