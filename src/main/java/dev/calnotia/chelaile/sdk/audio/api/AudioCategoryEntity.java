/*
 * A read-only pair of category id and display name, filled by the parser.
 */
package dev.calnotia.chelaile.sdk.audio.api;

/** An audio category. */
public class AudioCategoryEntity {
    private String categoryId;
    private String name;

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }
}
