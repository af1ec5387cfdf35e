/*
 * Shows a dialog built from a layout in which four text views each pass a click to one method of
 * the single listener field. The listener is set by setOnDialogClickListener, or by setAdOptions,
 * which also makes the ad and buy-VIP views visible. The listener interface gives every method a
 * default: onAgree falls through to onFiveStar, and onCancel falls through to cancel. A caller
 * therefore overrides only the names it cares about.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Ways to get VIP free: a five-star review (onAgree), and with setAdOptions also an ad (onReadAd)
 * or buying it (onOpenVip); 取消 calls onCancel. Callers dismiss the dialog themselves.
 */
public class ExperienceVipDialog extends Dialog {
    /**
     * Each click handler calls this field with no null check, so one of the two setters must run
     * before any view can be clicked.
     */
    public ExperienceVipDialogListener listener;

    public ExperienceVipDialog(Context context) {
        super(context, R.style.DialogTheme_NoBackground);
        setContentView(R.layout.dialog_base_experience_vip);
        findViewById(R.id.tv_experience_five_star).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                listener.onAgree();
            }
        });
        findViewById(R.id.tv_experience_read_ad).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                listener.onReadAd();
            }
        });
        findViewById(R.id.tv_experience_open_vip).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                listener.onOpenVip();
            }
        });
        findViewById(R.id.tv_experience_cancel).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                listener.onCancel();
            }
        });
    }

    public void setOnDialogClickListener(ExperienceVipDialogListener listener) {
        this.listener = listener;
    }

    /** Also offers the ad and buying VIP. */
    public void setAdOptions(OnAdDialogListener listener) {
        // This replaces any listener set earlier, so whichever setter runs last receives every
        // click, including the five-star and cancel ones.
        this.listener = listener;
        findViewById(R.id.tv_experience_read_ad).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_experience_open_vip).setVisibility(View.VISIBLE);
    }

    public interface ExperienceVipDialogListener {
        /**
         * Either onAgree or onFiveStar can be overridden, because the default chain ends in an
         * empty method.
         */
        default void onAgree() {
            onFiveStar();
        }

        default void onFiveStar() {
        }

        default void onReadAd() {
        }

        default void onOpenVip() {
        }

        /**
         * By default a cancel click reaches cancel(), which is empty unless the listener overrides
         * it.
         */
        default void onCancel() {
            cancel();
        }

        default void cancel() {
        }
    }

    public interface OnAdDialogListener extends ExperienceVipDialogListener {
    }
}
