/*
 * Shows a read-only screen of device facts: manufacturer, model, OS name and version, ROM version,
 * total and available storage, RAM, CPU hardware and screen pixel size. All of the work happens in
 * initView, which initToolbar calls. initView binds the text views, makes the back icon close the
 * screen, and fills each view once from the utility classes, so the values are not refreshed while
 * the screen stays open. inject only supplies a plain BasePresenter when none is set, and
 * initEventAndData does nothing.
 */
package cn.misatix.app.general.module.mvp.deviceinfo;

import android.view.View;
import android.widget.TextView;

import cn.belvotor.chat.recovery.manager.AppUtil;
import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.belvotor.chat.recovery.manager.RomInfoUtil;
import cn.belvotor.chat.recovery.manager.StorageUtils;
import cn.misatix.app.general.module.R;
import cn.misatix.data.business.base.base.BaseActivity;

import cn.belvotor.chat.recovery.manager.DeviceUtils;

public class DeviceInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Every view field stays null until initView runs, so nothing may touch them before that call.
     */
    public TextView tvTitle;
    public TextView tvBrand;
    public TextView tvModel;
    public TextView tvOsName;
    public TextView tvOsVersion;
    public TextView tvFactoryVersion;
    public TextView tvTotalStorage;
    public TextView tvAvailableStorage;
    public TextView tvRamCapacity;
    public TextView tvCpuModel;
    public TextView tvScreenSize;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_info;
    }

    @Override
    public void initEventAndData() {

    }

    @Override
    public void initToolbar() {
        initView();
        // The title can only be set after initView, because that is where tvTitle is looked up;
        // setting it first would throw a NullPointerException.
        tvTitle.setText("设备信息");
        changStatusDark(true);
    }

    @Override
    public void inject() {
        // An existing presenter is kept, so one set earlier is not replaced.
        if (mPresenter == null) {
            mPresenter = new BasePresenter<>();
        }
    }

    public final void initView() {
        tvTitle = findViewById(R.id.tv_navigation_bar_center);
        tvBrand = findViewById(R.id.tv_pinpai);
        tvModel = findViewById(R.id.tv_xinghao);
        tvOsName = findViewById(R.id.tv_sjxt);
        tvOsVersion = findViewById(R.id.tv_xtbb);
        tvFactoryVersion = findViewById(R.id.tv_cjxtbb);
        tvTotalStorage = findViewById(R.id.tv_zrl);
        tvAvailableStorage = findViewById(R.id.tv_syrl);
        tvRamCapacity = findViewById(R.id.tv_ramrl);
        tvCpuModel = findViewById(R.id.tv_cpuxh);
        tvScreenSize = findViewById(R.id.tv_sbcc);

        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);

        tvBrand.setText(DeviceUtils.getManufacturer());
        tvModel.setText(DeviceUtils.getModel());
        // The OS label and the version source use the same isHarmonyOs check: on HarmonyOS the
        // platform version is shown, otherwise the Android SDK version name.
        tvOsName.setText(DeviceUtils.isHarmonyOs()?"鸿蒙":"android");
        tvOsVersion.setText(DeviceUtils.isHarmonyOs()? DeviceUtils.getPlatformVersion():DeviceUtils.getSDKVersionName());
        tvFactoryVersion.setText(RomInfoUtil.getInstance().getVersion());
        // Both storage values go through formatSize, so the views show a formatted size string
        // rather than the raw number.
        tvTotalStorage.setText(DensityUtil.formatSize(StorageUtils.getTotalStorage()));
        tvAvailableStorage.setText(DensityUtil.formatSize(StorageUtils.getAvailableStorage()));
        tvRamCapacity.setText(DeviceUtils.getMemorySizeLabel());
        tvCpuModel.setText(DeviceUtils.getCpuHardware());
        // Width and height are joined with a star, so 1080 and 2340 give "1080*2340".
        tvScreenSize.setText(AppUtil.getScreenWidth() + "*" + AppUtil.getScreenHeight());
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is given this listener, so any click that reaches here closes the
        // screen.
        finish();
    }
}
