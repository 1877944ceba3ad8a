package dev.calnotia.chelaile.core.v4.widget;

import android.view.View;

/**
 * One toolbar action of a screen: a label, an icon and what a tap does.
 */
public class ActionItem {

    public final String title;
    public int iconRes;
    public View.OnClickListener listener;

    public ActionItem(String title) {
        this.title = title;
    }

    public ActionItem icon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public ActionItem listener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }
}
