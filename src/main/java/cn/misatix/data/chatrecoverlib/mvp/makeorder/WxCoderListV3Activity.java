/*
 * Lists engineers for one recovery type, lets the user narrow the list by level, and sends a
 * tapped engineer either straight to the detail screen or through a recovery check first. Setup
 * asks the presenter for the engineer list, the check config and the ck20 notice text. The
 * contract's show callbacks receive these: they fill the adapter and cache the config and text in
 * fields. A row tap stores the engineer and uses the cached config to pick between openDetail and
 * the check pop. The pop's result goes to handleCheckResult, which opens the detail or shows the
 * notice dialog, and that dialog's confirm also opens the detail.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.CheckResultDialog;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.FilterSelectBean;
import cn.misatix.data.chatrecoverlib.mvp.common.popwindow.CheckRecoverPop;
import cn.misatix.data.chatrecoverlib.mvp.common.popwindow.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.http.core.bean.order.EngineerBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信工程师列表3版
 */
public class WxCoderListV3Activity extends BaseActivity<ServiceConfigPresenter> implements OrderContract.ServiceConfigView, View.OnClickListener {

    private TextView tvSceneFilter ;
    private TextView tvTitle ;
    private RecyclerView rvCoder;
    private LinearLayout llFilter ;
    private TextView tvFilterLevel ;
    /**
     * Read from the launch extras and kept at 0 when there are none. It selects the engineer
     * query, the check form checked on a tap, and what the detail screen receives.
     */
    private int recoverType;
    public static final String RECOVER_TYPE_KEY = "key_for_recover_type";
    public static final String CONFIG_DATA_KEY = "key_for_config_data";
    public static final String CHECK_RESULT_KEY = "key_for_check_result";


    private EngineerV3Adapter adapter ;

    private String[] names = {"全部", "低级", "中级", "高级"} ;
    private FilteOnlyOneSelectDatepicker pvOptionsName;
    /**
     * Level id sent with every engineer query. It starts at 0, the id of the preselected "全部"
     * entry, and the level picker replaces it with 4, 3 or 2.
     */
    private int filterId =0 ;
    //恢复页检测配置
    private RecoverPageCheckConfigBean recoverPageCheckConfigBean ;
    /**
     * Built on first use and reused, so it is rebound to the current config and type before each
     * show.
     */
    private CheckRecoverPop alertCustomPop ;
    /**
     * Notice text for low check scores. It stays null until showTextConfig runs, and until
     * then showNoticeDialog does nothing.
     */
    private String text_ck_20 ;
    /**
     * Engineer from the most recent row tap. openDetail reads it later, which may be after the
     * check pop and notice dialog have been answered.
     */
    private EngineerBean engineer ;
    private String filterName ;

    /**
     * Options for the level picker, filled once by initFilterItems. The picker is also built once
     * and keeps this same list, so selection flags set on items stay between openings.
     */
    private List<FilterSelectBean> dataList = new ArrayList<>() ;

    /**
     * Replaces the whole adapter data with the given list, so each filter change shows only the
     * newest result. When the list is empty, the empty view set in initView is shown.
     */
    @Override
    public void showEngineers(List<EngineerBean> list) {
        adapter.setNewInstance(list);
    }
    /**
     * Cached for the row-tap decision and for handleCheckResult's score threshold. Until this
     * runs, taps skip the check and open the detail directly.
     */
    @Override
    public void showCheckConfig(RecoverPageCheckConfigBean bean) {
        this.recoverPageCheckConfigBean = bean ;
    }
    @Override
    public void showTextConfig(TextConfigBean bean) {
        text_ck_20 = bean.getCk20() ;
    }

    /**
     * Builds the extras that getBundleData reads. It carries only the recovery type.
     */
    public static Bundle createBundle( int recoverType){
        Bundle bundle = new Bundle() ;
        bundle.putInt(RECOVER_TYPE_KEY , recoverType);
        return bundle ;
    }

    /**
     * With no extras, recoverType stays 0. If the key is absent, Bundle.getInt also returns 0.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recoverType = bundle.getInt(RECOVER_TYPE_KEY);
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_coder_list_v3;
    }

    /**
     * The engineer query uses recoverType and filterId, so getBundleData must have set recoverType
     * before this for the list to match the launch type.
     */
    @Override
    public void initEventAndData() {
        loadEngineers();
        mPresenter.loadCheckConfig();
        mPresenter.loadTextConfig("ck20");
    }


