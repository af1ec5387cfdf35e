/*
 * Supplies the activity_msg_6 layout to BaseActivity through getLayoutId and leaves the event,
 * toolbar and injection hooks empty.
 */
package cn.belvotor.chat.recovery.manager.ui.msgxxx;

import cn.belvotor.chat.recovery.manager.R;
import cn.misatix.data.business.base.base.BaseActivity;

public class Message6Activity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_6;
    }

    @Override
    public void initEventAndData() {

    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void inject() {

    }
}
