/*
 * Shows a star rating dialog and hands the result to one RatingListener, set by
 * setOnDialogClickListener or the public field. Submit leaves the dialog open, so the listener or
 * a dismissDialog call has to close it; cancel closes the dialog before it notifies.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RatingBar;

/**
 * Asks for a star rating: 提交 hands the stars to the listener (which decides what follows),
 * 下次再说 dismisses and calls cancel.
 */
public class RatingDialog extends Dialog {
    public RatingBar ratingBar;
    public RatingListener listener;

    public RatingDialog(Context context) {
        // The content view is set here, before the findViewById calls below, which would find
        // nothing without it.
        super(context, R.style.DialogTheme_NoBackground);
        setContentView(R.layout.dialog_base_rating);
        ratingBar = findViewById(R.id.rb_rating);
        findViewById(R.id.tv_rating_submit).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The listener is read at click time, so one set after construction still receives
                // the stars; with none set, submit does nothing.
                if (listener != null) {
                    listener.onRating(ratingBar.getRating());
                }
            }
        });
        findViewById(R.id.tv_rating_cancel).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
    }

    public void setOnDialogClickListener(RatingListener listener) {
        this.listener = listener;
    }

    public void dismissDialog() {
        dismiss();
    }

    /** The stars arrive at onRating, which hands on to its other names. */
    public interface RatingListener {
        default void onRating(float rating) {
            onRate(rating);
        }

        default void onRate(float rating) {
            onRatingChanged(rating);
        }

        default void onRatingChanged(float rating) {
            onRatingSelected(rating);
        }

        default void onRatingSelected(float rating) {
            onRated(rating);
        }

        /**
         * Last link, empty by default: an implementation that overrides no link drops the rating.
         */
        default void onRated(float rating) {
        }

        default void cancel() {
        }
    }

    public interface OnRatingListener extends RatingListener {
    }
}
