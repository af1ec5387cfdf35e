package cn.belvotor.chat.recovery.manager;

import android.view.MenuItem;

/**
 * An action-view expand or collapse of a menu item.
 */
public abstract class MenuItemEvent {
    public final MenuItem menuItem;

    public MenuItemEvent(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public MenuItem menuItem() {
        return menuItem;
    }
}
