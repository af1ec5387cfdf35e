/*
 * Screen that only shows the activity_chat_2 layout; the injection, toolbar and data hooks that
 * BaseActivity calls are all left empty.
 */
package cn.belvotor.chat.recovery.manager.ui.chatxxx;

import cn.belvotor.chat.recovery.manager.R;
import cn.misatix.data.business.base.base.BaseActivity;

public class Chat2Activity extends BaseActivity {

    @Override
    public void inject() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_2;
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initEventAndData() {
    }
}
