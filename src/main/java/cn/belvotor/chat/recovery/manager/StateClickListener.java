/*
 * Callback that receives a boolean state change and, separately, view clicks.
 */
package cn.belvotor.chat.recovery.manager;

import android.view.View;

public interface StateClickListener {
    void onStateChanged(boolean initiator);
    void onClick(View v);
}
