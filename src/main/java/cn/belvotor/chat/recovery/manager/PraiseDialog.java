/*
 * The dialog fills the shared confirm layout with its own title, text and three button labels, and
 * reads the listener field only when a button is clicked, so a listener set after construction
 * still takes effect. Three setters write that one field, and the last call wins. The listener
 * interface links its callbacks by default methods, so an implementation may override any link in
 * a chain and still be reached.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Offers VIP time for a store review, or an ad instead. 去好评 opens the app store and calls
 * onCancel (the caller starts timing the review), 看广告 calls onConfirm, 关闭 calls onClose; each
 * dismisses first and hands on to the listener's other names.
 */
public class PraiseDialog extends Dialog {
    public TextView contentView;
    public PraiseDialogListener listener;

    public PraiseDialog(Context context) {
        super(context, R.style.DialogTheme_NoBackground);
        setContentView(R.layout.dialog_base_confirm);
        TextView titleView = findViewById(R.id.tv_dialog_title);
        titleView.setText("好评送会员");
        titleView.setVisibility(View.VISIBLE);
        contentView = findViewById(R.id.tv_dialog_content);
        contentView.setText("去应用市场给我们五星好评，即可免费体验会员");
        // The layout's cancel, pending and confirm slots are reused as the ad, close and praise
        // buttons.
        TextView adView = findViewById(R.id.tv_dialog_cancel);
        TextView closeView = findViewById(R.id.tv_dialog_pending);
        TextView praiseView = findViewById(R.id.tv_dialog_confirm);
        adView.setText("看广告");
        closeView.setText("关闭");
        // The pending slot is made visible here because this dialog uses three buttons.
        closeView.setVisibility(View.VISIBLE);
        praiseView.setText("去好评");
        praiseView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The dialog is dismissed before the store opens, so it is gone when the user
                // returns.
                dismiss();
                AppLinkUtil.openAppStore(getContext());
                // Without a listener, a click only dismisses the dialog (and, for praise, opens
                // the store).
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        adView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        closeView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    /** The offer text from the praise config; an empty one keeps the default. */
    public void setConfig(String config) {
        // A null or empty config leaves the text set in the constructor.
        if (config != null && !config.isEmpty()) {
            contentView.setText(config);
        }
    }

    public void setPraiseConfig(String config) {
        setConfig(config);
    }

    public void setListener(PraiseDialogListener listener) {
        this.listener = listener;
    }

    public void setPraiseListener(PraiseDialogListener listener) {
        this.listener = listener;
    }

    public void setOnDialogClickListener(PraiseDialogListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }

    /**
     * Default chains: onConfirm leads to onPositive and then onPraiseClick; onCancel leads through
     * onNegative, onCancelPraise and onPraise to onExperienceVip; onClose leads to cancel. The
     * last method of each chain does nothing.
     */
    public interface PraiseDialogListener {
        default void onConfirm() {
            onPositive();
        }

        default void onPositive() {
            onPraiseClick();
        }

        default void onPraiseClick() {
        }

        default void onCancel() {
            onNegative();
        }

        default void onNegative() {
            onCancelPraise();
        }

        default void onCancelPraise() {
            onPraise();
        }

        default void onPraise() {
            onExperienceVip();
        }

        default void onExperienceVip() {
        }

        default void onClose() {
            cancel();
        }

        default void cancel() {
        }
    }

    /**
     * Adds no methods; it is the same contract under a second name.
     */
    public interface OnDialogClickListener extends PraiseDialogListener {
    }
}
