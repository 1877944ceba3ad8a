/*
 * Shows the special-topic tab as one centred text view with a fixed empty-state message, built in
 * code rather than from a layout file; create() returns a plain new instance.
 */
package dev.calnotia.chelaile.app.module.feed;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dev.calnotia.chelaile.core.R;

/** The special-topic tab; its page names no topic, so it says there is none yet. */
public class FeedSpecialFragment extends Fragment {

    public static FeedSpecialFragment create() {
        return new FeedSpecialFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is not used, and nothing is attached here: the fragment manager attaches
        // the returned view.
        TextView tv = new TextView(inflater.getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText(R.string.cll_feed_special_empty);
        return tv;
    }
}
