/*
 * Drives a search screen over a list of files handed in through the launching Intent.
 * readArguments loads the full list, the file type and the operation type, and derives the labels
 * and ad scene from them. Debounced text input filters allFiles by name into displayedFiles, and
 * the adapter shows that same list object. Selecting rows enters an edit mode whose bottom bar
 * offers export or recover, share and delete. Each action passes login, membership and ad checks
 * from SimplifyUtil and a confirmation dialog before the presenter acts. The presenter reports
 * back through the SearchView callbacks such as showSelectedCount, showSelectedFiles,
 * showCheckedFiles, removeFiles and showProcessedCount.
 */
package cn.misatix.data.recover.core.mvp.reccover.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.chongqing.zldkj.baselibrary.base.activity.AbstractSimpleActivity;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.AppPaths2;
import cn.belvotor.chat.recovery.manager.AnalyticsTracker;
import cn.belvotor.chat.recovery.manager.AudioPreviewDialog;
import cn.belvotor.chat.recovery.manager.AdUnlockDialog;
import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.belvotor.chat.recovery.manager.ConfirmDialog;
import cn.belvotor.chat.recovery.manager.ConfirmDialog2;
import cn.belvotor.chat.recovery.manager.ConfirmDialog3;
import io.reactivex.disposables.Disposable;
import cn.belvotor.chat.recovery.manager.FileCheckUtils;
import cn.belvotor.chat.recovery.manager.FreeExportDialog;
import cn.belvotor.chat.recovery.manager.KeyboardUtils;
import cn.belvotor.chat.recovery.manager.PermissionChecker;
import cn.belvotor.chat.recovery.manager.RatingDialog;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.RecoverSuccessDialog;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.RxTextView;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.TextChangeEvent;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.misatix.app.general.module.mvp.feedback.FeedbackInputDialog;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSearchAdapter;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xw.repo.XEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import io.reactivex.functions.Consumer;

/**
 * Serves as the presenter's view, as the adapter's row callback (onItemChanged, onImageChanged)
 * and as the click listener for the title texts and the bottom bar.
 */
public class SearchFileActivity extends BaseActivity<FileSearchPresenter> implements SearchContract.SearchView, RecoverListCallback, View.OnClickListener {
    /**
     * Extra holding the full parcelable file list; readArguments reads it into allFiles only when
     * the key is present.
     */
    public static final String KEY_ALL_LIST = "key_all_list";
    /**
     * Extra holding the file type (3, 4 or 5 in readArguments); it picks fileTypeName, adScene and
     * how a row tap opens a file.
     */
    public static final String KEY_FILE_TYPE = "key_file_type";
    /**
     * Extra holding the operation type; 0 switches exportWord to "恢复", and the value is passed
     * unchanged to the presenter's processFiles.
     */
    public static final String KEY_TYPE = "key_type";
    /**
     * Created on the first openFile call and reused for every later preview.
     */
    public AudioPreviewDialog fileOpenHelper;
    public FileSearchAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayout searchLayout;
    public XEditText searchEdit;
    public ImageView searchIcon;
    public ImageView shareIcon;
    public TextView shareText;
    public ImageView deleteIcon;
    public TextView deleteText;
    public LinearLayout recoverLayout;
    public TextView recoverText;
    public TextView rightText;
    public TextView leftText;
    public TextView selectedCountText;
    public LinearLayout bottomBar;
    /**
     * Last count passed to showSelectedCount; showDeleteConfirm builds its message from this
     * value, not from the list it receives.
     */
    public int selectedNum;
    public RecoverSuccessDialog tipDialog;
    public VipOpenDialog adDialog;
    public AdUnlockDialog vipAdDialog;
    public FreeExportDialog rewardAdDialog;

    public ConfirmDialog confirmDialog;
    public ConfirmDialog3 exportConfirmDialog;
    /**
     * Set in readArguments for file types 3, 4 and 5 only; otherwise it stays null. It is passed
     * to the reward and ad-unlock dialogs.
     */
    public String adScene;
    /**
     * Verb used in the recover button label, toasts, event tags and the success message;
     * readArguments replaces it when operationType is 0.
     */
    public String exportWord = "导出";
    public String fileTypeName = "音频";
    /**
     * Defaults to 1 when the Intent has no KEY_TYPE; showExportConfirm forwards it to
     * processFiles.
     */
    public int operationType = 1;

