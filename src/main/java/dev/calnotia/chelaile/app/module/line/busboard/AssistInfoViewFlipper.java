/*
 * Shows a list of short texts in a ViewFlipper, one TextView each at 12 sp with an optional colour
 * resource. setContent and setContents both pass through setColoredContents, which rebuilds all
 * children on every call and starts automatic flipping only when there are at least two texts.
 */
package dev.calnotia.chelaile.app.module.line.busboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.List;

/**
 * Hint lines under the bus board that take turns (every 3 s when there are several).
 */
public class AssistInfoViewFlipper extends ViewFlipper {
    private static final int INTERVAL = 3000;

    public AssistInfoViewFlipper(Context context) {
        super(context);
    }

    public AssistInfoViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String content) {
        setContents(Collections.singletonList(content));
    }

    public void setContents(List<String> contents) {
        setColoredContents(contents, 0);
    }

    /** colorRes 0 keeps the default text colour. */
    public void setColoredContents(List<String> contents, int colorRes) {
        // Flipping is stopped and the old children removed first. Without this, a call with one
        // text after a longer list would keep cycling the stale views.
        stopFlipping();
        removeAllViews();
        for (String content : contents) {
            TextView view = new TextView(getContext());
            view.setText(content);
            view.setTextSize(12);
            if (colorRes != 0) {
                view.setTextColor(ContextCompat.getColor(getContext(), colorRes));
            }
            addView(view);
        }
        // With one text, or none, no flipping starts, so the single line stays still.
        if (contents.size() > 1) {
            setFlipInterval(INTERVAL);
            startFlipping();
        }
    }
}
