package dev.calnotia.chelaile.app.module.home.view;

import android.content.Context;
import android.util.AttributeSet;

import dev.calnotia.chelaile.core.R;

/**
 * The warning bar for a city related to the chosen one (served together with it).
 */
public class RelationCityWarningBar extends CityWarningBar {
    public RelationCityWarningBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int warningText() {
        return R.string.cll_home_relation_city_warning;
    }
}
