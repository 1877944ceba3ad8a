/*
 * Shows a weather card with a bold title, a fixed "more" label and the current weather and
 * forecast, filled by update. Passing null to update collapses the card to zero height instead of
 * hiding it. Tapping the top layout hands the last weather to the listener, but only when both the
 * weather and the listener are set.
 */
package dev.calnotia.chelaile.app.module.line.gray;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.module.line.gray.widget.WeatherView;
import dev.calnotia.chelaile.app.module.transit.gray.listener.ItemClickListener;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.WeatherInfo;

public class WeatherModuleView extends FrameLayout {

    private TextView titleView;
    private TextView infoView;
    private WeatherView weatherView;
    private WeatherInfo weather;
    private ItemClickListener<WeatherInfo> clickListener;
    /**
     * 18 dp converted to pixels for the current screen density.
     */
    private int dpSize;

    public WeatherModuleView(Context context) {
        this(context, null);
    }

    public WeatherModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.color.ygkj_c6_1);
        LayoutInflater.from(context).inflate(R.layout.cll_inflate_line_detail_gray_weather_module, this, true);
        titleView = (TextView) ViewUtils.findView(this, R.id.cll_title);
        infoView = (TextView) ViewUtils.findView(this, R.id.cll_info);
        // Clicks are routed through onTopLayoutClick so that they can be dropped while no weather
        // or no listener is set.
        ViewUtils.findView(this, R.id.cll_top_layout).setOnClickListener(v -> onTopLayoutClick(v));
        dpSize = DimenUtils.dp2px(context, 18);
        // Fake bold makes the paint draw a heavier title without needing a bold typeface.
        titleView.getPaint().setFakeBoldText(true);
        weatherView = (WeatherView) ViewUtils.findView(this, R.id.cll_weather_view);
    }

    private void onTopLayoutClick(View v) {
        // Without data or a listener the tap is ignored.
        if (clickListener != null && weather != null) {
            clickListener.onClick(weather);
        }
    }

    public void update(WeatherInfo weather) {
        this.weather = weather;
        // Null weather sets a height of 0 and leaves the earlier texts in place. Both branches
        // replace the layout params with LinearLayout.LayoutParams.
        if (weather == null) {
            setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        } else {
            setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            titleView.setText(weather.getTitle());
            infoView.setText(getContext().getString(R.string.cll_line_detail_action_more));
            weatherView.setWeather(weather.getWeather(), weather.getForecast());
        }
    }

    public void setClickListener(ItemClickListener<WeatherInfo> clickListener) {
        this.clickListener = clickListener;
    }
}
