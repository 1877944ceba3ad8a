/*
 * Binds two tabs parsed from JSON to a FeedTabAdapter, taps each holder's view, and checks which
 * taps reach the click listener, where the selection ends up and how wide each tab is laid out.
 */
package dev.calnotia.chelaile.app.module.feed.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.calnotia.chelaile.sdk.query.api.feedV2.FeedTabDataV2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The feed's tab strip: tapping another tab selects it and hands it on; tapping the selected tab does nothing. */
@RunWith(RobolectricTestRunner.class)
public class FeedTabAdapterTest {

    @Test
    public void tapSelectsOtherTabOnly() {
        List<FeedTabDataV2> tabs = new Gson().fromJson(
                "[{\"id\":1,\"name\":\"推荐\",\"selected\":true},{\"id\":2,\"name\":\"视频\"}]",
                new TypeToken<List<FeedTabDataV2>>() { }.getType());
        List<FeedTabDataV2> clicked = new ArrayList<>();
        FeedTabAdapter adapter = new FeedTabAdapter();
        // 1080 is the width passed with the tabs; with two tabs each one gets 540, half of it, as
        // the last assertion checks.
        adapter.setTabs(tabs, 1080);
        // Every tab handed on is collected, so the list's size and ids show which taps went
        // through.
        adapter.setClickListener(clicked::add);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        FeedTabAdapter.TabViewHolder first = adapter.onCreateViewHolder(parent, 0);
        FeedTabAdapter.TabViewHolder second = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        adapter.onBindViewHolder(second, 1);
        // The first tab is already selected in the JSON, so this tap is expected to hand nothing
        // on.
        first.itemView.performClick();
        assertTrue(clicked.isEmpty());
        second.itemView.performClick();
        assertEquals(1, clicked.size());
        assertEquals(2, clicked.get(0).getId());
        // Selection moves within the same list objects the adapter was given: the first loses it
        // and the second gains it.
        assertFalse(tabs.get(0).isSelected());
        assertTrue(tabs.get(1).isSelected());
        assertEquals(540, second.itemView.getLayoutParams().width);
    }
}
