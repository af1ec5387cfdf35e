/*
 * Shows the engineers offered for one recover type, lets the user filter them by level, and routes
 * a tapped engineer either through a check questionnaire or straight to the detail page. The
 * recover type comes from the launching extras (see buildArgs). The presenter's three requests
 * come back through showEngineers, showCheckConfig and showTextConfig. These fill the adapter,
 * checkConfig and configText, which the click and tip paths read later. Choosing a level in the
 * picker stores its id in selectedLevelId and calls loadCoders again, which requests the list anew
 * for the same recover type.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.CheckResultDialog;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.FilterSelectBean;
import cn.misatix.data.chatrecoverlib.mvp.common.popwindow.CheckRecoverPop;
import cn.misatix.data.chatrecoverlib.mvp.common.popwindow.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.http.core.bean.order.EngineerBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.ListUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class WxCoderListV2Activity extends BaseActivity<ServiceConfigPresenter> implements OrderContract.ServiceConfigView, View.OnClickListener {

    /**
     * Of these keys, only KEY_RECOVER_TYPE is written and read in this class.
     */
    public static final String KEY_RECOVER_TYPE = "key_for_recover_type";
    public static final String KEY_CONFIG_DATA = "key_for_config_data";
    public static final String KEY_CHECK_RESULT = "key_for_check_result";

    /**
     * Stays 0 when the intent has no extras. Only 2, 3 and 14 select a check form, so any other
     * value always skips the questionnaire.
     */
    public int recoverType;
    public EngineerAdapter adapter;
    public TextView sceneFilterView;
    public TextView levelFilterView;
    public LinearLayout filterLayout;
    public TextView titleView;
    public RecyclerView coderList;
    public FilteOnlyOneSelectDatepicker filterPicker;
    public String sceneText;
    public String[] levelNames = {"全部", "低级", "中级", "高级"};
    /**
     * Entries handed to the level picker; the chosen entry's getFilterId value becomes
     * selectedLevelId.
     */
    public List<FilterSelectBean> filterItems = new ArrayList<>();
    /**
     * Level sent by loadCoders, starting at 0 until the picker reports a choice.
     */
    public int selectedLevelId = 0;
    /**
     * Null until showCheckConfig runs; while null, every tap opens the detail page directly.
     */
    public RecoverPageCheckConfigBean checkConfig;
    public CheckResultDialog tipPopup;
    public CheckRecoverPop checkPopup;
    /**
     * Overwritten on each tap and passed to the detail page, so it must be set before openDetail
     * runs.
     */
    public EngineerBean selectedEngineer;
    /**
     * Null until showTextConfig runs; showTip does nothing while it is null.
     */
    public String configText;

    /**
     * Builds the extras that getBundleData reads back into recoverType.
     */
    public static Bundle buildArgs(int recoverType) {
        Bundle b = new Bundle();
        b.putInt(KEY_RECOVER_TYPE, recoverType);
        return b;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_coder_list_v2;
    }

    @Override
    public void initEventAndData() {
        // Sends three independent requests; their results arrive through the view callbacks below
        // in no order this class relies on.
        loadCoders();
        mPresenter.loadCheckConfig();
        mPresenter.loadTextConfig("ck20");
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setup(this);
        changStatusDark(true);
        // Reads recoverType, which loadCoders and the item click path both depend on.
        getBundleData();
        initView();
        initFilterItems();
        titleView.setText("工程师列表");
    }

    public final void initView() {
        titleView = findViewById(R.id.tv_navigation_bar_center);
        coderList = findViewById(R.id.rv_coder);
        sceneFilterView = findViewById(R.id.tv_scene_filter);
        levelFilterView = findViewById(R.id.tv_level_filter);
        filterLayout = findViewById(R.id.ll_filter);

        coderList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EngineerAdapter();
        coderList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Stored before the check so both openDetail paths pass this engineer.
                selectedEngineer = (EngineerBean) adapter.getItem(position);
                // Only recover types with a configured check form ask the questionnaire first
                boolean needCheck;
                // For example, recoverType 3 with an empty Form_3 list gives needCheck false, and
                // the detail page opens with an empty answers string.
                if (checkConfig == null) {
                    needCheck = false;
                } else if (recoverType == 2) {
                    needCheck = !ListUtils.isNullOrEmpty(checkConfig.getForm_2());
                } else if (recoverType == 3) {
                    needCheck = !ListUtils.isNullOrEmpty(checkConfig.getForm_3());
                } else if (recoverType == 14) {
                    needCheck = !ListUtils.isNullOrEmpty(checkConfig.getForm_14());
                } else {
                    needCheck = false;
                }
                if (needCheck) {
                    showCheckPop();
                } else {
                    openDetail("");
                }
            }
        });

        // Shown by the adapter whenever the engineer list is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_wx_no_data, null, false);
        TextView content = emptyView.findViewById(R.id.tv_content);
        content.setText("暂无数据!");
        adapter.setEmptyView(emptyView);

        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_filter_level).setOnClickListener(this);
        findViewById(R.id.ll_filter_scene).setOnClickListener(this);
    }

    public final void getBundleData() {
        Bundle args = getIntent().getExtras();
        // Without extras recoverType keeps its default.
        if (args != null) {
            recoverType = args.getInt(KEY_RECOVER_TYPE);
        }
    }

    public final void loadCoders() {
        new StringBuilder().append("recover_type:").append(recoverType);
        // The scene value is the recover type as a decimal string, e.g. 14 becomes "14".
        String sceneValue = "" + recoverType;
        mPresenter.loadEngineersByFilter(selectedLevelId, sceneValue);
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new ServiceConfigPresenter();
        }
    }

    @Override
    public void showEngineers(List<EngineerBean> list) {
        // Replaces the whole list, so each filter change shows only the latest result.
        adapter.setNewInstance(list);
    }

    @Override
    public void showTextConfig(TextConfigBean bean) {
        configText = bean.getCk20();
    }

    @Override
    public void showCheckConfig(RecoverPageCheckConfigBean data) {
        checkConfig = data;
    }

    public final void initFilterItems() {
        // The first entry is passed true and filterId 0; the other three entries are passed false.
        filterItems.add(new FilterSelectBean("全部", "", true, 0));
        filterItems.add(new FilterSelectBean("高级工程师", "（经验丰富，高级技术专家）", false, 4));
        filterItems.add(new FilterSelectBean("中级工程师", "（深耕多年，恢复成功率高）", false, 3));
        filterItems.add(new FilterSelectBean("普通工程师", "（专业恢复，经济实惠）", false, 2));
    }

    /**
     * Marks the level filter label as active once a level has been picked.
     */
    public final void applyTextColor(TextView target, boolean selected) {
        if (selected) {
            target.setTextColor(getResources().getColor(R.color.text_piceker_select));
        } else {
            target.setTextColor(getResources().getColor(R.color.text_piceker_unselect));
        }
    }

    /**
     * data is the questionnaire answers, or "" when no questionnaire was shown.
     */
    public final void openDetail(String data) {
        startActivity(WxCoderDetailV2Activity.class,
                WxCoderDetailV2Activity.buildArguments(recoverType, data, selectedEngineer));
    }

    public final void showCheckPop() {
        if (checkPopup == null) {
            // Created once and reused on later taps.
            checkPopup = new CheckRecoverPop(this);
        }
        // Rebound on every show, so the popup uses the current checkConfig and recoverType.
        checkPopup.bindConfig(checkConfig, recoverType);
        checkPopup.setAnswerListener((count, answers, isSkip) -> handleCheckResult(count, answers, isSkip));
        checkPopup.showPopupWindow();
    }

    // Skipped or high enough score goes straight to the detail page, otherwise a tip is shown first
    private void handleCheckResult(int count, String answers, boolean isSkip) {
        if (isSkip) {
            openDetail(answers);
            return;
        }
        // The comparison is strict. With a threshold of 60, a count of 60 shows the tip and 61
        // opens the detail page. checkConfig is non-null here because the popup only opens after
        // needCheck was true.
        if (count > checkConfig.getEnable_recover_score()) {
            openDetail(answers);
        } else {
            showTip(answers);
        }
    }

    public final void showTip(String answers) {
        // With no tip text loaded, a low score leaves the user on the list.
        if (configText == null) return;
        if (tipPopup == null) {
            tipPopup = new CheckResultDialog(this);
        }
        // Continuing from the tip still opens the detail page with the same answers.
        tipPopup.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(answers);
            }
        });
        tipPopup.setContent(configText);
        tipPopup.show();
    }

    public final void toggleLevelPicker() {
        // Built once around the shared filterItems list, so later opens show the same entry
        // objects.
        if (filterPicker == null) {
            filterPicker = new FilteOnlyOneSelectDatepicker(this, filterItems, new FilteOnlyOneSelectDatepicker.SelectListener() {
                @Override
                public void onSelect(FilterSelectBean item, int tag) {
                    applyTextColor(levelFilterView, true);
                    item.setSelected(true);
                    selectedLevelId = item.getFilterId();
                    levelFilterView.setText(item.getText());
                    // Reloads with the new level; the recover type is unchanged.
                    loadCoders();
                }

                @Override
                public void dismiss() {
                }
            });
        }
        // 80 is the value of Android's Gravity.BOTTOM.
        filterPicker.setPopupGravity(80);
        // A second tap on the level filter closes an open picker instead of reopening it.
        if (filterPicker.isShowing()) {
            filterPicker.dismiss();
        } else {
            filterPicker.setOutSideDismiss(true);
            filterPicker.setBackPressEnable(true);
            filterPicker.showPopupWindow(filterLayout);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back finishes the activity; a tap on the level filter opens or closes the level picker.
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.ll_filter_level) {
            toggleLevelPicker();
        }
    }
}
