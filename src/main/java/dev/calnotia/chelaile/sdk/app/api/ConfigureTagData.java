package dev.calnotia.chelaile.sdk.app.api;

import dev.calnotia.chelaile.sdk.query.api.FavTagEntity;

import java.util.List;

/** The tags a user may give a favourite. */
public class ConfigureTagData {
    private List<FavTagEntity> tags;

    public List<FavTagEntity> getTags() {
        return tags;
    }
}
