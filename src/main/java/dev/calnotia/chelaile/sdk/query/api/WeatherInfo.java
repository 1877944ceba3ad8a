package dev.calnotia.chelaile.sdk.query.api;

/**
 * Weather at the line: a title, the weather now and the forecast.
 */
public class WeatherInfo {
    private String url;
    private String title;
    private String weather;
    private String forecast;

    public String getTitle() {
        return title;
    }

    public String getWeather() {
        return weather;
    }

    public String getForecast() {
        return forecast;
    }

    /** Page with the full weather. */
    public String getUrl() {
        return url;
    }
}
