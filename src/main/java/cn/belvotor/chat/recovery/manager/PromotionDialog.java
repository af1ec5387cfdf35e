/*
 * Shows a limited-time discount dialog where the user picks a payment channel and then pays or
 * closes. The constructor inflates the layout, fills the old price, new price, discount and
 * validity hint from the given strings and a stored interval, then chooses the visible channel
 * rows and preselects one; initViews runs first because channel setup touches its views. show()
 * displays the dialog, dims the host activity and starts a per-second countdown that closes the
 * dialog when it ends. Row taps store a channel code, the pay area hands it to onPay, and the
 * close icon dismisses and calls cancel.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.business.base.R;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class PromotionDialog {
    public Context context;
    public AlertDialog dialog;
    public LinearLayout wxLayout, aliLayout, wxH5Layout;
    public ImageView wxIcon, aliIcon, wxH5Icon, closeButton;
    public TextView wxText, aliText, wxH5Text, hourText, minuteText, secondText, hintText, oldPriceText, newPriceText, priceText;
    public FrameLayout payContainer;
    public Activity activity;
    /**
     * Current channel code sent to onPay; starts as WECHAT and keeps that value when no channel
     * row is enabled.
     */
    public int payChannel = 1;
    public String oldPrice;
    public String newPrice;
    public boolean showWx = false, showWxH5 = false, showAli = false;
    /**
     * Subscription of the running countdown; disposed in close() and before a new countdown
     * starts, so at most one ticks at a time.
     */
    public Disposable countdownDisposable;
    public String productName;
    //支付方式
    private static final int WECHAT = 1;        //微信支付
    private static final int ALIPAY = 2;        //支付宝
    private static final int WECHATH5 = 6;      //微信H5

    public DialogClickListener dialogClickListener;

    /**
     * Callbacks from the dialog: onPay with the selected channel code when the pay area is tapped,
     * cancel after the close icon dismisses the dialog.
     */
    public interface DialogClickListener {
        void onPay(int payChannel);

        void cancel();
    }

    public void setOnDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public PromotionDialog(Context context, Activity activity, String oldPrice, String newPrice, String productName) {
        this.context = context;
        this.oldPrice = oldPrice;
        this.newPrice = newPrice;
        this.activity = activity;
        this.productName = productName;
        initViews();
        initPayChannels();
    }

    public final void initViews() {
        // The stored interval is a string of seconds; it sets the validity minutes in the hint
        // here and the countdown length in startCountdown.
        String time_interval = (String) SPCommonUtil.get("time_interval", "0");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_limited_time_new_promotion, null);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/promotion_num.ttf");
        closeButton = dialogView.findViewById(R.id.iv_close);
        wxLayout = dialogView.findViewById(R.id.ll_wx);
        aliLayout = dialogView.findViewById(R.id.ll_ali);
        wxH5Layout = dialogView.findViewById(R.id.ll_wx_h5);
        wxIcon = dialogView.findViewById(R.id.iv_wx);
        aliIcon = dialogView.findViewById(R.id.iv_ali);
        wxH5Icon = dialogView.findViewById(R.id.iv_wx_h5);
        wxText = dialogView.findViewById(R.id.tv_wx);
        aliText = dialogView.findViewById(R.id.tv_ali);
        wxH5Text = dialogView.findViewById(R.id.tv_wx_h5);
        hintText = dialogView.findViewById(R.id.tv_dialog_promotion_hint);
        oldPriceText = dialogView.findViewById(R.id.tv_dialog_promotion_oldprice);
        newPriceText = dialogView.findViewById(R.id.tv_dialog_promotion_newprice);
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldPriceText.getPaint().setAntiAlias(true);
        priceText = dialogView.findViewById(R.id.tv_dialog_promotion_price);
        priceText.setTypeface(typeface);
        hourText = dialogView.findViewById(R.id.tv_houre);
        minuteText = dialogView.findViewById(R.id.tv_minure);
        secondText = dialogView.findViewById(R.id.tv_second);
        payContainer = dialogView.findViewById(R.id.ll_container_pay);
        // Labels are stripped so the rest parses as an integer, e.g. "原价99元" becomes "99"; the
        // parses below expect whole numbers.
        oldPrice = oldPrice.replace("原价", "").replace("元", "");
        newPrice = newPrice.replace("原价", "").replace("元", "");
        if (!TextUtils.isEmpty(oldPrice)) {
            oldPriceText.setText("原价¥" + Integer.parseInt(oldPrice) + "元");
        }
        if (!TextUtils.isEmpty(newPrice)) {
            newPriceText.setText("现价¥" + Integer.parseInt(newPrice) + "元");
        }
        if (!TextUtils.isEmpty(oldPrice) && !TextUtils.isEmpty(newPrice)) {
            // Discount is old minus new, floored at 0: old 99 and new 129 shows 0元 rather than a
            // negative amount.
            int price = (Integer.parseInt(oldPrice) - Integer.parseInt(newPrice));
            if (price < 0) {
                price = 0;
            }
            priceText.setText(price + "元");
            int seconds = Integer.parseInt(time_interval);
            int minutes = 0;
            // Adding 60 then subtracting 1 before dividing rounds seconds up to whole minutes: 90
            // gives (150-1)/60 = 2, 60 gives 1, 1 gives 1; a zero or negative interval leaves
            // minutes at 0.
            if (seconds > 0) {
                seconds += 60;
                minutes = (seconds - 1) / 60;
            }
            String hint = "注：" + price + "元优惠券仅限" + productName + "商品使用，" + minutes + "分钟内有效";
            hintText.setText(hint);
        }
        wxLayout.setOnClickListener(this::onWxClick);
        aliLayout.setOnClickListener(this::onAliClick);
        wxH5Layout.setOnClickListener(this::onWxH5Click);
        closeButton.setOnClickListener(this::onCloseClick);
        payContainer.setOnClickListener(this::onPayContainerClick);
        builder.setView(dialogView);
        dialog = builder.create();
        // Every dismissal, whether from close(), the countdown's end or elsewhere, restores the
        // host activity's undimmed window.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setWindowDimmed(getActivity(PromotionDialog.this), false);
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the inflated layout's own shape show instead of
            // the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public final void initPayChannels() {
        Boolean[] showPayChannelBoolean = SimplifyUtil.getShowPayChannelBoolean();
        // The flag array is read by position: 0 WeChat, 1 WeChat H5, 2 Alipay; a null or shorter
        // array falls back to WeChat and Alipay shown.
        if (showPayChannelBoolean != null && showPayChannelBoolean.length >= 3) {
            showWx = showPayChannelBoolean[0];
            showWxH5 = showPayChannelBoolean[1];
            showAli = showPayChannelBoolean[2];
        } else {
            showWx = true;
            showWxH5 = false;
            showAli = true;
            selectPayChannel(WECHAT);
        }

        if (showAli) {
            aliLayout.setVisibility(View.VISIBLE);
        } else {
            aliLayout.setVisibility(View.GONE);
        }
        if (showWxH5) {
            wxH5Layout.setVisibility(View.VISIBLE);
        } else {
            wxH5Layout.setVisibility(View.GONE);
        }

        if (showWx) {
            wxLayout.setVisibility(View.VISIBLE);
        } else {
            wxLayout.setVisibility(View.GONE);
        }


        // When both WeChat variants are enabled only the native WeChat row is shown, so two WeChat
        // options never appear together.
        if (showWx && showWxH5) {
            wxLayout.setVisibility(View.VISIBLE);
            wxH5Layout.setVisibility(View.GONE);
        }


        // Preselection follows the priority WeChat, then WeChat H5, then Alipay; with all three
        // disabled every row is hidden and payChannel keeps its earlier value.
        if (showWx) {
            selectPayChannel(WECHAT);
        } else if (showWxH5) {
            selectPayChannel(WECHATH5);
        } else if (showAli) {
            selectPayChannel(ALIPAY);
        } else {
            wxLayout.setVisibility(View.GONE);
            wxH5Layout.setVisibility(View.GONE);
            aliLayout.setVisibility(View.GONE);
        }

    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void show() {
        // The guard avoids dimming twice, but the countdown below restarts on every call,
        // replacing any running one.
        if (!dialog.isShowing()) {
            dialog.show();
            setWindowDimmed(activity, true);
        }
        startCountdown();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Records the code, marks its icon selected and the other two unselected; an unrecognised code
     * is stored but leaves the icons as they were.
     */
    public void selectPayChannel(int channel) {
        payChannel = channel;
        if (channel == WECHAT) {
            wxIcon.setImageResource(R.mipmap.ic_promotion_pay_select);
            wxH5Icon.setImageResource(R.mipmap.ic_promotion_pay_unselect);
            aliIcon.setImageResource(R.mipmap.ic_promotion_pay_unselect);
        } else if (channel == WECHATH5) {
            wxIcon.setImageResource(R.mipmap.ic_promotion_pay_unselect);
            wxH5Icon.setImageResource(R.mipmap.ic_promotion_pay_select);
            aliIcon.setImageResource(R.mipmap.ic_promotion_pay_unselect);
        } else if (channel == ALIPAY) {
            wxIcon.setImageResource(R.mipmap.ic_promotion_pay_unselect);
            wxH5Icon.setImageResource(R.mipmap.ic_promotion_pay_unselect);
            aliIcon.setImageResource(R.mipmap.ic_promotion_pay_select);
        }
    }

    private void onWxClick(View view) {
        selectPayChannel(WECHAT);
    }

    private void onAliClick(View view) {
        selectPayChannel(ALIPAY);
    }

    private void onWxH5Click(View view) {
        selectPayChannel(WECHATH5);
    }

    /**
     * Only forwards the current code; the dialog stays open, so closing after payment is up to the
     * caller.
     */
    private void onPayContainerClick(View view) {
        if (dialogClickListener != null) {
            dialogClickListener.onPay(payChannel);
        }
    }

    /**
     * Dismisses and stops the countdown first; cancel is called, with the activity dimmed again
     * just before it, only when a listener is registered.
     */
    private void onCloseClick(View view) {
        close();
        if (dialogClickListener != null) {
            setWindowDimmed(activity, true);
            dialogClickListener.cancel();
        }
    }

    /**
     * Used by the close icon and the countdown's end; an already-disposed subscription is skipped,
     * and a null one (countdown never started) is ignored.
     */
    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (countdownDisposable != null) {
            if (!countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
        }

    }

    public final void startCountdown() {
        // Remaining time is the stored interval minus whole seconds since the stored show
        // timestamp in milliseconds: interval 300 and a timestamp 120 s old leave 180 s.
        String time_interval = (String) SPCommonUtil.get("time_interval", "0");
        long showTime = (Long) SPCommonUtil.get("show_promotiondialog", 0l);
        long currentTime = System.currentTimeMillis();
        long time = (currentTime - showTime) / 1000;
        long totalSeconds = Long.parseLong(time_interval) - time;
        if (time < 2) {   // shown again within 2 seconds: count down the full interval
            totalSeconds = Long.parseLong(time_interval);
        }
        // A fully elapsed interval returns without starting a timer and leaves the dialog open;
        // this also keeps a negative count out of intervalRange, which rejects one.
        if (totalSeconds < 0) {
            return;
        }
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        final long finalTotalSeconds = totalSeconds;
        // Emits 0, 1, … totalSeconds-1, the first at once and then one per second, observed on the
        // main thread because the ticks update views; a total of 0 emits nothing and completes
        // straight away.
        countdownDisposable = Observable.intervalRange(0, totalSeconds, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long elapsed) throws Exception {
                        // Remaining time runs from finalTotalSeconds down to 1, so the last tick
                        // shows 00:00:01 and the completion handler does the closing.
                        long remainingTime = finalTotalSeconds - elapsed;
                        if (remainingTime <= 0) {
                            close();
                            return;
                        }

                        long hours = 0;
                        long minutes = 0;
                        long seconds = remainingTime;

                        // Splits seconds into h:m:s, e.g. 3725 gives 62 minutes 5 seconds, then 1
                        // hour 2 minutes, shown as 01, 02, 05.
                        if (remainingTime >= 60) {
                            minutes = remainingTime / 60;
                            seconds = remainingTime % 60;

                            if (minutes >= 60) {
                                hours = minutes / 60;
                                minutes = minutes % 60;
                            }
                        }
                        // Values below 10 get a leading zero so each field shows two digits; hours
                        // of 100 or more show three.
                        if (hours < 10) {
                            getHourText(PromotionDialog.this).setText("0" + hours);
                        } else {
                            getHourText(PromotionDialog.this).setText("" + hours);
                        }

                        if (minutes < 10) {
                            getMinuteText(PromotionDialog.this).setText("0" + minutes);
                        } else {
                            getMinuteText(PromotionDialog.this).setText("" + minutes);
                        }
                        if (seconds < 10) {
                            getSecondText(PromotionDialog.this).setText("0" + seconds);
                        } else {
                            getSecondText(PromotionDialog.this).setText("" + seconds);
                        }


                    }
                })
                .doOnComplete(new Action() {
                    // Runs after the final tick, or at once for a zero-length countdown, and
                    // dismisses the dialog.
                    @Override
                    public void run() throws Exception {
                        close();
                    }
                })
                .subscribe();
    }

    /**
     * Dims the activity by setting its window alpha to 0.65 with FLAG_DIM_BEHIND, or restores
     * alpha 1.0 and clears the flag; a null activity is ignored.
     */
    public static void setWindowDimmed(Activity activity, boolean isShow) {
        if (activity != null) {
            WindowManager.LayoutParams lp;
            if (isShow) {
                lp = activity.getWindow().getAttributes();
                lp.alpha = 0.65f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            } else {
                lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        }


    }

    /**
     * Static accessors the anonymous countdown and dismiss callbacks use to reach the dialog's
     * views and activity.
     */
    public static TextView getSecondText(PromotionDialog promotionDialog) {
        return promotionDialog.secondText;
    }

    public static TextView getHourText(PromotionDialog promotionDialog) {
        return promotionDialog.hourText;
    }

    public static TextView getMinuteText(PromotionDialog promotionDialog) {
        return promotionDialog.minuteText;
    }

    public static Activity getActivity(PromotionDialog promotionDialog) {
        return promotionDialog.activity;
    }
}
