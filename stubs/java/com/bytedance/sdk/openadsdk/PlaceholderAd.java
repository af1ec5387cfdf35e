// Stand-in for the Pangle ad SDK (not served here): delivers a plain placeholder ad view or an error.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The placeholder every stand-in ad shows: a grey box saying what it is, and a close control.
 */
class PlaceholderAd {

    static TextView text(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    static LinearLayout view(Context context, String label, String closeText, Runnable onClose) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
        box.addView(text(context, label, Color.rgb(0x33, 0x33, 0x33)));
        TextView close = text(context, closeText, Color.rgb(0x1E, 0x88, 0xE5));
        close.setOnClickListener(v -> onClose.run());
        box.addView(close);
        return box;
    }

    static Dialog dialog(Activity activity, String label, Runnable onClose) {
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(view(activity, label, "关闭", () -> {
            dialog.dismiss();
            onClose.run();
        }));
        dialog.show();
        return dialog;
    }
}
