package dev.calnotia.chelaile.core.v4.menu;

/** One toolbar menu item: an id, a title and an icon. */
public class HintItem {
    public final int id;
    public final CharSequence title;
    public final int iconRes;

    public HintItem(int id, CharSequence title, int iconRes) {
        this.id = id;
        this.title = title;
        this.iconRes = iconRes;
    }
}
