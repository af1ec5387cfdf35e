/*
 * Shows the activity_chat_6 layout, and in its data hook also opens a BubbleDialog whose content
 * is a second inflation of that same layout.
 */
package cn.belvotor.chat.recovery.manager.ui.chatxxx;

import android.view.LayoutInflater;

import cn.belvotor.chat.recovery.manager.R;
import cn.misatix.data.business.base.base.BaseActivity;

import com.xujiaji.happybubble.BubbleDialog;

public class Chat6Activity extends BaseActivity {

    @Override
    public void inject() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_6;
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initEventAndData() {
        BubbleDialog bubbleDialog = new BubbleDialog(this);
        // A null parent with attach set to false gives a detached view that the dialog can take as
        // its content.
        bubbleDialog.addContentView(LayoutInflater.from(this).inflate(R.layout.activity_chat_6, null, false))
                .show();
    }
}
