package cn.belvotor.chat.recovery.manager;

import android.view.View;

/**
 * Told when the backup guide's start button is tapped.
 */
public interface OnGuideClickListener {
    void onClick2(View view);
}
