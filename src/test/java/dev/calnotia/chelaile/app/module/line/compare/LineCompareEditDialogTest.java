/*
 * A single test checks that the line-compare edit dialog keeps its line and station after the host
 * activity is recreated. The dialog is shown under the tag "edit" and looked up again from the new
 * activity's fragment manager. It is then rebuilt from saved state rather than from the original
 * newInstance arguments.
 */
package dev.calnotia.chelaile.app.module.line.compare;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;

@RunWith(RobolectricTestRunner.class)
public class LineCompareEditDialogTest {

    @Test
    public void editDialogKeepsItsLineWhenRecreated() {
        LineEntity line = new LineEntity();
        line.setName("1路");
        StationEntity station = new StationEntity();
        station.setStationName("竹叶山");
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // showNow commits the fragment at once, so it is already attached under "edit" when
        // recreate saves the state. The line goes in as both the first and third argument, with
        // null for the second.
        LineCompareEditDialog.newInstance(line, null, line, station).showNow(controller.get().getSupportFragmentManager(), "edit");
        // A rotation recreates the activity and, from its saved state, the dialog.
        controller.recreate();
        // After recreate, controller.get() returns the new activity. The lookup therefore finds
        // the restored dialog, not the first one.
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("edit");
        ViewGroup content = dialog.requireDialog().findViewById(android.R.id.content);
        // The first content child must read the line name, two spaces, then the station name. This
        // proves both values survived the recreation.
        assertEquals("1路  竹叶山", ((TextView) content.getChildAt(0)).getText().toString());
    }
}
