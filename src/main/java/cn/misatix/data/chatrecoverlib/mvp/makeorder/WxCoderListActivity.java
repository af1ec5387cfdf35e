/*
 * Lists engineers for a recovery service and opens the detail screen for the one tapped.
 * initToolbar reads the recover type, check result and page config from the intent, then creates
 * the list adapter; initEventAndData asks the presenter to load engineers, and showEngineers puts
 * the result into that adapter. A tap forwards the chosen engineer together with the three
 * received values to WxCoderDetailActivity, which places the order.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.bean.order.EngineerBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

public class WxCoderListActivity extends BaseActivity<ServiceConfigPresenter> implements OrderContract.ServiceConfigView, View.OnClickListener {


    /**
     * These key strings match WxCoderDetailActivity's keys, but the values are only forwarded
     * through buildArguments, never passed as a whole bundle.
     */
    public static final String KEY_FOR_RECOVER_TYPE = "key_for_recover_type";
    public static final String KEY_FOR_CHECK_RESULT = "key_for_check_result";
    public static final String KEY_FOR_CONFIG_DATA = "key_for_config_data";
    public EngineerAdapter adapter;

    /**
     * The argument order here is (checkResult, recoverType, config), which differs from the detail
     * screen's (recoverType, checkResult, data, config).
     */
    public static Bundle buildArguments(String checkResult, int recoverType, RecoverPageConfigBean config) {
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_FOR_RECOVER_TYPE, recoverType);
        arguments.putString(KEY_FOR_CHECK_RESULT, checkResult);
        arguments.putSerializable(KEY_FOR_CONFIG_DATA, config);
        return arguments;
    }

    public int recoverType;


    public RecoverPageConfigBean config;
    public String checkResult;

    @Override
    public void showEngineers(List<EngineerBean> list) {
        adapter.setNewInstance(list);
    }



    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recoverType = bundle.getInt(KEY_FOR_RECOVER_TYPE);
            checkResult = bundle.getString(KEY_FOR_CHECK_RESULT);
            config = (RecoverPageConfigBean) bundle.getSerializable(KEY_FOR_CONFIG_DATA);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_coder_list;
    }

    @Override
    public void initEventAndData() {
        mPresenter.loadEngineers();
    }

    public TextView titleView;

    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucent(this);
        changStatusDark(true);
        // The extras are read before initView so the item click handler can forward the stored
        // values.
        getBundleData();
        initView();
        titleView.setText("工程师列表");
    }

    public final void initView() {
        titleView = findViewById(R.id.tv_navigation_bar_center);
        coderRecycler = findViewById(R.id.rv_coder);

        coderRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EngineerAdapter();
        coderRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The item is taken from the adapter by its tapped position and cast to
                // EngineerBean, matching the list given to showEngineers.
                startActivity(WxCoderDetailActivity.class, WxCoderDetailActivity.buildArguments(recoverType, checkResult, (EngineerBean) adapter.getItem(position), config));

            }
        });
        // The adapter shows this placeholder layout whenever the engineer list is empty.
        adapter.setEmptyView(R.layout.layout_wx_no_data);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
    }

    public RecyclerView coderRecycler;

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new ServiceConfigPresenter();
        }
    }


    @Override
    public void onClick(View view) {
        // Every view that uses this listener closes the screen; only the back arrow is registered
        // here.
        finish();
    }

    @Override
    public void showCheckConfig(RecoverPageCheckConfigBean bean) {
        

    }

    @Override
    public void showTextConfig(TextConfigBean bean) {
        

    }
}
