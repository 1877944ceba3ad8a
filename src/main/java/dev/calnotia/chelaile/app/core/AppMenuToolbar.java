/*
 * Builds the toolbar's action menu from an array of hint items and replaces whatever menu was
 * there before.
 */
package dev.calnotia.chelaile.app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import dev.calnotia.chelaile.core.v4.menu.HintItem;

/** A toolbar that shows the page's menu items as actions. */
public class AppMenuToolbar extends Toolbar {
    public AppMenuToolbar(Context context) {
        super(context);
    }

    public AppMenuToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupToolbarActionMenu(HintItem[] items) {
        Menu menu = getMenu();
        // The menu is cleared first so that repeated calls replace items rather than append them;
        // a null array leaves the menu empty.
        menu.clear();
        if (items == null) {
            return;
        }
        for (HintItem item : items) {
            // The item id becomes the menu id, so clicks can be matched back to the item; an
            // iconRes of 0 leaves a text-only action.
            MenuItem menuItem = menu.add(Menu.NONE, item.id, Menu.NONE, item.title);
            if (item.iconRes != 0) {
                menuItem.setIcon(item.iconRes);
            }
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }
}
