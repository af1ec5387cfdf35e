/*
 * Settings screen with one switch for personalized ads, backed by the "personal_ad_on" preference,
 * which defaults to true. Flipping the switch saves the new value, passes it to TTAdManagerHolder
 * and posts a PersonalityRecommendAdUpdataEvent on RxBus for subscribers to react to. The left
 * navigation icon closes the screen.
 */
package cn.misatix.recover.business.ad.mvp.personalad;

import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import cn.chongqing.zldkj.zldadlibrary.ttad.TTAdManagerHolder;
import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.event.adevent.PersonalityRecommendAdUpdataEvent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.recover.business.ad.R;

public class PersonalAdSetActivity extends BaseActivity implements View.OnClickListener {

    public Switch personalSwitch;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_ad_set;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setImmersive(this);
        changStatusDark(true);
        // Views are bound from initToolbar, so the switch is wired during toolbar setup rather
        // than in initEventAndData, which is empty.
        initView();
    }

    public final void initView() {
        personalSwitch = findViewById(R.id.sw_personal);
        boolean personalAdOn = (Boolean) SPCommonUtil.get("personal_ad_on", true);
        personalSwitch.setChecked(personalAdOn);
        // Registered after setChecked, so restoring the saved state does not fire the listener and
        // re-save or re-post.
        personalSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SPCommonUtil.set("personal_ad_on", isChecked);
            TTAdManagerHolder.updatePersonalData(isChecked);
            RxBus.getInstance().post(new PersonalityRecommendAdUpdataEvent());
        });
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
    }

    @Override
    public void initEventAndData() {

    }

    @Override
    public void inject() {
        if (null == mPresenter) {
            mPresenter = new BasePresenter();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_navigation_bar_left) {
            finish();
        }
    }
}
