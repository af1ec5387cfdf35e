package cn.belvotor.chat.recovery.manager;

/**
 * A widget that can be expanded and collapsed (Material's ExpandableWidget).
 */
public interface Expandable extends com.google.android.material.expandable.ExpandableWidget {
}
