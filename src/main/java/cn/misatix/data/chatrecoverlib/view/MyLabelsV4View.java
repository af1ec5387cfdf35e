package cn.misatix.data.chatrecoverlib.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Label row of the v4 order pages; same labels as MyLabelsV2View.
 */
public class MyLabelsV4View extends MyLabelsV2View {

    public MyLabelsV4View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
