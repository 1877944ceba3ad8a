package dev.calnotia.chelaile.sdk.query.subway;

/**
 * A metro line one can change to at a station: its name and colour.
 */
public class MetroEntity {
    private String name;
    private String color;

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }
}
