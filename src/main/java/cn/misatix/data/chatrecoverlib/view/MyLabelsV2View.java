/*
 * Lays out its children in one horizontal row. Each call to setLabels throws the old children away
 * and builds one TextView for each non-empty string.
 */
package cn.misatix.data.chatrecoverlib.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.misatix.data.chatrecoverlib.R;

import java.util.List;

/**
 * Row of labels on the order pages (what the service covers), one per configured text.
 */
public class MyLabelsV2View extends LinearLayout {

    public MyLabelsV2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setLabels(List<String> labels) {
        // Clearing first makes setLabels replace the labels rather than append to them. A null
        // list therefore leaves the row empty.
        removeAllViews();
        if (labels == null) return;
        for (String label : labels) {
            // Null or empty strings are skipped, so no blank label takes up space.
            if (TextUtils.isEmpty(label)) continue;
            TextView labelView = new TextView(getContext());
            labelView.setText(label);
            labelView.setTextColor(getResources().getColor(R.color.text_gray_666666));
            // These padding values are raw pixels, not dp.
            labelView.setPadding(12, 4, 12, 4);
            addView(labelView);
        }
    }
}
