package dev.calnotia.chelaile.app.module.jsEngine.adapter;

/**
 * Reads an SDK price (a number, or a number as text) as a double; anything unreadable is 0.
 */
public class NumberUtil {

    public static double getValue(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0d;
        }
    }
}
