package dev.calnotia.chelaile.sdk.app.api;

import java.util.List;

/** The tags a user may give a favourite. */
public class ConfigureTagData {
    private List<String> tags;

    public List<String> getTags() {
        return tags;
    }
}
