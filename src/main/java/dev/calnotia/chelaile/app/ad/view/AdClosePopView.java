package dev.calnotia.chelaile.app.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The pop over an ad after its close button: a title, the ad's doc (opens the close link) and
 * the negative doc (closes the ad).
 */
public class AdClosePopView extends LinearLayout {

    public interface OnPopClickListener {
        void onDocClick();

        void onCloseClick();
    }

    private final TextView title;
    private final TextView doc;
    private final TextView negativeDoc;

    public AdClosePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        title = new TextView(context);
        doc = new TextView(context);
        negativeDoc = new TextView(context);
        addView(title);
        addView(doc);
        addView(negativeDoc);
    }

    public void showPop(String docText, String negativeDocText, String titleText, final OnPopClickListener listener) {
        title.setText(titleText);
        doc.setText(docText);
        negativeDoc.setText(negativeDocText);
        doc.setOnClickListener(v -> listener.onDocClick());
        negativeDoc.setOnClickListener(v -> listener.onCloseClick());
    }

    /** Hides the pop and drops its listeners. */
    public void release() {
        setVisibility(GONE);
        doc.setOnClickListener(null);
        negativeDoc.setOnClickListener(null);
    }
}
