/*
 * Lays two text views side by side, and setWeather sets both in one call.
 */
package dev.calnotia.chelaile.app.module.line.gray.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The weather now and the forecast, side by side.
 */
public class WeatherView extends LinearLayout {
    private final TextView weatherView;
    private final TextView forecastView;

    public WeatherView(Context context) {
        this(context, null);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        weatherView = new TextView(context);
        forecastView = new TextView(context);
        // Width 0 with weight 1 on each view splits the row equally, whatever the text lengths;
        // for example, a 300px row with no padding gives each view 150px.
        addView(weatherView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(forecastView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setWeather(String weather, String forecast) {
        weatherView.setText(weather);
        forecastView.setText(forecast);
    }
}