    /**
     * Becomes true when showSelectedCount gets a positive count and goes back to false only
     * through the left title text. It decides whether the right text closes the screen or toggles
     * select-all.
     */
    public boolean editMode = false;
    /**
     * Mirrors the select-all toggle. showSelectedCount sets it to true when every displayed row is
     * selected, and the right and left text handlers flip it.
     */
    public boolean allChecked = false;
    /**
     * Source list for every filter pass; removeFiles drops deleted entries here so they do not
     * come back on the next keystroke.
     */
    public List<FileSelectBean> allFiles = new ArrayList<>();
    /**
     * The very list object handed to the adapter in initView, so clearing and refilling it in
     * filterFiles changes the adapter's data in place.
     */
    public List<FileSelectBean> displayedFiles = new ArrayList<>();
    /**
     * Defaults to 4. A row tap previews audio for 4, opens through PermissionChecker for 3, and
     * does nothing for any other value.
     */
    public int fileType = 4;


    /**
     * Like the other static get methods here, this returns an instance field so the anonymous
     * listeners in this class can reach it through the outer instance.
     */
    public static ConfirmDialog2 getVipDialog(SearchFileActivity searchFileActivity) {
        return searchFileActivity.vipDialog;
    }

    public static RatingDialog getRatingDialog(SearchFileActivity searchFileActivity) {
        return searchFileActivity.ratingDialog;
    }

    public static String getEventTag(SearchFileActivity searchFileActivity) {
        return searchFileActivity.eventTag;
    }

    public static XEditText getSearchEdit(SearchFileActivity searchFileActivity) {
        return searchFileActivity.searchEdit;
    }

    public static AdUnlockDialog getVipAdDialog(SearchFileActivity searchFileActivity) {
        return searchFileActivity.vipAdDialog;
    }

    public static AbstractSimpleActivity getHostActivity(SearchFileActivity searchFileActivity) {
        return searchFileActivity.mActivity;
    }

    public static ConfirmDialog getConfirmDialog(SearchFileActivity searchFileActivity) {
        return searchFileActivity.confirmDialog;
    }

    /**
     * Entry point for the debounced text subscription in bindSearchInput; each emitted change
     * re-runs filterFiles.
     */
    public static void refreshSearch(SearchFileActivity searchFileActivity) {
        searchFileActivity.filterFiles();
    }

    public static AbstractSimpleActivity getAttachedActivity(SearchFileActivity searchFileActivity) {
        return searchFileActivity.mActivity;
    }

    public static List getDisplayedFiles(SearchFileActivity searchFileActivity) {
        return searchFileActivity.displayedFiles;
    }

    public static FileSearchAdapter getAdapter(SearchFileActivity searchFileActivity) {
        return searchFileActivity.adapter;
    }

    public static BasePresenter2 getFilePresenter(SearchFileActivity searchFileActivity) {
        return searchFileActivity.mPresenter;
    }

    public static ConfirmDialog3 getExportConfirmDialog(SearchFileActivity searchFileActivity) {
        return searchFileActivity.exportConfirmDialog;
    }

    public RatingDialog ratingDialog;
    public ConfirmDialog2 vipDialog;

    /**
     * Chooses how a tapped row opens, using the row's FileSelectBean taken from the adapter at the
     * tapped position.
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        FileSelectBean fileSelectBean = (FileSelectBean) baseQuickAdapter.getItem(position);
        if (fileType == 4) {
            // Each entry of AppPaths2.ENCRYPTED_PATHS is tested as a substring of the absolute
            // path. The loop does not stop early, so one match is enough to set the flag.
            List<String> audioMakeupPathList = new ArrayList<String>(Arrays.asList(AppPaths2.ENCRYPTED_PATHS));
            boolean isContain = false;
            for (String s : audioMakeupPathList) {
                if (fileSelectBean.getFile().getAbsolutePath().contains(s)) {
                    isContain = true;
                }
            }
            // AMR files stored under the encrypted paths cannot be played
            if (FileCheckUtils.getFileSuffix(fileSelectBean.getFile().getAbsolutePath()).toUpperCase().equals("AMR") && isContain) {
                ToastUtil.show("该音频已加密，不能播放");
            } else {
                openFile(fileSelectBean.getFile());
            }
        } else if (fileType == 3) {
            PermissionChecker.checkAndOpen(this, fileSelectBean.getFile());
        }
    }

    /**
     * The first argument is the one checked for emptiness; when it is empty a toast is shown and
     * the dialog stays open. Otherwise the dialog closes and both values go to feedBackAdd in
     * reverse order.
     */
    private void submitFeedback(String s, String s1) {
        if (TextUtils.isEmpty(s)) {
            showToast("反馈内容不能为空");
            return;
        }
        feedbackDialog.dismiss();
        mPresenter.feedBackAdd(s1, s);
    }

