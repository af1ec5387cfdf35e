/*
 * Builds a result dialog from a custom layout with a message text and three clickable views. Two
 * of them only close the dialog. The third closes it and then forwards the click to a listener the
 * caller may set. The dialog is built once in the constructor, and show widens its window
 * afterwards.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.chatrecoverlib.R;

public class CheckResultDialog2 {

  public Context context;
  public AlertDialog dialog;
  public View contentView;
  /**
   * May stay null. It is read when the click happens, so setting it at any time before then is
   * enough.
   */
  public View.OnClickListener listener;
  public TextView contentText;

  public CheckResultDialog2(Context context) {
    this.context = context;
    initView();
  }

  public final void initView() {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    contentView = LayoutInflater.from(context)
        .inflate(R.layout.dialog_check_result_v2, null);
    builder.setView(contentView);
    contentText = contentView.findViewById(R.id.tv_content);
    contentView.findViewById(R.id.iv_close).setOnClickListener(new ViewClickListener() {
      @Override
      public void onViewClick(View v) {
        dismiss();
      }
    });

    contentView.findViewById(R.id.tv_not_recover).setOnClickListener(new ViewClickListener() {
      @Override
      public void onViewClick(View v) {
        dismiss();
      }
    });

    contentView.findViewById(R.id.tv_try_order).setOnClickListener(new ViewClickListener() {
      @Override
      public void onViewClick(View v) {
        // The dialog is dismissed before the listener runs, so the listener is called with the
        // dialog already closing.
        dismiss();
        if (listener != null) {
          listener.onClick(v);
        }
      }
    });

    dialog = builder.create();
    // Clears the window background so only the inflated layout's own background is visible.
    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
  }

  public void dismiss() {
    dialog.dismiss();
  }

  public void setContent(String content) {
    contentText.setText(content);
  }

  public void setListener(View.OnClickListener listener) {
    this.listener = listener;
  }

  public void show() {
    try {
      dialog.show();
      // Width is applied after show, because the window attributes are set only once the dialog is
      // showing. It uses 85% of the screen width, so 1080 px gives 918 px. Any exception here is
      // swallowed, and the caller gets no error.
      int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
      WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
      params.width = (int) (screenWidth * 0.85);
      dialog.setCanceledOnTouchOutside(true);
      dialog.getWindow().setAttributes(params);
    } catch (Exception e) {
    }
  }
}
