// Stand-in for happy-bubble's BubbleDialog (not served here): a plain dialog showing the given content view.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class BubbleDialog extends Dialog {
    public BubbleDialog(Context context) {
        super(context);
    }

    public BubbleDialog addContentView(View view) {
        setContentView(view);
        return this;
    }
}
