/*
 * Wraps a dialog with a circular progress wheel, a percentage label, a message line and an
 * optional ad area. The layout is inflated once in the constructor. setProgress drives the wheel.
 * setAdView moves a caller-supplied view into the ad container, and clearAd empties it again. show
 * first hides the ad container when a SimplifyUtil check returns true.
 */
package cn.belvotor.chat.recovery.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.business.base.widget.ProgressWheel;
import cn.misatix.data.http.core.utils.SimplifyUtil;

public class ProgressDialog {
  public AlertDialog dialog;
  public TextView messageView;
  public ProgressWheel progressWheel;
  public Context context;
  /**
   * Last percentage passed to setProgress. The wheel math expects 0 to 100, but the value is not
   * range-checked.
   */
  public int progress;
  public String title;
  /**
   * View last passed to setAdView. clearAd empties the container but does not reset this field, so
   * hasNoAdView still returns false afterwards.
   */
  public View adView;
  public LinearLayout adContainer;


  public ProgressDialog(Context context) {
    this.context = context;
    initDialog();
  }

  /**
   * 清空广告
   */
  public void clearAd() {
    if (adContainer != null) {
      adContainer.removeAllViews();
      adContainer.setVisibility(View.GONE);
    }
  }

  public int dpToPx(Context context, float dp) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example, 10
    // dp at density 2.75 gives 27.5, plus 0.5, which is 28.
    return (int) (dp * scale + 0.5f);
  }

  /**
   * 销毁弹窗
   */
  public void dismiss() {
    dialog.dismiss();
  }

  public Context getContext() {
    return context;
  }

  public ProgressWheel getProgressWheel() {
    return progressWheel;
  }

  public boolean hasNoAdView() {
    return adView == null;
  }


  public final void initDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);

    LayoutInflater inflater = LayoutInflater.from(context);
    View layout = inflater.inflate(cn.misatix.recover.business.ad.R.layout.dialog_recover_progress_ad,
        null);

    progressWheel = layout.findViewById(cn.misatix.data.business.base.R.id.progress);
    messageView = layout.findViewById(cn.misatix.data.business.base.R.id.message);
    // The wheel starts at "0%", and the ad container stays hidden until an ad view is supplied.
    progressWheel.setText("0%");
    adContainer = layout.findViewById(cn.misatix.recover.business.ad.R.id.ll_channel_ad);
    adContainer.setVisibility(View.GONE);
    builder.setView(layout);
    dialog = builder.create();
    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
  }

  public boolean isDialogShowing() {
    if (dialog != null) {
      return dialog.isShowing();
    }
    return false;
  }

  public final int pxToDp(Context context, float pxValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // Uses the same rounding in reverse. For example, 28 px at density 2.75 gives about 10.18,
    // which becomes 10.
    return (int) (pxValue / scale + 0.5f);
  }

  public void setAdView(View view) {
    this.adView = view;

    // The view is stored even when it is null. A null view leaves the container as it was.
    if (this.adView != null && adContainer != null) {
      new StringBuilder().append("setAdView: getHeight ")
          .append(adView.getMeasuredHeight());

      adContainer.setVisibility(View.VISIBLE);
      adContainer.removeAllViews();
      ViewParent viewParent = adView.getParent();
      // A view can have only one parent, so addView would throw IllegalStateException if the view
      // were still attached elsewhere.
      if (viewParent != null) {
        ( (ViewGroup) viewParent ).removeView(adView);
      }
      adContainer.addView(this.adView);
    }
  }

  /**
   * 设置消息内容
   */
  public void setMessage(String msg) {
    if (messageView != null) {
      messageView.setText(msg);
    }
  }

  public void setCancelable(boolean cancelable) {
    if (dialog != null) {
      dialog.setCancelable(cancelable);
      // Touching outside the dialog cancels it only when the dialog is cancelable.
      dialog.setCanceledOnTouchOutside(cancelable);
    }
  }

  /**
   * 显示弹窗
   */
  public void show() {
    try {
      // When the check passes, the ads are hidden even if an ad view was set. Exceptions from
      // showing are swallowed.
      if (SimplifyUtil.checkIsGoh()) {
        if (adContainer != null) {
          adContainer.setVisibility(View.GONE);
        }
      }
      dialog.show();
    } catch (Exception e) {
    }
  }

  /**
   * 实时更新进度
   */
  @SuppressLint("SetTextI18n")
  public void setProgress(int progress) {
    this.progress = progress;
    if (progressWheel != null) {
      // Converts the percentage to degrees with integer math. For example, 50 gives 180, and 33
      // gives 11880 / 100, which is 118.
      progressWheel.setProgress(( progress * 360 ) / 100);
      progressWheel.setText(progress + "%");
    }
  }

  public interface DismissListener {
    void onDismiss();
  }
}