    public FeedbackInputDialog feedbackDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_file;
    }

    public static FeedbackInputDialog getFeedbackDialog(SearchFileActivity searchFileActivity) {
        return searchFileActivity.feedbackDialog;
    }

    public static BasePresenter2 getFilePresenterRef(SearchFileActivity searchFileActivity) {
        return searchFileActivity.mPresenter;
    }

    /**
     * Returns false to the adapter callback contract; selection here is tracked through
     * FileSelectBean.isSelected instead.
     */
    @Override
    public boolean isSelectable() {
        return false;
    }

    public static int getOperationType(SearchFileActivity searchFileActivity) {
        return searchFileActivity.operationType;
    }

    @Override
    public void onFeedbackSubmitted() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    /**
     * Creates the presenter only when none has been set, so a presenter supplied beforehand is
     * kept.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new FileSearchPresenter();
        }
    }

    @Override
    public void initEventAndData() {
        initView();
    }

    /**
     * Reads the Intent extras here; initView reads exportWord for the button label, so the label
     * reflects these extras only if this runs first.
     */
    @Override
    public void initToolbar() {
        readArguments();
    }

    @Override
    public AppCompatActivity getActivityContext() {
        return this;
    }

    /**
     * Called after the presenter finishes processing. With size 3, exportWord "导出" and
     * fileTypeName "音频", the message is "成功导出3个音频". It then resets the selection UI, clears every
     * selected flag in the displayed rows and passes the message, count and rating dialog to the
     * tracker.
     */
    @Override
    public void showProcessedCount(int size) {
        String mToastTips2 = "成功" + exportWord + size + "个" + fileTypeName;
        if (rightText.getText().toString().equals("全不选")) {
            rightText.setText("全选");
        }
        allChecked = false;
        // Runs while editMode is still true, so the right text becomes "全选" and the bottom bar
        // stays visible but greyed.
        showSelectedCount(0);
        for (int index = 0; index < displayedFiles.size(); index++) {
            FileSelectBean selectBean = displayedFiles.get(index);
            if (selectBean != null && selectBean.isSelected()) {
                selectBean.setSelected(false);
                adapter.notifyItemChanged(index);
            }
        }
        // Uses "recover_success_recover" as the event name whatever exportWord is.
        AnalyticsTracker.getInstance().track(mActivity, fileType, mToastTips2, "recover_success_recover", size, ratingDialog);
    }

    /**
     * Zero or a negative count greys the bottom bar. Outside edit mode it also brings back the
     * search bar and the "取消" right text. A positive count hides the search bar, shows the count,
     * enables the buttons and enters edit mode.
     */
    @Override
    public void showSelectedCount(int selectedCount) {
        if (selectedCount <= 0) {
            selectedCountText.setVisibility(View.GONE);
            recoverText.setTextColor(getResources().getColor(R.color.text_rec_n));
            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
            shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
            deleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_unselect);
            shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            if (!editMode) {
                rightText.setText("取消");
                leftText.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
            } else {
                rightText.setText("全选");
            }
        } else {
            selectedCountText.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            leftText.setVisibility(View.VISIBLE);
            recoverText.setTextColor(getResources().getColor(R.color.text_rec_s));
            selectedCountText.setText("(" + selectedCount + "个)");
            recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            deleteText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            // Share is only enabled for exactly one selected file, which matches the share
            // handler's rule of one file only.
            if (selectedCount > 1) {
                shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
                shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            } else {
                shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_select);
                shareText.setTextColor(getResources().getColor(R.color.text_gray_333333));
            }
            deleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_select);
            editMode = true;
            // allChecked is only raised here, for example when 5 of 5 displayed rows are selected,
            // which then shows "全不选".
            if (selectedCount == displayedFiles.size()) {
                allChecked = true;
            }
            // The bottom bar becomes visible only here; it starts hidden and filterFiles hides it
            // again when the keyword is empty.
            bottomBar.setVisibility(View.VISIBLE);
            if (!allChecked) {
                rightText.setText("全选");
            } else {
                rightText.setText("全不选");
            }
        }
        // Stored last, so showDeleteConfirm later reads the most recent count.
        selectedNum = selectedCount;
    }

    /**
     * Receives the rows chosen for export or recovery. An empty list gets a toast. When checkIsGoh
     * is false, the count exceeds getOneWatchAdFreeExportNum, isShowAdFreeReorecover is true and
     * checkMode is false, the reward dialog replaces the confirmation; with a limit of 2 and 3
     * files, the dialog says at most 2 are free.
     */
    @Override
    public void showSelectedFiles(final List<FileSelectBean> selectiveList) {
        if (ListUtils.isNullOrEmpty(selectiveList)) {
            showToast("请先选择要" + exportWord + "的" + fileTypeName);
            return;
        }
        if (selectiveList == null || selectiveList.size() <= 0) {
            return;
        }
        if (!SimplifyUtil.checkIsGoh()) {
            if (selectiveList.size() > SimplifyUtil.getOneWatchAdFreeExportNum() && SimplifyUtil.isShowAdFreeReorecover() && !SimplifyUtil.checkMode()) {
                showRewardDialog("您当前最多可免费" + exportWord + SimplifyUtil.getOneWatchAdFreeExportNum() + "个文件");
                return;
            }
        }
        showExportConfirm(selectiveList);
    }

    /**
     * Presenter callback after files are deleted; FileSelectBean instances are removed by object
     * from both the adapter and allFiles.
     */
    @Override
    public void removeFiles(final List<FileSelectBean> checkedList) {
        int size = checkedList.size();
        // The selection display is reset before the rows are removed from the adapter and from the
        // full list, so the next filter does not show them again.
        showSelectedCount(0);
        for (FileSelectBean selectBean : checkedList) {
            adapter.remove(selectBean);
            allFiles.remove(selectBean);
        }
    }

    /**
     * Receives the rows chosen for deletion. checkIsGoh, checkMode or ads being off for delete
     * goes straight to confirmation. Otherwise the user must be logged in, and then either has
     * free deletions left (getNoTViPCanDeleteCount above 0) or sees the ad dialog with style 4.
     */
    @Override
    public void showCheckedFiles(final List<FileSelectBean> selectiveList) {
        if (ListUtils.isNullOrEmpty(selectiveList)) {
            showToast("请先选中需要删除的" + fileTypeName);
            return;
        }
        if (selectiveList.size() > 0) {
            if (SimplifyUtil.checkIsGoh() || SimplifyUtil.checkMode() || !SimplifyUtil.isShowAdDelete()) {
                showDeleteConfirm(selectiveList);
            } else {
                if (!SimplifyUtil.checkLogin()) {
                    // Without login the login scheme URL is opened as a VIEW intent, and an empty
                    // URL ends the action silently; the other login checks in this class follow
                    // the same pattern.
                    String schemePath = SchemeRouter.getLoginSchemeUrl();
                    if (TextUtils.isEmpty(schemePath)) {
                        return;
                    }
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(schemePath)));
                    return;
                }
                if (SimplifyUtil.getNoTViPCanDeleteCount() > 0) {
                    showDeleteConfirm(selectiveList);
                } else {
                    showAdDialog("", 4);
                }
            }
        }
    }

    /**
     * The dialog and its listener are built once, so adScene is captured at first creation; later
     * calls only replace the message text.
     */
    public final void showRewardDialog(String str) {
        if (rewardAdDialog == null) {
            rewardAdDialog = new FreeExportDialog(this);
            rewardAdDialog.setOnExportClickListener(new FreeExportDialog.OnExportClickListener() {
                @Override
                public void onVip() {
                    // eventTag is read when the button is tapped, so it carries the tag of the bar
                    // action that led here.
                    String schemePath = SchemeRouter.getVipComboUrl(eventTag);
                    if (TextUtils.isEmpty(schemePath)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemePath));
                    startActivity(intent);
                }

                @Override
                public void onAdUnlock() {
                    String mSaveFreeReorecoverpath = (String) SPCommonUtil.get("ad_free_reorecover_type",
                            "");
                    // Only the two saved types "video_full" and "video_incentive" show the loading
                    // dialog; Handler.postDelayed dismisses it after 5000 ms.
                    if ("video_full".equals(mSaveFreeReorecoverpath) || "video_incentive".equals(mSaveFreeReorecoverpath)) {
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
                public void cancel() {}
            }, adScene);
        }
        rewardAdDialog.setContent(str);
        rewardAdDialog.show();
    }

    /**
     * On each touch down, the keyboard is hidden when KeyboardUtils decides the touch fell outside
     * the focused input. The event is passed on in every case, so taps still reach their views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            View currFocus = getCurrentFocus();
            if (KeyboardUtils.isShouldHideInput(currFocus, motionEvent)) {
                AppLinkUtil.hideKeyboard(currFocus);
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Binds the views, sets the starting state, and wires the adapter, the text search and the
     * rating, vip and feedback dialogs.
     */
    public final void initView() {
        recyclerView = findViewById(R.id.recycler_search_view);
        searchEdit = findViewById(R.id.searchstock_edit);
        searchIcon = findViewById(R.id.iv_search_two);
        searchLayout = findViewById(R.id.ll_searchstock_inlayout);
        shareIcon = findViewById(R.id.iv_search_bottom_share);
        deleteIcon = findViewById(R.id.iv_search_bottom_delete);
        shareText = findViewById(R.id.tv_search_share);
        deleteText = findViewById(R.id.tv_search_delete);
        recoverLayout = findViewById(R.id.ll_search_recover);
        bottomBar = findViewById(R.id.ll_search_bottom);
        bottomBar.setVisibility(View.GONE);
        recoverText = findViewById(R.id.tv_search_recover);
        // Uses exportWord as it stands when this runs, for example "立即导出" by default or "立即恢复"
        // when operationType is 0.
        recoverText.setText("立即" + exportWord);
        rightText = findViewById(R.id.tv_search_right);
        leftText = findViewById(R.id.tv_search_left);
        selectedCountText = findViewById(R.id.tv_search_selec_num);
        shareText.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        deleteText.setTextColor(getResources().getColor(R.color.text_AEAEAE));

        rightText.setOnClickListener(this);
        leftText.setOnClickListener(this);
        findViewById(R.id.ll_search_share).setOnClickListener(this);
        findViewById(R.id.ll_search_delete).setOnClickListener(this);
        recoverLayout.setOnClickListener(this);
        // Input is focused first and the keyboard is shown 200 ms later by a timer;
        // bindSearchInput then starts the subscription held in disposable.
        focusSearchInput();
        bindSearchInput();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FileSearchAdapter();
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // Passes displayedFiles itself, which is why filterFiles can refill the shown rows by
        // mutating that list.
        adapter.setNewData(displayedFiles);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onItemClick(baseQuickAdapter, view, position));
        ratingDialog = new RatingDialog(this);//五星
        ratingDialog.setOnDialogClickListener(new RatingDialog.OnRatingListener() {
            @Override
            public void onRating(float score) {
                // A score of 0 only shows a toast. A score above 0 and up to 4, for example 3,
                // opens the feedback dialog. Anything above 4, for example 5, opens vipDialog,
                // whose confirm opens the app store.
                if (score == 0) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (score <= 4 && score > 0) {
                    SearchFileActivity.getRatingDialog(SearchFileActivity.this).dismiss();
                    SearchFileActivity.getFeedbackDialog(SearchFileActivity.this).show();
                } else {
                    SearchFileActivity.getRatingDialog(SearchFileActivity.this).dismiss();
                    SearchFileActivity.getVipDialog(SearchFileActivity.this).show();
                }
            }

            @Override
            public void cancel() {}
        });
        vipDialog = new ConfirmDialog2(this);
        vipDialog.setOnDialogClickListener(
                new ConfirmDialog2.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        AppLinkUtil.openAppStore(SearchFileActivity.getAttachedActivity(SearchFileActivity.this));
                    }

                    @Override
                    public void cancel() {}
                }
        );
        feedbackDialog = new FeedbackInputDialog(this);
        feedbackDialog.setTitle("意见反馈");

        // The lambda forwards both dialog values unchanged to submitFeedback.
        feedbackDialog.setOnDialogClickListener((s, s1) -> submitFeedback(s, s1));
    }

    /**
     * Recounts selection across all adapter rows rather than using the row that changed, so the
     * count stays correct after bulk toggles.
     */
    @Override
    public void onItemChanged(FileSelectBean selectBean, int position) {
        mPresenter.countSelected(adapter.getData());
    }

    @Override
    public void refreshList() {
    }

    @Override
    public void showNoSelection() {

    }

    /**
     * When the pay entry is off, export goes ahead directly; otherwise a login is required first.
     * A logged-in user proceeds when checkMode holds with free recoveries left, when checkIsGoh
     * holds, or when getOneWatchAdFreeExportNum is above 0; with 0, the ad dialog with style 4
     * appears instead. The per-count limit is checked again later in showSelectedFiles.
     */
    public final void onRecoverClick() {
        if (!SchemeRouter.shouldShowPayEntry()) {
            recoverAllFiles();
        } else {
            if (!SimplifyUtil.checkLogin()) {
                String schemePath = SchemeRouter.getLoginSchemeUrl();
                if (TextUtils.isEmpty(schemePath)) {
                    return;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(schemePath)));
            } else {
                int recoverCount = SimplifyAccountNumUtil.getRecoverFreeNum();
                if (SimplifyUtil.checkMode() && (recoverCount > 0)) {
                    recoverAllFiles();
                } else {
                    if (!SimplifyUtil.checkIsGoh()) {
                        int exportNum = SimplifyUtil.getOneWatchAdFreeExportNum();
                        if (exportNum > 0) {
                            recoverAllFiles();
                        } else {
                            showAdDialog("", 4);
                        }
                    } else {
                        recoverAllFiles();
                    }
                }
            }
        }
    }

    /**
     * Passes the whole adapter list; the presenter's loadCheckedFiles result comes back through
     * showCheckedFiles, which rejects an empty selection.
     */
    public final void onDeleteClick() {
        List<FileSelectBean> dataList = adapter.getData();
        if (ListUtils.isNullOrEmpty(dataList)) {
            showToast("暂无" + fileTypeName + "可删除");
            return;
        }

        mPresenter.loadCheckedFiles(dataList);
    }

    /**
     * Also called with null and 0 by the right-text handler just to trigger a recount.
     */
    @Override
    public void onImageChanged(ImageInfo imageInfo, int adapterPosition) {
        mPresenter.countSelected(adapter.getData());
    }

    @Override
    public void onImageRemoved(ImageInfo imageInfo, int adapterPosition) {

    }

    /**
     * displayedFiles is the same list object the adapter was given, so the adapter is notified
     * as soon as it has been refilled, and again by the delayed refresh below.
     */
    public final void filterFiles() {
        // Matching uses String.contains on the file name, so it is case-sensitive: the keyword
        // "rec" matches "record.mp3" but not "Rec.mp3".
        String keyWord = searchEdit.getText().toString();
        displayedFiles.clear();
        // An empty keyword hides the list and the bottom bar and returns before scanning, leaving
        // displayedFiles empty.
        if (TextUtils.isEmpty(keyWord)) {
            bottomBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            adapter.setNewInstance(displayedFiles);
            adapter.notifyDataSetChanged();
            searchIcon.setImageResource(R.mipmap.ic_title_search_eidtext);
            return;
        } else {
            // The highlighted search icon is only set when the list was hidden, that is, on the
            // first non-empty keyword after an empty one.
            if (recyclerView.getVisibility() == View.GONE) {
                recyclerView.setVisibility(View.VISIBLE);
                searchIcon.setImageResource(R.mipmap.ic_title_search_eidtext_select);
            }
        }
        for (FileSelectBean bean : allFiles) {
            if (bean.getFile().getName().contains(keyWord)) {
                displayedFiles.add(bean);
            }
        }
        if (adapter != null) {
            // The adapter is notified at once, and the new data is handed to it again 10 ms later,
            // after the current layout pass; skipped when the adapter has not been created yet.
            adapter.notifyDataSetChanged();
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SearchFileActivity.getAdapter(SearchFileActivity.this).setNewData(SearchFileActivity.getDisplayedFiles(SearchFileActivity.this));
                    SearchFileActivity.getAdapter(SearchFileActivity.this).notifyDataSetChanged();
                }
            }, 10);
        }
    }

    /**
     * The whole displayed list goes to the presenter, not only the selected rows; an empty list
     * stops with a toast instead.
     */
    public final void recoverAllFiles() {
        if (ListUtils.isNullOrEmpty(displayedFiles)) {
            showToast("暂无" + fileTypeName + "可" + exportWord);
            return;
        }

        mPresenter.loadSelectedFiles(displayedFiles);
    }

    /**
     * Passes the file name, the absolute path and an empty third argument to the preview dialog.
     */
    public void openFile(File file) {
        if (fileOpenHelper == null) {
            fileOpenHelper = new AudioPreviewDialog(this);
        }

        fileOpenHelper.play(file.getName(), file.getAbsolutePath(), "");
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the base class's fast-click window are dropped before any branch
        // runs.
        if (isFastRepeatClick()) {
            return;
        }
        if (v.getId() == R.id.ll_search_recover) {
            // eventTag is rewritten before each bar action so that later dialogs and VIP links
            // carry the tag of that action.
            eventTag = "引导弹框_" + fileTypeName + "查找列表_" + exportWord;
            onRecoverClick();
        } else if (v.getId() == R.id.tv_search_right) {
            // Outside edit mode the right text reads "取消" and closes the screen.
            if (!editMode) {
                finish();
            } else {
                allChecked = !allChecked;
                if (allChecked) {
                    rightText.setText("全不选");
                    for (int i = 0; i < displayedFiles.size(); i++) {
                        FileSelectBean selectBean = displayedFiles.get(i);
                        if (selectBean != null && !selectBean.isSelected()) {
                            selectBean.setSelected(true);
                            adapter.notifyItemChanged(i);
                        }
                    }
                } else {
                    rightText.setText("全选");
                    for (int i = 0; i < displayedFiles.size(); i++) {
                        FileSelectBean selectBean = displayedFiles.get(i);
                        if (selectBean != null && selectBean.isSelected()) {
                            selectBean.setSelected(false);
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            }
            // Recounts after the bulk toggle so that showSelectedCount updates the labels and
            // bottom bar.
            onImageChanged(null, 0);
        } else if (v.getId() == R.id.tv_search_left) {
            // Leaves edit mode before the reset, so showSelectedCount(0) restores the search bar
            // and the "取消" right text.
            editMode = false;
            allChecked = !allChecked;
            for (int i = 0; i < displayedFiles.size(); i++) {
                FileSelectBean selectBean = displayedFiles.get(i);
                if (selectBean != null && selectBean.isSelected()) {
                    selectBean.setSelected(false);
                    adapter.notifyItemChanged(i);
                }
            }
            showSelectedCount(0);
        } else if (v.getId() == R.id.ll_search_share) {
            eventTag = "引导弹框_" + fileTypeName + "查找列表_分享";
            // Selected rows are collected from the adapter data. Zero or more than one selected
            // row only shows a toast, because sharing supports a single file.
            List<FileSelectBean> fileSelectBeanList = adapter.getData();
            if (ListUtils.isNullOrEmpty(fileSelectBeanList)) {
                showToast("暂无" + fileTypeName + "可分享");
                return;
            }

            List<FileSelectBean> selectList = new ArrayList<>();
            for (int i = 0; i < fileSelectBeanList.size(); i++) {
                if (fileSelectBeanList.get(i) != null && fileSelectBeanList.get(i).isSelected()) {
                    selectList.add(fileSelectBeanList.get(i));
                }
            }

            if (selectList.size() == 0) {
                showToast("请先选中需要分享的" + fileTypeName + "（仅支持分享一个" + fileTypeName + "）");
            } else if (selectList.size() == 1) {
                if (!SimplifyUtil.checkLogin()) {
                    String schemePath = SchemeRouter.getLoginSchemeUrl();
                    if (TextUtils.isEmpty(schemePath)) {
                        return;
                    }
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(schemePath)));
                } else {
                    // When checkIsGoh is false the ad dialog opens with style 0. Otherwise the
                    // file path is posted on RxBus as a ShareFileEvent for a subscriber to handle.
                    if (!SimplifyUtil.checkIsGoh()) {
                        showAdDialog("", 0);
                    } else {
                        RxBus.getInstance().post(new ShareFileEvent(this, selectList.get(0).getFile().getPath()));
                    }

                }
            } else {
                showToast("仅支持分享一个" + fileTypeName);
                return;
            }
        } else if (v.getId() == R.id.ll_search_delete) {
            eventTag = "引导弹框_" + fileTypeName + "查找列表_删除";
            onDeleteClick();
        }
    }

    public String eventTag;

    /**
     * Builds the default tag from the default fileTypeName at construction, before readArguments
     * runs; the bar click handlers rebuild it later.
     */
    public SearchFileActivity() {
        eventTag = "引导弹框_" + fileTypeName + "查找列表_" + "导出";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the text-change subscription so that no debounced event reaches views of a
        // destroyed screen.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public Disposable disposable;

    /**
     * Both dialogs are created once, but their listeners are set again on each call. adDialog
     * receives eventTag when it is constructed, and setClickPosition refreshes that tag on every
     * show. The style is 4 for recover and delete and 0 for share.
     */
    public final void showAdDialog(String content, int style) {
        if (adDialog == null) {
            adDialog = new VipOpenDialog(SearchFileActivity.this.mActivity, eventTag);
        }
        if (vipAdDialog == null) {
            vipAdDialog = new AdUnlockDialog(mActivity);
        }
        vipAdDialog.setAdOptions(new AdUnlockDialog.AdUnlockListener() {
            @Override
            public void onReadAd() {
            }

            @Override
            public void onOpenVip() {
                String schemePath = SchemeRouter.getVipComboUrl(SearchFileActivity.getEventTag(SearchFileActivity.this));
                if (TextUtils.isEmpty(schemePath)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemePath));
                startActivity(intent);
            }

            @Override
            public void onFiveStar() {
                // The five-star path needs a login; without one, a toast and the login scheme URL
                // are shown and nothing is recorded.
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String schemePath = SchemeRouter.getLoginSchemeUrl();
                    if (TextUtils.isEmpty(schemePath)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemePath));
                    startActivity(intent);
                    return;
                }
                // Records that the experience option was chosen, together with the current time in
                // milliseconds, before opening the app store.
                setClickExperienceVip(true);
                setClickExperienceVipTime(System.currentTimeMillis());
                AppLinkUtil.openAppStore(SearchFileActivity.getHostActivity(SearchFileActivity.this));
            }

            @Override
            public void cancel() {

            }
        }, style, adScene);
        adDialog.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                String schemePath = SchemeRouter.getVipComboUrl(SearchFileActivity.getEventTag(SearchFileActivity.this));
                if (TextUtils.isEmpty(schemePath)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemePath));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                // Closing the VIP dialog asks the ad-unlock dialog to update its layout.
                SearchFileActivity.getVipAdDialog(SearchFileActivity.this).updateLayout();
            }
        });
        adDialog.setContent(content);
        adDialog.setClickPosition(eventTag);
        adDialog.show();
    }

    /**
     * Reuses one success dialog, replacing its content and clearing its secondary text on every
     * call.
     */
    public final void showTipDialog(String tipStr) {
        if (tipDialog == null) {
            tipDialog = new RecoverSuccessDialog(this);
        }
        tipDialog.setContent(tipStr);
        tipDialog.setHit("");
        tipDialog.show();
    }

    public final void showDeleteConfirm(List<FileSelectBean> selectedFiles) {
        // With selectedNum 2 and fileTypeName "音频", the message reads "确认删除这2个音频吗？".
        String deleteNotify = "确认删除这" + selectedNum + "个" + fileTypeName + "吗？";
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(
                    mActivity, deleteNotify, "取消", "确认");
        }
        confirmDialog.setContent(deleteNotify);
        // The listener is replaced on every call, so confirming deletes the list from the latest
        // call even though the dialog object is reused.
        confirmDialog.setOnDialogClickListener(
                new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        SearchFileActivity.getConfirmDialog(SearchFileActivity.this).dismiss();
                        mPresenter.deleteFiles(selectedFiles);
                    }

                    @Override
                    public void onCancel() {
                        SearchFileActivity.getConfirmDialog(SearchFileActivity.this).dismiss();
                    }
                }
        );
        confirmDialog.show();
    }

    public final void showExportConfirm(List<FileSelectBean> selectedFiles) {
        String exportNotification = "确认" + exportWord + "选中" + fileTypeName + "吗？";
        if (exportConfirmDialog == null) {
            exportConfirmDialog = new ConfirmDialog3(
                    mActivity, exportNotification, "取消", "确认");
        }
        exportConfirmDialog.setContent(exportNotification);
        // As with deletion, the listener is replaced on every call so confirmation processes the
        // current selection with the current operationType.
        exportConfirmDialog.setOnDialogClickListener(
                new ConfirmDialog3.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        SearchFileActivity.getExportConfirmDialog(SearchFileActivity.this).dismiss();
                        mPresenter.processFiles(selectedFiles, getOperationType(SearchFileActivity.this));
                    }

                    @Override
                    public void onCancel() {
                        SearchFileActivity.getExportConfirmDialog(SearchFileActivity.this).dismiss();
                    }
                }
        );
        exportConfirmDialog.show();
    }

    /**
     * Filtering runs at most once per 100 ms pause in typing, because debounce drops the
     * intermediate changes; the subscription is kept so onDestroy can dispose it.
     */
    public final void bindSearchInput() {
        disposable = RxTextView
                .textChanges(searchEdit)
                .debounce(100, TimeUnit.MILLISECONDS)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(new Consumer<TextChangeEvent>() {
                    @Override
                    public void accept(TextChangeEvent textViewTextChangeEvent) throws Exception {
                        refreshSearch(SearchFileActivity.this);
                    }
                });
    }

    /**
     * Returns early if the input has not been bound yet, so it only works after findViewById has
     * run in initView.
     */
    public final void focusSearchInput() {
        if (searchEdit == null) {
            return;
        }
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        // Timer runs its task on a background thread. The task cancels the timer so its thread
        // ends, then posts the keyboard and cursor work to the UI thread. The cursor goes to the
        // end of any existing text.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                runOnUiThread(() -> {
                    showSoftInput(SearchFileActivity.getSearchEdit(SearchFileActivity.this));
                    SearchFileActivity.getSearchEdit(SearchFileActivity.this).setSelection(SearchFileActivity.getSearchEdit(SearchFileActivity.this).getText().length());
                });
            }
        }, 200);
    }

    /**
     * Each extra is read only when its key is present, so missing keys keep the field defaults.
     */
    public final void readArguments() {
        Bundle args = getIntent().getExtras();
        if (args != null && args.containsKey(KEY_ALL_LIST)) {
            allFiles = args.getParcelableArrayList(KEY_ALL_LIST);
        }
        if (args != null && args.containsKey(KEY_TYPE)) {
            operationType = args.getInt(KEY_TYPE);
        }
        if (args != null && args.containsKey(KEY_FILE_TYPE)) {
            fileType = args.getInt(KEY_FILE_TYPE);
        }
        // Only 3, 4 and 5 are mapped; any other type keeps the default "音频" name and leaves
        // adScene null. For example, type 5 sets "压缩包" and "RECOVER_zip".
        switch (fileType) {
            case 3:
                fileTypeName = "文档";
                adScene = "recover_doc";
                break;
            case 4:
                fileTypeName = "音频";
                adScene = "recover_audio";
                break;
            case 5:
                fileTypeName = "压缩包";
                adScene = "RECOVER_zip";
                break;
        }
        // With operationType 0, type 5 gives the label "立即恢复" and toasts such as "暂无压缩包可恢复"; any
        // other operationType keeps "导出".
        if (operationType == 0) {
            exportWord = "恢复";
        }
    }
}
