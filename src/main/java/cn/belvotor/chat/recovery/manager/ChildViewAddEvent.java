/*
 * An event carrying a view group and a child added to it; create only calls the constructor.
 */
package cn.belvotor.chat.recovery.manager;

import android.view.View;
import android.view.ViewGroup;

public final class ChildViewAddEvent extends ChildChangeEvent {
    public ChildViewAddEvent(ViewGroup view, View child) {
        super(view, child);
    }

    public static ChildViewAddEvent create(ViewGroup view, View child) {
        return new ChildViewAddEvent(view, child);
    }
}
