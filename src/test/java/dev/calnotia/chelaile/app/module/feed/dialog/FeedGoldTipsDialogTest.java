/*
 * Shows the gold tip dialog over a plain activity and checks that the stored flag for having seen
 * it is set only when its button is pressed.
 */
package dev.calnotia.chelaile.app.module.feed.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The feed's gold tip shows and, closed by its button, is recorded as seen. */
@RunWith(RobolectricTestRunner.class)
public class FeedGoldTipsDialogTest {

    @Test
    public void closingRecordsTheTipAsShown() {
        // Cleared so getInstance builds preferences for this test's activity instead of returning
        // one held from an earlier test.
        AppPreferences.instance = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedGoldTipsDialog dialog = new FeedGoldTipsDialog(activity);
        dialog.show();
        assertTrue(dialog.isShowing());
        // Showing the tip alone does not record it as seen.
        assertFalse(AppPreferences.getInstance(activity).isFeedGoldTips());
        dialog.findViewById(R.id.cll_i_know_tv).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(AppPreferences.getInstance(activity).isFeedGoldTips());
    }
}
