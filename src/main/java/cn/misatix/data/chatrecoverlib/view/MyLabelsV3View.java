package cn.misatix.data.chatrecoverlib.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Label row of the v3 order pages; same labels as MyLabelsV2View.
 */
public class MyLabelsV3View extends MyLabelsV2View {

    public MyLabelsV3View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
