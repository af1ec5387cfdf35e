/*
 * Shows the activity_chat_7 layout; its data hook builds a FanLayoutManager bound to this activity
 * and holds it only in a local variable.
 */
package cn.belvotor.chat.recovery.manager.ui.chatxxx;

import cn.belvotor.chat.recovery.manager.R;
import cn.misatix.data.business.base.base.BaseActivity;

import com.cleveroad.fanlayoutmanager.FanLayoutManager;

public class Chat7Activity extends BaseActivity {

    @Override
    public void inject() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_7;
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initEventAndData() {
        FanLayoutManager fanLayoutManager = new FanLayoutManager(this);
    }
}
