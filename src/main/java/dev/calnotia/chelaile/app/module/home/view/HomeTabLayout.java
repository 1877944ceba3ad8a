package dev.calnotia.chelaile.app.module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.chelaile.core.R;

/**
 * The two home tabs: nearby stations (0) and nearby lines (1). A tap selects the tab and tells
 * the listener with click status 1.
 */
public class HomeTabLayout extends LinearLayout {
    public interface TabSelectListener {
        void onTabSelected(int dataSource, int clickStatus);
    }

    private final TextView[] tabs = new TextView[2];
    private int selected;
    private TabSelectListener listener;

    public HomeTabLayout(Context context) {
        this(context, null);
    }

    public HomeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] names = getTabNames(context);
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i] = new TextView(context);
            tabs[i].setText(names[i]);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setPadding(0, 24, 0, 24);
            tabs[i].setBackgroundResource(R.drawable.cll_home_tab_bg);
            tabs[i].setOnClickListener(v -> {
                select(index);
                if (listener != null) listener.onTabSelected(index, 1);
            });
            addView(tabs[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(0);
    }

    public static String[] getTabNames(Context context) {
        return new String[]{context.getString(R.string.cll_home_tab_station), context.getString(R.string.cll_home_tab_line)};
    }

    public void setTabSelectListener(TabSelectListener listener) {
        this.listener = listener;
    }

    public void select(int index) {
        selected = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }

    public int getSelected() {
        return selected;
    }
}
