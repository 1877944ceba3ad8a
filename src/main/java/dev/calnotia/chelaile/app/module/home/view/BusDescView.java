package dev.calnotia.chelaile.app.module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import dev.calnotia.androidkit.utils.DimenUtils;

/**
 * The short description of a bus (e.g. its kind) beside its arrival in the favourite card.
 */
public class BusDescView extends AppCompatTextView {
    public BusDescView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBusDesc(CharSequence desc) {
        setText(desc);
    }

    /** The gap (dp) kept to the jam mark beside it. */
    public void setBusDescMarginEnd(int dp) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        lp.setMarginEnd(DimenUtils.dp2px(getContext(), dp));
        setLayoutParams(lp);
    }
}
