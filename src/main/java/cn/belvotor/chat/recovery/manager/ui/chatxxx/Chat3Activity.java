/*
 * Shows the activity_chat_3 layout, and in its data hook initializes the utilcode Utils helper
 * with this screen's Application; the other hooks do nothing.
 */
package cn.belvotor.chat.recovery.manager.ui.chatxxx;

import cn.belvotor.chat.recovery.manager.R;
import cn.misatix.data.business.base.base.BaseActivity;

import com.blankj.utilcode.util.Utils;

public class Chat3Activity extends BaseActivity {

    @Override
    public void inject() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_3;
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initEventAndData() {
        Utils.init(Chat3Activity.this.getApplication());
    }
}
