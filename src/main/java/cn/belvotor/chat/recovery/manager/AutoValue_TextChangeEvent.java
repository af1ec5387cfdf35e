/*
 * Immutable holder of one text-change callback's view, text, start, before and count, compared by
 * value.
 */
package cn.belvotor.chat.recovery.manager;

import android.widget.TextView;

/**
 * The value class AutoValue would generate for TextChangeEvent.
 */
final class AutoValue_TextChangeEvent extends TextChangeEvent {
    private final TextView view;
    private final CharSequence text;
    private final int start;
    private final int before;
    private final int count;

    AutoValue_TextChangeEvent(TextView view, CharSequence text, int start, int before, int count) {
        // Only the two references are checked; the three counts accept any int.
        if (view == null) {
            throw new NullPointerException("Null view");
        }
        this.view = view;
        if (text == null) {
            throw new NullPointerException("Null text");
        }
        this.text = text;
        this.start = start;
        this.before = before;
        this.count = count;
    }

    @Override
    public TextView view() {
        return view;
    }

    @Override
    public CharSequence text() {
        return text;
    }

    @Override
    public int start() {
        return start;
    }

    @Override
    public int before() {
        return before;
    }

    @Override
    public int count() {
        return count;
    }

    @Override
    public boolean equals(Object o) {
        // Accepts any TextChangeEvent and compares through its accessors, so a different
        // implementation with equal values counts as equal.
        if (!(o instanceof TextChangeEvent)) {
            return false;
        }
        TextChangeEvent that = (TextChangeEvent) o;
        // The text is compared with its own equals, so the result depends on the CharSequence type
        // passed in.
        return view.equals(that.view()) && text.equals(that.text()) && start == that.start()
                && before == that.before() && count == that.count();
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals, multiplying by 1000003 and XOR-ing in the
        // next field, so equal events get equal hashes.
        int h = (view.hashCode() * 1000003) ^ text.hashCode();
        h = (h * 1000003) ^ start;
        h = (h * 1000003) ^ before;
        return (h * 1000003) ^ count;
    }

    @Override
    public String toString() {
        return "TextChangeEvent{view=" + view + ", text=" + text + ", start=" + start + ", before=" + before
                + ", count=" + count + "}";
    }
}
