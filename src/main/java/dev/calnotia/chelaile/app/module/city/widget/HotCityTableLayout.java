/*
 * Builds a vertical stack of rows, each a horizontal LinearLayout of up to four equal-weight
 * TextViews, rebuilt from scratch on each bind.
 */
package dev.calnotia.chelaile.app.module.city.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.chelaile.sdk.app.api.City;

import java.util.List;

/**
 * The hot cities as a table of name cells, four to a row; a cell's tag is its City.
 */
public class HotCityTableLayout extends LinearLayout {
    private static final int COLUMNS = 4;

    public HotCityTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void bindCities(List<City> cities, View.OnClickListener listener) {
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < cities.size(); i++) {
            // A row starts at every fourth index and its weight sum stays 4, so with six cities
            // the second row holds two quarter-width cells, not two halves. An empty list leaves
            // no rows.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(COLUMNS);
                addView(row);
            }
            TextView cell = new TextView(getContext());
            cell.setText(cities.get(i).getName());
            cell.setGravity(Gravity.CENTER);
            // Padding is in pixels, not dp.
            cell.setPadding(0, 24, 0, 24);
            cell.setTag(cities.get(i));
            cell.setOnClickListener(listener);
            row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
