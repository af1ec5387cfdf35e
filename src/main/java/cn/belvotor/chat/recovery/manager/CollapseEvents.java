/*
 * An event for one MenuItem, built by the constructor or the static create shortcut.
 */
package cn.belvotor.chat.recovery.manager;

import android.view.MenuItem;

public final class CollapseEvents extends MenuItemEvent {
    public CollapseEvents(MenuItem menuItem) {
        super(menuItem);
    }

    public static CollapseEvents create(MenuItem menuItem) {
        return new CollapseEvents(menuItem);
    }
}
