package dev.calnotia.chelaile.sdk.app.api;

import java.util.List;

/** Titles of the favourite tags. */
public class TagTitleData {
    private List<String> titles;

    public List<String> getTitles() {
        return titles;
    }
}
