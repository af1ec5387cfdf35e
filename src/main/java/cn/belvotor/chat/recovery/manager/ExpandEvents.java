/*
 * Adds nothing to MenuItemEvent except a static factory that calls the constructor.
 */
package cn.belvotor.chat.recovery.manager;

import android.view.MenuItem;

public final class ExpandEvents extends MenuItemEvent {
    public ExpandEvents(MenuItem menuItem) {
        super(menuItem);
    }

    public static ExpandEvents create(MenuItem menuItem) {
        return new ExpandEvents(menuItem);
    }
}
