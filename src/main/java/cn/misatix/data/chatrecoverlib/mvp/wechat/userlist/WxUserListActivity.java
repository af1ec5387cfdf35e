/*
 * Shows the Wx accounts passed in its launch bundle and lets the user open one. initToolbar reads
 * the bundle and builds the views, and initEventAndData then hands wxUsers to WxUserPresenter.
 * initToolbar therefore has to run first, because only getBundleData fills wxUsers. The presenter
 * reports back through showWxUsers, openChatGroup, showLoading2 and dismissLoading. Tapping a row
 * asks the presenter to open that account's database, and ChatGroupActivity starts once that work
 * succeeds.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.userlist;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.LoadingDialog;
import cn.belvotor.chat.recovery.manager.WxDatabaseUtils;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.mvp.wechat.grouplist.ChatGroupActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WxUserListActivity extends BaseActivity<WxUserPresenter>
        implements WxUserListContract.WxUserViewContract, View.OnClickListener {

    /**
     * Key under which newBundle stores the list and getBundleData reads it back.
     */
    public static final String EXTRA_DATA_KEY = "key_for_data";

    public TextView titleView;
    public TextView tipView;
    public RecyclerView recyclerView;
    public LinearLayout emptyContainer;
    public WxUserAdapter adapter;

    public LoadingDialog loadingDialog;

    /**
     * Starts as an empty list and is replaced by the bundle's list in getBundleData.
     */
    public List<WxUserBean> wxUsers = new ArrayList<>();

    /**
     * Builds the extras for starting this screen; the cast throws ClassCastException unless the
     * caller's List is Serializable, as ArrayList is.
     */
    public static Bundle newBundle(List<WxUserBean> wxUsers) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_DATA_KEY, (Serializable) wxUsers);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_user_list;
    }

    @SuppressWarnings("unchecked")
    public final void getBundleData() {
        // The screen must be started with the Bundle from newBundle, since the list is read from
        // the intent's extras under EXTRA_DATA_KEY.
        Bundle bundle = getIntent().getExtras();
        wxUsers = (List<WxUserBean>) bundle.getSerializable(EXTRA_DATA_KEY);
    }

    @Override
    public void inject() {
        // Creates the presenter only when none has been set, so an existing one is kept.
        if (mPresenter == null) {
            mPresenter = new WxUserPresenter();
        }
    }

    @Override
    public void initEventAndData() {
        mPresenter.loadWxUsers(wxUsers);
    }

    @Override
    public void initToolbar() {
        getBundleData();
        initView();
        titleView.setText("微信账号");
        changStatusDark(true);
    }

    public final void initView() {
        titleView = findViewById(R.id.tv_navigation_bar_center);
        tipView = findViewById(R.id.tv_hit);
        recyclerView = findViewById(R.id.rv_wx_user);
        emptyContainer = findViewById(R.id.ll_container_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WxUserAdapter();
        recyclerView.setAdapter(adapter);

        // Loads the native libraries for WxDatabaseUtils using the application context, so the
        // loader is not tied to this activity.
        WxDatabaseUtils.loadNativeLibs(getApplicationContext());
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        adapter.setOnItemClickListener((adapter, view, position) ->
                WxUserListActivity.this.onItemClick(adapter, view, position));
    }

    /**
     * Reads the bean from the adapter's current data by position, so it matches the list that
     * showWxUsers last set.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        WxUserBean wxUserBean = (WxUserBean) adapter.getData().get(position);
        mPresenter.parseWxUser(wxUserBean);
    }

    @Override
    public void showWxUsers(List<WxUserBean> wxUserList) {
        // With at least one account the tip and list are shown; with none, the empty container is
        // shown and a toast asks the user to confirm the backup password.
        if (wxUserList.size() > 0) {
            tipView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            showToast("请确认备份密码是否输入正确，为\"Aa123456\"");
        }
        // The list goes to the adapter even when empty, which also clears any rows shown before.
        adapter.setNewInstance(wxUserList);
    }

    @Override
    public void openChatGroup(WxUserBean wxUserBean) {
        startActivity(ChatGroupActivity.class,
                ChatGroupActivity.buildArguments(wxUserBean));
    }

    @Override
    public void showLoading2(String showTip) {
        showProgressDialog(showTip);
    }

    @Override
    public void dismissLoading() {
        // The check covers a call made before showProgressDialog has ever created the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public final void showProgressDialog(String msg) {
        // The dialog is created once and reused, so later loads only update its message.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Returns early when isFastRepeatClick reports a repeated tap.
        if (isFastRepeatClick()) {
            return;
        }
        if (view.getId() == R.id.iv_navigation_bar_left) {
            finish();
        }
    }
}
