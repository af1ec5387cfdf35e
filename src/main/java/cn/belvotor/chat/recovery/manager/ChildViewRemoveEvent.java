/*
 * An event carrying a view group and a child removed from it; create only calls the constructor.
 */
package cn.belvotor.chat.recovery.manager;

import android.view.View;
import android.view.ViewGroup;

public final class ChildViewRemoveEvent extends ChildChangeEvent {
    public ChildViewRemoveEvent(ViewGroup view, View child) {
        super(view, child);
    }

    public static ChildViewRemoveEvent create(ViewGroup view, View child) {
        return new ChildViewRemoveEvent(view, child);
    }
}
