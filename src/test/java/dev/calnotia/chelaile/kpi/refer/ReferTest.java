/*
 * Checks Refer's stats_order parameter and carrying a referer in an Intent. In the asserted cases,
 * index 2 gives "1-3", indexes 0 and 4 give "1-5", and three indexes give none. A main referer put
 * into an intent and read back is still main and not push.
 */
package dev.calnotia.chelaile.kpi.refer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReferTest {

    @Test
    public void ordersAreStoredOneBased() {
        assertEquals("1-3", new Refer("x", 2).getRequestParams().get("stats_order"));
        assertEquals("1-5", new Refer("x", 0, 4).getRequestParams().get("stats_order"));
        assertNull(new Refer("x", 1, 2, 3).getRequestParams().get("stats_order"));
    }

    @Test
    public void refererTravelsInAnIntent() {
        Intent intent = new Intent();
        ReferFactory.putRefererToIntent(intent, ReferFactory.ofMain());
        Refer back = ReferFactory.getRefererFromIntent(intent);
        assertTrue(ReferFactory.isMain(back));
        assertFalse(ReferFactory.isPush(back));
    }
}
