/*
 * Activity that only supplies its layout and a plain BasePresenter, which inject creates when none
 * is set; toolbar and data setup do nothing.
 */
package cn.misatix.recover.business.ad.mvp.common;

import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.recover.business.ad.R;

public class PersonalAdSettingActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_ad_setting;
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void inject() {
        if (null == mPresenter) {
            mPresenter = new BasePresenter();
        }
    }

    @Override
    public void initEventAndData() {

    }
}
