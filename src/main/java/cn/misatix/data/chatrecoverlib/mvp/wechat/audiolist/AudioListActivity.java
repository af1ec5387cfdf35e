/*
 * Shows a list of recovered voice recordings and lets the user filter, sort, select, rename,
 * preview and export them, with export gated by login, membership and free-quota checks. The
 * presenter supplies the list through showRecoveredAudios, which also stores it as the source that
 * every later filter reads from. Filter results come back through showAudios and replace only what
 * the adapter shows. Drawer checkboxes are grouped so each group keeps one choice, and each choice
 * updates the shared sort, time and size fields before re-running the filter. Export runs through
 * checkRecoverAndExport, then exportAudio, then the presenter, and ends in showTotalCount, which
 * clears the selection and shows a result dialog.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.chongqing.zldkj.baselibrary.base.activity.AbstractSimpleActivity;
import cn.belvotor.chat.recovery.manager.AdUnlockDialog;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.AppUtil;
import cn.belvotor.chat.recovery.manager.ConfirmDialog2;
import cn.belvotor.chat.recovery.manager.ExportResultDialog;
import cn.belvotor.chat.recovery.manager.FreeExportDialog;
import cn.belvotor.chat.recovery.manager.RatingDialog;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.TimePickerDialog;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.misatix.app.general.module.mvp.feedback.FeedbackInputDialog;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.AudioBean;
import cn.misatix.data.http.core.utils.DateUtil;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AudioListActivity extends BaseActivity<WechatAudioPresenter> implements AudioListContract.View2, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public EditText nameEdit;
    public TextView changeNameView;
    public LinearLayout nameInputLayout;
    public RecyclerView audioRecycler;
    public LinearLayout emptyLayout;
    public AudioAdapter adapter;
    public TextView recoverView;
    public ImageView leftIconView;
    public TextView leftCloseView;
    public TextView titleView;
    public TextView rightView;
    public TextView rightSelectAllView;
    public RelativeLayout navigationBar;
    public DrawerLayout drawerLayout;
    public CheckBox sortCheck;
    public CheckBox sortLargeToSmallCheck;
    public CheckBox sortSmallToLargeCheck;
    public CheckBox timeLargeToSmallCheck;
    public CheckBox timeSmallToLargeCheck;
    public CheckBox timeAllCheck;
    public CheckBox time7DaysCheck;
    public CheckBox time30DaysCheck;
    public CheckBox timeOver30DaysCheck;
    public CheckBox timeCustomCheck;
    public TextView startTimeView;
    public TextView endTimeView;
    public CheckBox sizeAllCheck;
    public CheckBox size3mCheck;
    public CheckBox size10mCheck;
    public CheckBox sizeOver10mCheck;
    public LinearLayout timeLayout;
    public LinearLayout settingLayout;
    public List<CheckBox> sortCheckBoxes = new ArrayList<>();
    public List<CheckBox> timeCheckBoxes = new ArrayList<>();
    public List<CheckBox> sizeCheckBoxes = new ArrayList<>();
    public List<AudioBean> audioList = new ArrayList<>();
    /**
     * Default title, used only when the launching intent has no extras bundle.
     */
    public String title = "微信语音导出";
    public AudioBean currentItem;
    /**
     * endTime is captured when the activity is created and goes stale while the screen stays open,
     * so the filter button and the "all" time option both reset it to the current time.
     */
    public long startTime = 0, endTime = System.currentTimeMillis();
    /**
     * Size bounds in bytes passed to the presenter's filter; onCheckedChanged sets them in pairs,
     * such as 3 MB to 10 MB.
     */
    public long minSize = 0;
    public long maxSize = -1; // -1表示无穷大
    public boolean ascending = true;
    //-1 代表 未选择  0: 大到小  1: 小到大  2: 时间大到小  3: 时间小到大
    public int sortType = -1;
    /**
     * Tracks the select-all toggle so the right-hand header text and the item flags flip together;
     * showTotalCount resets it to false after an export.
     */
    public boolean allSelected = false;
    /**
     * Extras key shared by buildTitleBundle and getBundleData, so callers should build the launch
     * bundle with buildTitleBundle.
     */
    public static final String TITLE_KEY = "key_for_title";

    public static Bundle buildTitleBundle(String title) {
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_KEY, title);
        return bundle;
    }


    /**
     * Reads the title from the launch extras. If a bundle exists without TITLE_KEY,
     * Bundle.getString returns null, and the default title is replaced by null.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString(TITLE_KEY);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_list;
    }

    /**
     * titleView is only assigned in initView, so this relies on initToolbar having already run.
     * The title set here is the one read by getBundleData, and the list then arrives
     * asynchronously through showRecoveredAudios.
     */
    @Override
    public void initEventAndData() {
        titleView.setText(title);
        mPresenter.loadAudioList();
    }

    /**
     * getBundleData must run before initView and before initEventAndData uses the title. initView
     * must run before any listener or presenter callback touches the view fields.
     */
    @Override
    public void initToolbar() {
        changStatusDark(true);
        getBundleData();
        initView();
    }

    /**
     * Binds every view, wires click and check listeners and builds the rating, feedback and
     * store-prompt dialogs. The callbacks in this class dereference these fields without null
     * checks, so this must finish before any of them fire.
     */
    public final void initView() {
        leftIconView = findViewById(R.id.iv_navigation_bar_left);
        leftCloseView = findViewById(R.id.tv_navigation_bar_left_close);
        titleView = findViewById(R.id.tv_navigation_bar_center);
        rightView = findViewById(R.id.tv_navigation_bar_right);
        rightSelectAllView = findViewById(R.id.tv_navigation_bar_right1);
        rightView.setVisibility(View.VISIBLE);
        rightView.setText("筛选");
        navigationBar = findViewById(R.id.rl_navigation_bar);
        nameEdit = findViewById(R.id.et_name);
        changeNameView = findViewById(R.id.tv_chang_name);
        nameInputLayout = findViewById(R.id.ll_input_name);
        emptyLayout = findViewById(R.id.ll_container_empty);
        audioRecycler = findViewById(R.id.rv_audio);
        recoverView = findViewById(R.id.tv_recover);
        audioRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AudioAdapter();
        audioRecycler.setAdapter(adapter);

        leftIconView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        rightSelectAllView.setOnClickListener(this);
        recoverView.setOnClickListener(this);
        changeNameView.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_time_sure).setOnClickListener(this);
        // Tapping a row opens the preview screen with that item's absolute file path.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                AudioBean audioBean = (AudioBean) adapter.getItem(position);
                startActivity(AudioPreviewActivity.class,AudioPreviewActivity.buildArguments(audioBean.getFile().getAbsolutePath()));
            }
        });
        // A child tap remembers the row as currentItem, which renameAudio later needs. Only the
        // rename control also reveals the name input bar.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                currentItem = (AudioBean) adapter.getItem(position);
                if (view.getId() == R.id.tv_chang_name) {
                    nameInputLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // 侧边栏筛选配置
        drawerLayout = findViewById(R.id.drawerlayout);
        // 排序选项
        sortCheck = findViewById(R.id.ck_sort);
        sortLargeToSmallCheck = findViewById(R.id.ck_l2s);
        sortSmallToLargeCheck = findViewById(R.id.ck_s2l);
        timeLargeToSmallCheck = findViewById(R.id.ck_time_l2s);
        timeSmallToLargeCheck = findViewById(R.id.ck_time_s2l);
        // 时间筛选选项
        timeAllCheck = findViewById(R.id.ck_time_all);
        time7DaysCheck = findViewById(R.id.ck_time_7);
        time30DaysCheck = findViewById(R.id.ck_time_30);
        timeOver30DaysCheck = findViewById(R.id.ck_time_over_30);
        timeCustomCheck = findViewById(R.id.ck_time_diy);
        startTimeView = findViewById(R.id.tv_starttime);
        endTimeView = findViewById(R.id.tv_endtime);
        // 大小筛选选项
        sizeAllCheck = findViewById(R.id.ck_size_all);
        size3mCheck = findViewById(R.id.ck_size_3m);
        size10mCheck = findViewById(R.id.ck_size_10m);
        sizeOver10mCheck = findViewById(R.id.ck_size_over_10m);

        timeLayout = findViewById(R.id.ll_time);
        settingLayout = findViewById(R.id.ll_setting);
        // 将所有CheckBox加入列表
        sortCheckBoxes.add(sortCheck);
        // The three lists define the mutually exclusive groups used by checkExclusively. A
        // checkbox placed in the wrong list would leave the wrong options unchecked.
        sortCheckBoxes.add(sortLargeToSmallCheck);
        sortCheckBoxes.add(sortSmallToLargeCheck);
        sortCheckBoxes.add(timeLargeToSmallCheck);
        sortCheckBoxes.add(timeSmallToLargeCheck);

        timeCheckBoxes.add(timeAllCheck);
        timeCheckBoxes.add(time7DaysCheck);
        timeCheckBoxes.add(time30DaysCheck);
        timeCheckBoxes.add(timeOver30DaysCheck);
        timeCheckBoxes.add(timeCustomCheck);

        sizeCheckBoxes.add(sizeAllCheck);
        sizeCheckBoxes.add(size3mCheck);
        sizeCheckBoxes.add(size10mCheck);
        sizeCheckBoxes.add(sizeOver10mCheck);
        // 初始化点击监听
        sortCheck.setOnCheckedChangeListener(this);
        sortLargeToSmallCheck.setOnCheckedChangeListener(this);
        sortSmallToLargeCheck.setOnCheckedChangeListener(this);
        timeLargeToSmallCheck.setOnCheckedChangeListener(this);
        timeSmallToLargeCheck.setOnCheckedChangeListener(this);

        timeAllCheck.setOnCheckedChangeListener(this);
        time7DaysCheck.setOnCheckedChangeListener(this);
        time30DaysCheck.setOnCheckedChangeListener(this);
        timeOver30DaysCheck.setOnCheckedChangeListener(this);
        timeCustomCheck.setOnCheckedChangeListener(this);

        sizeAllCheck.setOnCheckedChangeListener(this);
        size3mCheck.setOnCheckedChangeListener(this);
        size10mCheck.setOnCheckedChangeListener(this);
        sizeOver10mCheck.setOnCheckedChangeListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        // Sizes the filter drawer to four fifths of the screen width, for example 864 px on a 1080
        // px screen, at full height.
        int width = AppUtil.getScreenWidth();
        ViewGroup.LayoutParams layoutParams = settingLayout.getLayoutParams();
        layoutParams.width = width * 4 / 5;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        settingLayout.setLayoutParams(layoutParams);
        // Giving the drawer panel its own click listener lets taps on its empty area land in
        // onClick without matching any branch, so nothing happens.
        settingLayout.setOnClickListener(this);

        rateDialog = new RatingDialog(this);
        rateDialog.setOnDialogClickListener(new RatingDialog.RatingListener() {
            @Override
            public void onRate(float rate) {
                // A rating of 0 only shows a toast. A rating above 0 and up to 4 swaps to the
                // feedback dialog. Anything else, such as 5, swaps to the prompt that opens the
                // app store.
                if (rate == 0f) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (rate <= 4 && rate > 0f) {
                    getRateDialog(AudioListActivity.this).dismiss();
                    getFeedbackDialog(AudioListActivity.this).show();
                } else {
                    getRateDialog(AudioListActivity.this).dismiss();
                    getPromptDialog(AudioListActivity.this).show();
                }
            }

            @Override
            public void cancel() {
            }
        });
        feedbackDialog = new FeedbackInputDialog(this);
        feedbackDialog.setTitle("意见反馈");
        // Feedback goes through submitFeedback, which rejects empty content before dismissing the
        // dialog and sending it to the presenter.
        feedbackDialog.setOnDialogClickListener((content, contact) -> submitFeedback(content, contact));
        promptDialog = new ConfirmDialog2(this);
        promptDialog.setOnDialogClickListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                AppLinkUtil.openAppStore(getDialogActivity(AudioListActivity.this));
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Creates the presenter only if none exists yet, so a presenter set earlier is kept.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new WechatAudioPresenter();
        }
    }

    /**
     * Replaces the adapter data, for example with filter results, and switches between the list
     * and the empty view. It does not touch audioList, so the next filter still starts from the
     * full recovered list.
     */
    @Override
    public void showAudios(List<AudioBean> audioBeans) {
        if (ListUtils.isNullOrEmpty(audioBeans)) {
            audioRecycler.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            adapter.setNewData(audioBeans);
            adapter.notifyDataSetChanged();
        } else {
            audioRecycler.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            adapter.setNewData(audioBeans);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyView() {
    }

    /**
     * Receives the exported count. It resets the select-all text and flag, clears each selected
     * item and refreshes only the changed rows. In check mode it also records one use of the free
     * recovery quota, which the next checkRecoverAndExport reads through getRecoverFreeNum.
     */
    @Override
    public void showTotalCount(Integer totalCount) {
        String title = "成功导出" + totalCount +"个语音";
        if (rightSelectAllView.getText().toString().equals("全不选")) {
            rightSelectAllView.setText("全选");
        }
        allSelected = false;
        for (int i = 0; i < adapter.getData().size(); i++) {
            AudioBean audioBean = adapter.getData().get(i);
            if (audioBean != null && audioBean.isSelected()) {
                audioBean.setSelected(false);
                adapter.notifyItemChanged(i);
            }
        }
        // The free count is recorded only after a successful export report, not when export
        // starts.
        if (SimplifyUtil.checkMode()) {
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }
        showExportSuccessDialog(title, "音频文件导出成功,您也可在文件管理器【手机存储/Music/数据中心/语音导出】目录中查看。");
    }


    /**
     * Stores the list as audioList, the source for every later filter, and for a non-empty list
     * hands the same list instance to the adapter.
     */
    @Override
    public void showRecoveredAudios(List<AudioBean> audios) {
        audioList = audios;
        if (ListUtils.isNullOrEmpty(audios)) {
            audioRecycler.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            audioRecycler.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            adapter.setNewInstance(audioList);
        }
    }

    /**
     * Shows the free-export dialog with the allowed count, for example "3" when one ad unlocks
     * three files.
     */
    public void showFreeExportLimit(int number) {
        showZipDialog("您当前最多可免费导出" + number + "个文件");
    }

    /**
     * Matches rows against currentItem's id and writes the typed name into the id field, then
     * refreshes that row and hides the input bar. currentItem must already be set by the row
     * child-click listener.
     */
    public final void renameAudio(String newName) {
        String id = currentItem.getId();
        for (AudioBean audioBean :
                adapter.getData()) {
            if (audioBean.getId() == id) {
                audioBean.setId(newName);
                int position = adapter.getData().indexOf(audioBean);
                adapter.notifyItemChanged(position);
            }
        }
        nameInputLayout.setVisibility(View.GONE);
    }

    /**
     * Routes each clicked view by id. Branches that need data return early with a toast when the
     * relevant list is null or empty.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.tv_chang_name) {
            if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                ToastUtils.showShort("请输入名字");
                return;
            }
            renameAudio(nameEdit.getText().toString().trim());
        } else if (id == R.id.tv_recover) {
            if (ListUtils.isNullOrEmpty(adapter.getData())) {
                showToast("暂无数据");
                return;
            }
            checkRecoverAndExport();
        } else if (id == R.id.tv_navigation_bar_right) {
            if (ListUtils.isNullOrEmpty(audioList)) {
                showToast("暂无数据");
                return;
            }
            // With the "all" time option active, endTime is refreshed here so files created after
            // the option was last chosen still fall inside the range.
            if (timeAllCheck.isChecked()) {
                endTime = System.currentTimeMillis();
            }
            drawerLayout.openDrawer(Gravity.END);
        } else if (id == R.id.tv_starttime) {
            // The picked dates are handled by onStartTimeSelected and onEndTimeSelected, which
            // only update the range. Nothing is filtered until the confirm button calls
            // applyFilter.
            new TimePickerDialog(this, (date, view) -> onStartTimeSelected(date, view)).build().show();
        } else if (id == R.id.tv_endtime) {
            new TimePickerDialog(this, (date, view) -> onEndTimeSelected(date, view)).build().show();
        } else if (id == R.id.iv_close) {
            drawerLayout.closeDrawers();
        } else if (id == R.id.tv_time_sure) {
            applyFilter();
        } else if (id == R.id.tv_navigation_bar_right1) {
            if (ListUtils.isNullOrEmpty(adapter.getData())) {
                showToast("暂无数据");
                return;
            }
            // The flag flips first, then the header text and every item's selected state follow
            // it, so they stay in sync.
            allSelected = !allSelected;
            if (allSelected) {
                rightSelectAllView.setText("全不选");
                setAllItemsSelected(allSelected);
            } else {
                rightSelectAllView.setText("全选");
                setAllItemsSelected(allSelected);
            }

        }
    }

    /**
     * Empty content keeps the dialog open with a toast. Otherwise the dialog closes before the
     * presenter sends contact and content.
     */
    private void submitFeedback(String content, String contact) {
        if (TextUtils.isEmpty(content)) {
            showToast("反馈内容不能为空");
            return;
        }
        feedbackDialog.dismiss();
        mPresenter.feedBackAdd(contact, content);
    }

    public FeedbackInputDialog feedbackDialog;
    public RatingDialog rateDialog;
    public ConfirmDialog2 promptDialog;

    /**
     * The shown text uses the picked date, while startTime is widened to the start of that day, so
     * the whole first day is included.
     */
    private void onStartTimeSelected(Date date, View view) {
        startTimeView.setText(DateUtil.switchFomatTime3(date.getTime()));
        startTime = AppLinkUtil.getStartOfDayMillis(date);
    }

    /**
     * The picked date is compared against startTime, which is already at the start of its day.
     * Picking the same day as the start therefore passes, while an earlier day is rejected and the
     * previous endTime is kept.
     */
    private void onEndTimeSelected(Date date, View view) {
        if (date.getTime()<startTime) {
            showToast("请选择正确的最晚时间");
            return;
        }
        endTimeView.setText(DateUtil.switchFomatTime3(date.getTime()));
        endTime = AppLinkUtil.getEndOfDayMillis(date);
    }

    /**
     * Sets every adapter item to the same selected state and refreshes each row by its index in
     * the adapter data.
     */
    public final void setAllItemsSelected(boolean selected) {
        for (AudioBean wearDevBean : adapter.getData()) {
            wearDevBean.setSelected(selected);
            adapter.notifyItemChanged(adapter.getData().indexOf(wearDevBean));
        }
    }

    /**
     * Closes the drawer and shows loading, then asks the presenter to filter the stored audioList
     * with the current sort, time and size fields. Results are expected back through showAudios.
     */
    public final void applyFilter() {
        drawerLayout.closeDrawers();
        showLoading();
        new StringBuilder().append("sizemin:").append(minSize);
        new StringBuilder().append("sizemax:").append(maxSize);
        mPresenter.filterAudios(audioList, sortType, startTime, endTime, minSize, maxSize, ascending);
    }

    /**
     * Static accessors let the anonymous listeners reach this activity's dialogs and base activity
     * through an explicit instance.
     */
    public static FeedbackInputDialog getFeedbackDialog(AudioListActivity activity) {
        return activity.feedbackDialog;
    }

    public static RatingDialog getRateDialog(AudioListActivity activity) {
        return activity.rateDialog;
    }

    public static ConfirmDialog2 getPromptDialog(AudioListActivity activity) {
        return activity.promptDialog;
    }

    public static AbstractSimpleActivity getDialogActivity(AudioListActivity activity) {
        return activity.mActivity;
    }

    /**
     * Export gate, checked in order. Without a pay entry it exports at once. A user who is not
     * logged in is sent to the login scheme URL, or nothing happens if that URL is empty. If
     * SimplifyUtil.checkIsGoh passes, it exports. Otherwise the quota rules below decide.
     */
    public final void checkRecoverAndExport() {
        List<AudioBean> checkedAudios = adapter.getSelectedItems();
        // When no pay entry should be shown, none of the login or quota checks apply.
        if (!SchemeRouter.shouldShowPayEntry()) {
            exportAudio();
            return;
        }
        if (!SimplifyUtil.checkLogin()) {
            String loginUulStr = SchemeRouter.getLoginSchemeUrl();
            if (TextUtils.isEmpty(loginUulStr)) {
                return;
            }
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(loginUulStr));
            startActivity(intent);
            return;
        }
        if (SimplifyUtil.checkIsGoh()) {
            exportAudio();
            return;
        }
        // In check mode a remaining free count above 0 allows export, and 0 shows the membership
        // guide.
        boolean checkMode = SimplifyUtil.checkMode();
        int freeTime = SimplifyAccountNumUtil.getRecoverFreeNum();
        if (checkMode) {
            if (freeTime > 0) {
                exportAudio();
            } else {
                showRecoverGuide();
            }
        } else {
            // Otherwise the number of selected items is compared with the count one ad unlocks.
            // For example, with 3 unlocked, selecting 2 exports and selecting 5 leads to the
            // branch below. With nothing selected, a non-negative limit passes and exportAudio
            // shows the "select items" toast.
            int watchAdFreeNum = SimplifyUtil.getOneWatchAdFreeExportNum();
            if (checkedAudios.size() <= watchAdFreeNum) {
                exportAudio();
            } else {
                // When ad unlocking is enabled and the limit is positive, the user sees the
                // free-limit dialog. In every other case the membership guide opens.
                boolean showAdFreeReorecover = SimplifyUtil.isShowAdFreeReorecover();
                if (showAdFreeReorecover) {
                    if (watchAdFreeNum > 0) {
                        showFreeExportLimit(watchAdFreeNum);
                    } else {
                        showRecoverGuide();
                    }
                } else {
                    showRecoverGuide();
                }
            }
        }
    }

    public static AbstractSimpleActivity getVipActivity(AudioListActivity activity) {
        return activity.mActivity;
    }

    public static AdUnlockDialog getAdDialog(AudioListActivity activity) {
        return activity.adDialog;
    }

    /**
     * Both guide dialogs are created lazily on first use and then reused.
     */
    public AdUnlockDialog adDialog;
    public VipOpenDialog guideDialog;
    /**
     * 显示导出语音吧
     */
    public final void showRecoverGuide() {
        // Reuses the dialogs, but rebinds the ad dialog's listener on every call, so the callbacks
        // always point at this activity. Only the membership dialog is shown here. Its cancel
        // callback asks the ad dialog to update its layout.
        if (guideDialog == null) {
            guideDialog = new VipOpenDialog(mActivity, "引导弹窗_聊天记录_语音导出");
        }
        if (adDialog == null) {
            adDialog = new AdUnlockDialog(mActivity);
        }
        adDialog.setAdOptions(new AdUnlockDialog.AdUnlockListener() {
            @Override
            public void onOpenVip() {
                String openVipStr = SchemeRouter.getVipComboUrl("引导弹窗_聊天记录_语音导出");
                if (TextUtils.isEmpty(openVipStr)) {
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(openVipStr));
                startActivity(intent);
            }

            @Override
            public void onReadAd() {
                // The loading indicator appears only for the two video ad types stored in
                // preferences, and is dismissed after 5000 ms whether or not an ad appeared.
                String type = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                if ("video_full".equals(type) || "video_incentive".equals(type)) {
                    showLoadingDialog();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    }, 5000);
                }
            }

            @Override
            public void onFiveStar() {
                // A user who is not logged in gets a toast and is sent to the login URL if one
                // exists. A logged-in user has the click flag and time recorded before the app
                // store opens.
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String loginUulStr = SchemeRouter.getLoginSchemeUrl();
                    if (TextUtils.isEmpty(loginUulStr)) {
                        return;
                    }
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(loginUulStr));
                    startActivity(intent);
                } else {
                    setClickExperienceVip(true);
                    setClickExperienceVipTime(System.currentTimeMillis());
                    AppLinkUtil.openAppStore(getVipActivity(AudioListActivity.this));
                }
            }

            @Override
            public void cancel() {

            }
        }, 4, "recover_audio");
        // Confirm opens the membership URL and returns quietly when it is empty. Cancel hands over
        // to the ad dialog.
        guideDialog.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                String vipStr = SchemeRouter.getVipComboUrl("引导弹窗_聊天记录_语音导出");
                if (TextUtils.isEmpty(vipStr)) {
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(vipStr));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                getAdDialog(AudioListActivity.this).updateLayout();
            }
        });
        guideDialog.show();
    }

    /**
     * Exports only the adapter's selected items. An empty selection shows a toast and never
     * reaches the presenter, which reports back through showTotalCount.
     */
    public final void exportAudio() {
        List<AudioBean> selectedAudios = adapter.getSelectedItems();
        if (ListUtils.isNullOrEmpty(selectedAudios)) {
            ToastUtil.show("请选择要导出的微信聊天语音");
            return;
        }
        mPresenter.exportAudios(this, selectedAudios);
    }

    public ExportResultDialog exportSuccessDialog;

    /**
     * Created once by showZipDialog together with its listener. Later calls only change the
     * content text.
     */
    public FreeExportDialog zipDialog;

    public final void showZipDialog(String content) {
        // The listener is bound only on first creation, and it mirrors the membership-URL and
        // delayed-loading behaviour of the guide dialog.
        if (zipDialog == null) {
            zipDialog = new FreeExportDialog(this);
            zipDialog.setListener(new FreeExportDialog.VipGuideListener() {
                @Override
                public void onConfirm() {
                    String vipStr = SchemeRouter.getVipComboUrl("引导弹窗_聊天记录_语音导出");
                    if (TextUtils.isEmpty(vipStr)) {
                        return;
                    }
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(vipStr));
                    startActivity(intent);
                }

                @Override
                public void onWatchAd() {
                    String type = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                    if ("video_full".equals(type) || "video_incentive".equals(type)) {
                        showLoadingDialog();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        }, 5000);
                    }
                }

                @Override
                public void cancel() {

                }
            }, "RECOVER_zip");
        }
        zipDialog.setContent(content);
        zipDialog.show();
    }

    /**
     * Creates the result dialog once, then updates its title on each call before showing it. The
     * message is always the fixed text on the line below.
     */
    public final void showExportSuccessDialog(String title, String content) {
        if (exportSuccessDialog == null) {
            exportSuccessDialog = new ExportResultDialog(this);
        }
        exportSuccessDialog.setTitle(title);
        exportSuccessDialog.setMessage("音频文件导出成功,您也可在文件管理器【手机存储/Music/数据中心/语音导出】目录中查看。");
        exportSuccessDialog.show();
    }

    /**
     * 互斥选择逻辑：确保每组只能选中一个
     */
    public void checkExclusively(CheckBox clickedCheckBox, List<CheckBox> checkBoxGroup) {
        // 取消组内其他选中项
        for (CheckBox checkBox : checkBoxGroup) {
            // The chosen box is made unclickable so a second tap cannot uncheck it and leave the
            // group empty. Every other box in the group is unchecked and made clickable again.
            if (checkBox == clickedCheckBox) {
                // 确保当前点击项保持选中
                clickedCheckBox.setClickable(false);
            } else {
                // 取消其他选中项
                checkBox.setChecked(false);
                checkBox.setClickable(true);
            }
        }
    }

    /**
     * Applies one drawer choice, updates the matching fields and then refilters.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        long now = System.currentTimeMillis();
        // The duration constants are 604,800,000 ms for 7 days and 2,592,000,000 ms for 30 days.
        // The 30-day value is larger than the int maximum, and the 1000L factor widens the product
        // to long.
        long sevenDaysMillis = 7 * 24 * 60 * 60 * 1000L;
        long thirtyDaysMillis = 30 * 24 * 60 * 60 * 1000L;
        // Unchecking is ignored. This also stops the setChecked(false) calls inside
        // checkExclusively from re-entering here and filtering once per box.
        if (!isChecked) {
            return;
        }
        // Each branch first enforces one choice in its group, then sets the state that the shared
        // applyFilter call at the end passes to the presenter.
        int id = buttonView.getId();
        if (id == R.id.ck_sort) {
            checkExclusively(sortCheck, sortCheckBoxes);
            sortType = -1;
        } else if (id == R.id.ck_l2s) {
            checkExclusively(sortLargeToSmallCheck, sortCheckBoxes);
            sortType = 0;
        } else if (id == R.id.ck_s2l) {
            checkExclusively(sortSmallToLargeCheck, sortCheckBoxes);
            sortType = 1;
        } else if (id == R.id.ck_time_l2s) {
            checkExclusively(timeLargeToSmallCheck, sortCheckBoxes);
            sortType = 2;
        } else if (id == R.id.ck_time_s2l) {
            checkExclusively(timeSmallToLargeCheck, sortCheckBoxes);
            sortType = 3;
        } else if (id == R.id.ck_time_all) {
            checkExclusively(timeAllCheck, timeCheckBoxes);
            timeLayout.setVisibility(View.GONE);
            startTime = 0;
            endTime = now;
        } else if (id == R.id.ck_time_7) {
            checkExclusively(time7DaysCheck, timeCheckBoxes);
            timeLayout.setVisibility(View.GONE);
            startTime = now - sevenDaysMillis;
            endTime = now;
        } else if (id == R.id.ck_time_30) {
            // The 30-day option selects the window from 30 days ago up to 7 days ago, so it does
            // not overlap the 7-day option.
            checkExclusively(time30DaysCheck, timeCheckBoxes);
            timeLayout.setVisibility(View.GONE);
            startTime = now - thirtyDaysMillis;
            endTime = now - sevenDaysMillis;
        } else if (id == R.id.ck_time_over_30) {
            timeLayout.setVisibility(View.GONE);
            checkExclusively(timeOver30DaysCheck, timeCheckBoxes);
            // A start time of 0 leaves the lower bound open, so this option keeps everything older
            // than 30 days.
            startTime = 0;
            endTime = now - thirtyDaysMillis;
        } else if (id == R.id.ck_time_diy) {
            // The custom option clears the range and returns without filtering, because the user
            // still has to pick dates and press confirm.
            checkExclusively(timeCustomCheck, timeCheckBoxes);
            timeLayout.setVisibility(View.VISIBLE);
            startTimeView.setText("");
            endTimeView.setText("");
            startTime = 0;
            endTime = System.currentTimeMillis();
            return;
        } else if (id == R.id.ck_size_all) {
            checkExclusively(sizeAllCheck, sizeCheckBoxes);
            minSize = 0;
            maxSize = -1; // -1表示无穷大
        } else if (id == R.id.ck_size_3m) {
            checkExclusively(size3mCheck, sizeCheckBoxes);
            minSize = 0;
            // 3 MB is 3,145,728 bytes. The next option runs from that value to 10,485,760 bytes,
            // and the last option has no upper bound.
            maxSize = 3 * 1024 * 1024;
        } else if (id == R.id.ck_size_10m) {
            checkExclusively(size10mCheck, sizeCheckBoxes);
            minSize = 3 * 1024 * 1024;
            maxSize = 10 * 1024 * 1024;
        } else if (id == R.id.ck_size_over_10m) {
            checkExclusively(sizeOver10mCheck, sizeCheckBoxes);
            minSize = 10 * 1024 * 1024;
            maxSize = -1;
        }
        // Reached by every branch except the custom-time one. Each effective choice refilters the
        // stored list at once.
        applyFilter();
    }
}
