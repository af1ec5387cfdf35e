package cn.belvotor.chat.recovery.manager;

import android.view.View;
import android.view.ViewGroup;

/**
 * A child view added to or removed from a view group.
 */
public abstract class ChildChangeEvent {
    public final ViewGroup view;
    public final View child;

    public ChildChangeEvent(ViewGroup view, View child) {
        this.view = view;
        this.child = child;
    }

    public ViewGroup view() {
        return view;
    }

    public View child() {
        return child;
    }
}
