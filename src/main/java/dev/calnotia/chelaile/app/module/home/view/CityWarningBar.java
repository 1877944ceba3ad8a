package dev.calnotia.chelaile.app.module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.sdk.app.api.City;

/**
 * A bar under the city name telling that the located city differs from the chosen one; a tap
 * opens city choice, the close mark hides it. The arrow points at the city name.
 */
public class CityWarningBar extends LinearLayout {
    private final View arrow;
    private final TextView textView;

    public CityWarningBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        arrow = new View(context);
        arrow.setBackgroundResource(R.drawable.cll_home_warning_bg);
        textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.cll_home_warning_bg);
        addView(arrow, new LayoutParams(24, 12));
        addView(textView);
        setVisibility(GONE);
        textView.setOnClickListener(v -> {
            hide();
            CllRouter.routeToChooseCity(getContext());
        });
    }

    public void show(City city) {
        textView.setText(getContext().getString(warningText(), city.getName()));
        setVisibility(VISIBLE);
    }

    protected int warningText() {
        return R.string.cll_home_city_warning;
    }

    public void setArrowLeftMargin(int margin) {
        LayoutParams lp = (LayoutParams) arrow.getLayoutParams();
        lp.leftMargin = margin;
        arrow.setLayoutParams(lp);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void resume() {
    }

    public void pause() {
    }
}