    /**
     * getBundleData runs before initView, so recoverType is already set when the click handlers
     * that read it are installed.
     */
    @Override
    public void initToolbar() {
        StatusBarUtil.setImmersive(WxCoderListV3Activity.this);
        changStatusDark(false);
        getBundleData();
        initView() ;
        initFilterItems();
        tvTitle.setText("工程师列表");
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_navigation_bar_center);
        rvCoder = findViewById(R.id.rv_coder);
        tvSceneFilter = findViewById(R.id.tv_scene_filter);
        tvFilterLevel = findViewById(R.id.tv_level_filter);
        llFilter = findViewById(R.id.ll_filter);
        rvCoder.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EngineerV3Adapter();
        rvCoder.setAdapter(adapter);

        // Each tap first saves the engineer, because every branch below ends in openDetail, either
        // at once or after the pop or dialog.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                engineer = (EngineerBean) (adapter.getItem(position));
                boolean showCheckResultDialog = false;
                // With no config cached yet, the switch gets 0, which matches no case, so the tap
                // opens the detail with empty content. For example, recoverType 3 with a non-empty
                // form_3 list shows the check pop, while an empty list or an unlisted type such as
                // 5 goes straight to the detail.
                switch (recoverPageCheckConfigBean == null ? 0 : recoverType) {
                    case 2:
                        if (ListUtils.isNullOrEmpty(recoverPageCheckConfigBean.getForm_2())) {
                            showCheckResultDialog = false;
                        } else {
                            showCheckResultDialog = true;
                        }
                        break;
                    case 3:
                        if (ListUtils.isNullOrEmpty(recoverPageCheckConfigBean.getForm_3())) {
                            showCheckResultDialog = false;
                        } else {
                            showCheckResultDialog = true;
                        }
                        break;
                    case 15:
                        if (ListUtils.isNullOrEmpty(recoverPageCheckConfigBean.getForm_15())) {
                            showCheckResultDialog = false;
                        } else {
                            showCheckResultDialog = true;
                        }

                        break;
                    case 14:
                        if (ListUtils.isNullOrEmpty(recoverPageCheckConfigBean.getForm_14())) {
                            showCheckResultDialog = false;
                        } else {
                            showCheckResultDialog = true;
                        }
                        break;

                    case 16:
                        if (ListUtils.isNullOrEmpty(recoverPageCheckConfigBean.getForm_16())) {
                            showCheckResultDialog = false;
                        } else {
                            showCheckResultDialog = true;
                        }
                        break;
                }
                if (showCheckResultDialog) {
                    showCheckPop();
                } else {
                    openDetail("");
                }

            }
        });
        // Shown by the adapter whenever showEngineers passes an empty list.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_wx_no_data, null, false);
        ((TextView) emptyView.findViewById(R.id.tv_content)).setText("暂无数据!");
        adapter.setEmptyView(emptyView);
        // The right toolbar icon appears only when the stored "mid_service_on" flag is true, and
        // it defaults to hidden. Its click listener is attached either way.
        boolean isShowMid = (Boolean) SPCommonUtil.get("mid_service_on", false);
        findViewById(R.id.iv_navigation_bar_right).setVisibility(isShowMid ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(WxCoderListV3Activity.this);
        findViewById(R.id.ll_filter_level).setOnClickListener(WxCoderListV3Activity.this);
        findViewById(R.id.ll_filter_scene).setOnClickListener(WxCoderListV3Activity.this);
        findViewById(R.id.iv_navigation_bar_right).setOnClickListener(WxCoderListV3Activity.this);
    }

    /**
     * Keeps a presenter that is already assigned and creates one only when none exists.
     */
    @Override
    public void inject() {
        if(mPresenter == null){
            mPresenter = new ServiceConfigPresenter() ;
        }

    }

    /**
     * Content is the check answer text, or an empty string when no check was made.
     */
    private void openDetail(String content) {
        Bundle bundle = WxCoderDetailV3Activity.buildArguments(recoverType, content, engineer);
        startActivity(WxCoderDetailV3Activity.class, bundle);
    }

    /**
     * Converts the numeric recovery type to a string for the query. For example, type 15 with
     * level 3 queries (3, "15").
     */
    private void loadEngineers() {
        new StringBuilder().append("recover_type:").append(recoverType);
        mPresenter.loadEngineersByFilter(filterId, recoverType+"");
    }

    /**
     * The filter ids do not follow list order: "全部" is 0 and preselected, senior is 4, middle is 3
     * and ordinary is 2.
     */
    private void initFilterItems() {
        dataList.add( new FilterSelectBean("全部","",true,0));
        dataList.add( new FilterSelectBean("高级工程师","（经验丰富，高级技术专家）",false,4));
        dataList.add( new FilterSelectBean("中级工程师","（深耕多年，恢复成功率高）",false,3));
        dataList.add( new FilterSelectBean("普通工程师","（专业恢复，经济实惠）",false,2));

    }
    private void applyFilterTextColor(TextView textView, boolean isSelected) {
        int color = isSelected
                ? getResources().getColor(R.color.text_piceker_select)
                : getResources().getColor(R.color.text_piceker_unselect);
        textView.setTextColor(color);
    }

    /**
     * Only the back icon, the level filter and the right icon do anything. The right icon opens a
     * web view whose URL and title come from stored values, with user params appended to the URL.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
            return;
        } else if (id == R.id.ll_filter_level) {
            showLevelPicker();
            return;
        } else if (id == R.id.ll_filter_scene) {
            return;
        } else if (id != R.id.iv_navigation_bar_right) {
            return;
        }
        // 右上角按钮打开配置的网页
        startActivity(CommonWebviewActivity.class,  CommonWebviewActivity.setParms(AppLinkUtil.appendUserParams((String) SPCommonUtil.get("mid_service_url", "")), (String) SPCommonUtil.get("mid_service_title", "")));
    }

    /**
     * The picker is built once and later calls toggle it: a second tap on the level filter while
     * it is open dismisses it.
     */
    private void showLevelPicker() {
        // A selection highlights the level label, shows the chosen text, stores its filter id and
        // reloads the list with that id.
        if (pvOptionsName == null) {
            pvOptionsName = new FilteOnlyOneSelectDatepicker(this, dataList, new FilteOnlyOneSelectDatepicker.SelectListener() {
                @Override
                public void onSelect(FilterSelectBean item, int index) {
                    applyFilterTextColor(tvFilterLevel, true);
                    item.setSelected(true);
                    filterId = item.getFilterId() ;
                    tvFilterLevel.setText(item.getText());
                    loadEngineers();
                }

                @Override
                public void dismiss() {
                }
            });
        }
        pvOptionsName.setPopupGravity(Gravity.BOTTOM);
        if (pvOptionsName.isShowing()) {
            pvOptionsName.dismiss();
        } else {
            pvOptionsName.setOutSideDismiss(true);
            pvOptionsName.setBackPressEnable(true);
            pvOptionsName.showPopupWindow(llFilter);
        }
    }

    private void showCheckPop() {
        if (alertCustomPop == null) {
            alertCustomPop = new CheckRecoverPop(this);
        }
        // Rebinding on every show means a config that arrives after the pop was first built is
        // still used. Resetting the listener points answers at handleCheckResult.
        alertCustomPop.bindConfig(recoverPageCheckConfigBean, recoverType);
        alertCustomPop.setAnswerListener((pos, content, skipCheck) -> handleCheckResult(pos, content, skipCheck));
        alertCustomPop.showPopupWindow();
    }

    /**
     * If the ck20 text has not loaded, nothing is shown and the user stays on the list.
     */
    private void showNoticeDialog(String content) {
        if (text_ck_20 == null) {
            return;
        }
        if (noticeDialog == null) {
            noticeDialog = new CheckResultDialog(this);
        }
        // The listener is replaced on each call so that confirming opens the detail with this
        // call's content, not with content from an earlier check.
        noticeDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(content);
            }
        });
        noticeDialog.setContent(text_ck_20);
        noticeDialog.show();
    }


    /**
     * Only reached from the check pop, which is shown only when a config is cached, so the config
     * is present here.
     */
    private void handleCheckResult(int score, String content, boolean skipCheck) {
        if (skipCheck) {
            openDetail(content);
            return;
        }
        // The score must be strictly above the threshold. With a threshold of 60, a score of 61
        // opens the detail, while 60 shows the notice first.
        if (score > recoverPageCheckConfigBean.getEnable_recover_score()) {
            openDetail(content);
        } else {
            showNoticeDialog(content);
        }
    }

    /**
     * Created lazily by showNoticeDialog and reused for later notices.
     */
    private CheckResultDialog noticeDialog ;
}
