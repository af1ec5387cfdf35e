package cn.belvotor.chat.recovery.manager;

import android.content.Context;

/**
 * Offers the two ways to export for free users: open VIP (confirm button) or watch a reward ad
 * (middle button); the cancel button closes. Every button dismisses first, then notifies.
 */
public class FreeExportDialog extends ConfirmDialog3 {
    public String path;
    /** The ad scene / event key of the reward ad the caller plays (e.g. RECOVER_zip). */
    public String adTag;

    public FreeExportDialog(Context context) {
        super(context, "开通会员即可导出，或观看广告免费导出一次", "取消", "开通会员");
        pendingView.setText("看广告免费导出");
        pendingView.setVisibility(android.view.View.VISIBLE);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setListener(final VipGuideListener listener) {
        setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onConfirm() {
                dismiss();
                listener.onConfirm();
            }

            @Override
            public void onPending() {
                dismiss();
                listener.onWatchAd();
            }

            @Override
            public void onCancel() {
                dismiss();
                listener.cancel();
            }
        });
    }

    public void setListener(VipGuideListener listener, String adTag) {
        this.adTag = adTag;
        setListener(listener);
    }

    public void setOnExportClickListener(OnExportClickListener listener, String adTag) {
        this.adTag = adTag;
        setOnExportClickListener(listener);
    }

    public void setOnExportClickListener(final OnExportClickListener listener) {
        setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onConfirm() {
                dismiss();
                listener.onOpenVip();
            }

            @Override
            public void onPending() {
                dismiss();
                listener.onWatchAd();
            }

            @Override
            public void onCancel() {
                dismiss();
                listener.cancel();
            }
        });
    }

    /** VIP button: onConfirm and its other names; ad button: onWatchAd and its other names. */
    public interface VipGuideListener {
        default void onConfirm() {
            onOpenVip();
        }

        default void onOpenVip() {
            onBuyVip();
        }

        default void onBuyVip() {
            onPayClick();
        }

        default void onPayClick() {
            onVipClick();
        }

        default void onVipClick() {
        }

        default void onWatchAd() {
            onReadAd();
        }

        default void onReadAd() {
            onAdClick();
        }

        default void onAdClick() {
            onAdReward();
        }

        default void onAdReward() {
            onAdWatched();
        }

        default void onAdWatched() {
            onCancel();
        }

        /** Old name of the ad button's callback (PhotoRecoverListOldActivity watches the ad here). */
        default void onCancel() {
        }

        default void cancel() {
        }
    }

    public interface OnExportClickListener {
        default void onOpenVip() {
            onVip();
        }

        default void onVip() {
        }

        default void onWatchAd() {
            onAdUnlock();
        }

        default void onAdUnlock() {
        }

        default void cancel() {
        }
    }
}
