/*
 * Plain holder for one novel's id, title, author and link. It is read only through getters, and
 * nothing here sets the fields.
 */
package dev.calnotia.chelaile.app.module.pastime.entity;

/** One novel picked at random. */
public class RandomNovelEntity {
    private String novelId;
    private String title;
    private String author;
    private String url;

    public String getNovelId() {
        return novelId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getUrl() {
        return url;
    }
}
