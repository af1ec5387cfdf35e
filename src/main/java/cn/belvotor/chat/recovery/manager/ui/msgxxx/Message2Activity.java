/*
 * Supplies the activity_msg_2 layout to BaseActivity and, in initEventAndData, creates an
 * EchelonLayoutManager bound to this activity; the toolbar and injection hooks are left empty.
 */
package cn.belvotor.chat.recovery.manager.ui.msgxxx;

import cn.belvotor.chat.recovery.manager.R;
import cn.misatix.data.business.base.base.BaseActivity;

import com.dingmouren.layoutmanagergroup.echelon.EchelonLayoutManager;

public class Message2Activity extends BaseActivity {
    @Override
    public void initEventAndData() {
        new EchelonLayoutManager(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_2;
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void inject() {

    }

}
