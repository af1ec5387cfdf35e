/*
 * Shows runtime permissions with their current grant status and opens the app's system settings
 * page when any row is tapped. Keys, names and descriptions come from three parallel arrays,
 * defaulting to storage read, storage write and camera, which a caller can replace through extras
 * made by buildArguments. Each time the list is built every item starts disabled and the presenter
 * fills in the real status before showing it. onResume repeats that build and check, so a change
 * made in system settings shows when the user comes back.
 */
package cn.misatix.app.general.module.mvp.permissionset;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.AppUtils;
import cn.belvotor.chat.recovery.manager.OnClickListener;
import cn.belvotor.chat.recovery.manager.PermissionDialog;
import cn.belvotor.chat.recovery.manager.PermissionItem;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.misatix.app.general.module.R;
import cn.misatix.data.business.base.base.BaseActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class PermissionSettingActivity extends BaseActivity<PermissionSetPresenterImpl> implements PermissionSetContract.PermissionSetView {

    public RecyclerView recyclerView;
    public ImageView backButton;
    public TextView titleView;
    public PermissionSetAdapter adapter;
    /**
     * Holds the most recently built list; onPermissionGranted re-checks this same list, and it
     * stays null until the first build.
     */
    public List<PermissionItem> permissionList = null;

    /**
     * The click parameters are ignored, so every row opens the same app settings screen whatever
     * its position.
     */
    private void openAppSettings(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = AppUtils.getAppSettingsIntent(getPackageName());
        startActivity(intent);
    }

    public static final String KEY_FOR_PERMISSION = "key_for_permission";
    public static final String KEY_FOR_NAME = "key_for_name";
    public static final String KEY_FOR_DES = "key_for_des";

    /**
     * The three arrays are parallel: index i in each describes the same permission, and
     * buildPermissionList reads names and descriptions up to the key array's length.
     */
    public String[] permissionKeys = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    public String[] permissionNames = {"读取存储卡权限", "写入存储卡权限", "获取相机权限"};
    public String[] permissionDescs = {"当您需要扫描文件，读取你手机上的音频或者视频文件，如果拒绝该权限，您的文件将读取失败。", "当您导出图片 视频 音频 文档的时候需要写入到您的手机存储卡中，如果拒绝该权限，上述操作将不能正常进行。",
            "当您需要拍照的时候，需要获取该权限，如果拒绝该权限将不能正常使用。"};

    /**
     * Stores the three arrays as serializable extras under the KEY_FOR_ constants so getBundleData
     * can read them back from the launching intent.
     */
    public static Bundle buildArguments(String[] permissionKeys,String[] permissionNames,String[] permissionDescs){
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_FOR_PERMISSION, permissionKeys);
        bundle.putSerializable(KEY_FOR_NAME, permissionNames);
        bundle.putSerializable(KEY_FOR_DES, permissionDescs);
        return bundle;
    }

    public final void getBundleData(){
        Bundle arguments = getIntent().getExtras();
        // When the intent carries the permission key, all three arrays are taken from the extras
        // and the defaults are replaced.
        if (arguments != null && arguments.containsKey(KEY_FOR_PERMISSION)) {
            permissionKeys = (String[]) arguments.getSerializable(KEY_FOR_PERMISSION);
            permissionNames = (String[]) arguments.getSerializable(KEY_FOR_NAME);
            permissionDescs = (String[]) arguments.getSerializable(KEY_FOR_DES);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.acty_permission_set;
    }

    @Override
    public void initEventAndData() {
        backButton = findViewById(R.id.iv_navigation_bar_left);
        titleView = findViewById(R.id.tv_navigation_bar_center);
        recyclerView = findViewById(R.id.recycler_view);

        titleView.setText("权限设置");

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });

        setupRecyclerView();
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setColor(this, getWindow(), R.color.bg_app, R.color.bg_app);
        // The extras have to be read before setupRecyclerView calls buildPermissionList, otherwise
        // the default arrays are what gets shown.
        getBundleData();
    }

    @Override
    public void inject() {
        // The presenter is created only once; a later inject keeps the existing instance.
        if (mPresenter == null) {
            mPresenter = new PermissionSetPresenterImpl();
        }
    }

    @Override
    public void showPermissionList(List<PermissionItem> permissionItem) {
        adapter.setList(permissionItem);
    }

    @Override
    public void onPermissionGranted() {
        // Re-checks the list already on screen instead of building a new one, so the grant updates
        // the existing items' flags.
        mPresenter.refreshPermissionStatus(permissionList);
    }

    /**
     * 初始化RecyclerView
     */
    public final void setupRecyclerView() {
        // The adapter starts with no data; rows appear only once the presenter's refresh calls
        // showPermissionList.
        adapter = new PermissionSetAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        PermissionDialog permissionDialog = new PermissionDialog(mActivity);
        adapter.setOnItemClickListener((adapter, view, position) -> openAppSettings(adapter, view, position));
        // The freshly built list has every flag false; the presenter sets the real statuses and
        // pushes the list back through showPermissionList.
        mPresenter.refreshPermissionStatus(buildPermissionList());
    }

    /**
     * 构造数据源
     */
    public final List<PermissionItem> buildPermissionList() {
        // A new list replaces permissionList on each call; with the default arrays this gives
        // three items, all disabled until refreshed.
        permissionList = new ArrayList<>();
        for (int i = 0; i < permissionKeys.length; i++) {
            PermissionItem permissionItem = new PermissionItem();
            permissionItem.setPermission(permissionKeys[i]);
            permissionItem.setName(permissionNames[i]);
            permissionItem.setDesc(permissionDescs[i]);
            permissionItem.setEnabled(false);
            permissionList.add(permissionItem);
        }
        return permissionList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is set only in setupRecyclerView, so this skips the rebuild if resume comes
        // before the list exists.
        if (adapter != null) {
            mPresenter.refreshPermissionStatus(buildPermissionList());
        }
    }
}
