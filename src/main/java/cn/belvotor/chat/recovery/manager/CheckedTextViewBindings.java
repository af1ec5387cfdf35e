package cn.belvotor.chat.recovery.manager;

import android.widget.CheckedTextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Static factory methods for creating {@linkplain Consumer consumers} for {@link
 * CheckedTextView}.
 */
public final class CheckedTextViewBindings {

    public CheckedTextViewBindings() {
        // Throwing here means the class cannot be instantiated, even through reflection.
        throw new AssertionError("No instances.");
    }

    /**
     * An action which sets the checked property of {@code view}.
     */
    @CheckResult
    @NonNull
    public static Consumer<? super Boolean> toCheckedConsumer(final @NonNull CheckedTextView view) {
        NullChecks.checkNotNull(view, "view == null");
        return new Consumer<Boolean>() {
            @Override
            public void accept(Boolean checked) {
                // A null Boolean throws here when it is unboxed.
                view.setChecked(checked);
            }
        };
    }

}
