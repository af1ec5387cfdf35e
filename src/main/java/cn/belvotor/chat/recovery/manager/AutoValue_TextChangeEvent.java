package cn.belvotor.chat.recovery.manager;

import android.text.Editable;
import android.widget.TextView;

import java.util.Objects;

/**
 * The value class AutoValue would generate for TextChangeEvent.
 */
final class AutoValue_TextChangeEvent extends TextChangeEvent {
    private final TextView view;
    private final Editable editable;

    AutoValue_TextChangeEvent(TextView view, Editable editable) {
        if (view == null) {
            throw new NullPointerException("Null view");
        }
        this.view = view;
        this.editable = editable;
    }

    @Override
    public TextView view() {
        return view;
    }

    @Override
    public Editable editable() {
        return editable;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TextChangeEvent)) {
            return false;
        }
        TextChangeEvent that = (TextChangeEvent) o;
        return view.equals(that.view()) && Objects.equals(editable, that.editable());
    }

    @Override
    public int hashCode() {
        return (view.hashCode() * 1000003) ^ Objects.hashCode(editable);
    }

    @Override
    public String toString() {
        return "TextChangeEvent{view=" + view + ", editable=" + editable + "}";
    }
}
