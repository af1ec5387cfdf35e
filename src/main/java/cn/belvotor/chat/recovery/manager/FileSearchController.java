/*
 * Runs a search overlay inside a host activity over a list of audio, document or archive files,
 * with selection and recover, share and delete actions. openSearch copies the host list into
 * allItems and adds a text watcher, so that each edit runs filterList, which fills
 * searchResultList with name matches for the adapter to show. Selection changes come back from the
 * adapter through the RecoverListCallback methods, which ask the presenter to count the selected
 * items, and updateSelectedCount switches the title and bottom bar between a search state and a
 * select state using hasSelection and allSelected. The bottom-bar actions pass the adapter's data
 * to the presenter or post a share event, after login and membership checks that may open a login
 * link or a tip dialog instead.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.event.ShareFileEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSearchAdapter;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xw.repo.XEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered as the adapter's listener in initViews, so item selection changes arrive here, and as
 * the click listener for every button in the overlay, all of which go through onClick.
 */
public class FileSearchController implements RecoverListCallback, View.OnClickListener {
    public static final int FILE_TYPE_AUDIO = 1;
    public static final int FILE_TYPE_DOC = 2;
    public static final int FILE_TYPE_ZIP = 3;
    /**
     * Minimum gap in milliseconds between two accepted clicks, used by isDoubleClick.
     */
    public static final int CLICK_INTERVAL_MS = 300;
    public static final String ALL_LIST_KEY = "key_all_list";
    public static final String TYPE_KEY = "key_type";
    public static final String FILE_TYPE_KEY = "key_file_type";
    public BaseActivity activity;
    public RecoverFilePresenter2 presenter;
    public FileSearchAdapter searchAdapter;
    public RelativeLayout searchLayoutRoot;
    public RecyclerView searchRecyclerView;
    public XEditText searchEdit;
    public ImageView searchIcon;
    public LinearLayout searchLayout;
    public ImageView shareIcon;
    public ImageView deleteIcon;
    public TextView tvRecover;
    public TextView shareText;
    public TextView deleteText;
    public LinearLayout bottomLayout;
    public LinearLayout recoverLayout;
    public TextView selectedNumText;
    public TextView rightActionText;
    public TextView leftActionText;
    public String statisticsTag;
    public VipOpenDialog tipDialog;
    public AdUnlockDialog vipDialog;
    /**
     * Action word used in the recover button text and the empty-list toast; the constructor
     * replaces it when mode is 0, before initViews reads it.
     */
    public String actionLabel = "导出";
    public String fileTypeLabel = "音频";
    public int type = 1;
    public int selectedCount;
    /**
     * Becomes true once updateSelectedCount sees a positive count, and only the left "cancel
     * selection" button sets it back to false; onClick uses it to decide whether the right button
     * closes the search or toggles select-all.
     */
    public boolean hasSelection = false;
    /**
     * Set true when the selected count equals the number of search results, and flipped by the
     * right button in select mode.
     */
    public boolean allSelected = false;
    /**
     * Copies of the host list built in openSearch; filterList searches them, and
     * removeSelectedItems drops deleted entries from them.
     */
    public List<FileSelectBean> allItems = new ArrayList<>();
    /**
     * The list given to the adapter with setNewInstance; filterList clears and refills it on every
     * text change.
     */
    public List<FileSelectBean> searchResultList = new ArrayList<>();
    public int fileType = FILE_TYPE_AUDIO;
    public AudioPreviewDialog fileOpener;
    /**
     * Time of the last accepted click; rejected clicks leave it unchanged.
     */
    public long lastClickTime = 0L;
    /**
     * Ad placement tag chosen by file type in initViews and passed to the ad unlock dialog.
     */
    public String adLocationTag;
    public Disposable2 disposable;

    /**
     * Audio items open in the preview dialog unless they are AMR files under one of the encrypted
     * audio paths, which only show a toast; document items go to PermissionChecker.openFile, and
     * items of any other file type do nothing.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FileSelectBean item = (FileSelectBean) adapter.getItem(position);
        if (item == null) return;

        if (fileType == FILE_TYPE_AUDIO) {
            List<String> encryptedPaths = new ArrayList<>(Arrays.asList(AppPaths2.encryptedAudioPaths));
            boolean isEncrypted = false;
            for (String path : encryptedPaths) {
                // A plain substring test on the absolute path, so a path counts as encrypted when
                // it contains any listed path anywhere in it.
                if (item.getFile().getAbsolutePath().contains(path)) {
                    isEncrypted = true;
                    break;
                }
            }
            String extension = FileUtils4.getFileExtension(item.getFile().getAbsolutePath());
            // The extension is upper-cased first, so "voice.amr" and "voice.AMR" both count as
            // AMR; an encrypted-path file with any other extension, such as ".mp3", still plays.
            if (extension.toUpperCase().equals("AMR") && isEncrypted) {
                ToastUtil.showToast("该音频已加密，不能播放");
                return;
            } else {
                openFile(item.getFile());
            }
        } else if (fileType == FILE_TYPE_DOC) {
            PermissionChecker.openFile(activity, item.getFile());
        }
    }

    /**
     * Tries each gate in order and calls recoverSelected at the first that allows it; otherwise it
     * opens the login link or shows the tip dialog.
     */
    public final void checkRecoverPermission() {
        if (!SimplifyUtil.needLogin()) {
            this.recoverSelected();
            return;
        }

        // A logged-out user is sent to the login scheme URL and nothing is recovered; if that URL
        // is empty the click does nothing.
        if (!SimplifyUtil.checkLogin()) {
            String loginUrl = SchemeRouter.getLoginSchemeUrl();
            if (TextUtils.isEmpty(loginUrl)) return;
            Intent loginIntent = new Intent("android.intent.action.VIEW", Uri.parse(loginUrl));
            if (this.activity != null) {
                this.activity.startActivity(loginIntent);
            }
            return;
        }

        int freeCount = SimplifyAccountNumUtil.getRecoverFreeNum();
        // The free recover count is used only when checkMode is true and the count is above zero;
        // a count of 0 goes on to the next checks.
        if (SimplifyUtil.checkMode() && freeCount > 0) {
            this.recoverSelected();
            return;
        }

        if (!SimplifyUtil.checkIsGoh()) {
            // When checkIsGoh is false, recovery needs a positive free export count from watching
            // an ad; with none left the tip dialog opens at ad position index 4.
            if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                this.recoverSelected();
            } else {
                this.showTipDialog("", 4);
            }
        } else {
            this.recoverSelected();
        }
    }

    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * Clears the flags on allItems without notifying the adapter. searchResultList holds the same
     * bean objects, since filterList adds references, so the visible results are deselected too
     * and the caller must refresh the adapter.
     */
    public void clearSelection() {
        for (int i = 0; i < this.allItems.size(); ++i) {
            FileSelectBean item = this.allItems.get(i);
            if (item == null) continue;
            if (item.isSelected()) {
                item.setSelected(false);
            }
        }
    }

    /**
     * Returns the overlay to its empty search state. Setting empty text also fires any installed
     * text watcher, which runs filterList with an empty query.
     */
    public void resetSearch() {
        this.searchResultList.clear();
        this.clearSelection();
        this.searchEdit.setText("");
        this.rightActionText.setText("取消");
        this.leftActionText.setVisibility(View.GONE);
        this.searchLayout.setVisibility(View.VISIBLE);
        this.bottomLayout.setVisibility(View.GONE);
        this.searchRecyclerView.setVisibility(View.GONE);
        // The list is cleared before it is handed to the adapter, so the adapter shows no rows.
        this.searchAdapter.setNewInstance(this.searchResultList);
        this.searchIcon.setImageResource(R.mipmap.ic_title_search_eidtext);
    }

    /**
     * Passes the whole adapter list to the presenter with mode 2, where recoverSelected passes 1;
     * an empty list only shows a toast.
     */
    public final void deleteFiles() {
        List<FileSelectBean> items = searchAdapter.getData();
        if (ListUtils.isNullOrEmpty(items)) {
            ToastUtil.showToast("暂无" + fileTypeLabel + "可删除");
            return;
        }
        presenter.loadExportFiles(items, 2);
    }

    /**
     * The visibility check makes the toggle call act as a hide; flag 2 is
     * InputMethodManager.HIDE_NOT_ALWAYS.
     */
    public final void hideKeyboard() {
        if (KeyboardUtils.isSoftInputVisible(activity)) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, 2);
        }
    }

    /**
     * Does nothing while the overlay is hidden. Matches are collected first and removed in one
     * call afterwards, because removing from the list inside the for-each loop would throw
     * ConcurrentModificationException.
     */
    public void removeSelectedItems() {
        if (searchLayoutRoot.getVisibility() != View.VISIBLE) return;
        List<FileSelectBean> toRemove = new ArrayList<>();
        for (FileSelectBean item : searchAdapter.getData()) {
            if (item.isSelected()) {
                toRemove.add(item);
            }
        }
        searchAdapter.getData().removeAll(toRemove);
        searchAdapter.notifyDataSetChanged();
        // Also removed from allItems, so a later query cannot bring back the removed files.
        this.allItems.removeAll(toRemove);
    }

    /**
     * Runs on every text change. An empty query clears the results and selection and returns to
     * the dimmed, list-hidden state; otherwise it shows the list on a white background and keeps
     * the items whose names contain the query.
     */
    public final void filterList() {
        String query = searchEdit.getText().toString();
        this.searchResultList.clear();

        if (TextUtils.isEmpty(query)) {
            this.clearSelection();
            this.searchLayoutRoot.setBackgroundResource(R.color.color_88000000);
            this.bottomLayout.setVisibility(View.GONE);
            this.searchRecyclerView.setVisibility(View.GONE);
            this.searchAdapter.setNewInstance(this.searchResultList);
            this.searchAdapter.notifyDataSetChanged();
            this.searchIcon.setImageResource(R.mipmap.ic_title_search_eidtext);
            return;
        }

        // The list is made visible and the icon switched only on the change from empty to
        // non-empty text, not on each keystroke.
        if (this.searchRecyclerView.getVisibility() == View.GONE) {
            this.searchRecyclerView.setVisibility(View.VISIBLE);
            this.searchIcon.setImageResource(R.mipmap.ic_title_search_eidtext_select);
        }

        if (!TextUtils.isEmpty(query)) {
            this.searchLayoutRoot.setBackgroundResource(R.color.white);
        }

        for (FileSelectBean item : this.allItems) {
            String name = item.getFile().getName();
            // A case-sensitive substring test: the query "rec" matches "record.amr" but not
            // "Record.amr".
            if (name.contains(query)) {
                item.getFile().getName();
                this.searchResultList.add(item);
            }
        }

        if (this.searchAdapter != null) {
            // The adapter is notified at once, and refreshed again on the UI thread 10 ms after the
            // text change, through the RecyclerView's handler.
            this.searchAdapter.notifyDataSetChanged();
            this.searchRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FileSearchController.this.searchAdapter.setNewInstance(FileSearchController.this.searchResultList);
                    FileSearchController.this.searchAdapter.notifyDataSetChanged();
                }
            }, 10L);
        }
    }

    /**
     * Example: a click at 1000 ms is accepted and stored; one at 1200 ms is 200 ms later, under
     * 300, so it is rejected and the stored time stays 1000; one at 1310 ms is 310 ms later and is
     * accepted.
     */
    public boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - this.lastClickTime < CLICK_INTERVAL_MS) {
            return true;
        }
        this.lastClickTime = currentTime;
        return false;
    }

    /**
     * Binds every overlay view from the host activity, attaches this controller as click and
     * selection listener, and picks labels by file type. It reads actionLabel and fileType, so the
     * constructor sets both before calling it.
     */
    public final void initViews() {
        this.searchLayoutRoot = this.activity.findViewById(R.id.rel_search_file);
        this.searchRecyclerView = this.activity.findViewById(R.id.recycler_search_view);
        this.searchEdit = this.activity.findViewById(R.id.searchstock_edit);
        this.searchEdit.setMaxLines(1);
        // Input type 1 is InputType.TYPE_CLASS_TEXT, a single line of plain text.
        this.searchEdit.setInputType(1);
        this.searchIcon = this.activity.findViewById(R.id.iv_search_two);
        this.searchLayout = this.activity.findViewById(R.id.ll_searchstock_inlayout);
        this.shareIcon = this.activity.findViewById(R.id.iv_search_bottom_share);
        this.deleteIcon = this.activity.findViewById(R.id.iv_search_bottom_delete);
        this.shareText = this.activity.findViewById(R.id.tv_search_share);
        this.deleteText = this.activity.findViewById(R.id.tv_search_delete);
        this.recoverLayout = this.activity.findViewById(R.id.ll_search_recover);
        this.bottomLayout = this.activity.findViewById(R.id.ll_search_bottom);
        this.bottomLayout.setVisibility(View.GONE);
        this.tvRecover = this.activity.findViewById(R.id.tv_search_recover);
        this.tvRecover.setText("立即" + this.actionLabel);
        this.rightActionText = this.activity.findViewById(R.id.tv_search_right);
        this.leftActionText = this.activity.findViewById(R.id.tv_search_left);
        this.selectedNumText = this.activity.findViewById(R.id.tv_search_selec_num);
        this.shareText.setTextColor(this.activity.getResources().getColor(R.color.text_AEAEAE));
        this.deleteText.setTextColor(this.activity.getResources().getColor(R.color.text_AEAEAE));
        this.rightActionText.setOnClickListener(this);
        this.leftActionText.setOnClickListener(this);
        this.activity.findViewById(R.id.ll_search_share).setOnClickListener(this);
        this.activity.findViewById(R.id.ll_search_delete).setOnClickListener(this);
        this.searchIcon.setOnClickListener(this);
        this.recoverLayout.setOnClickListener(this);
        this.searchRecyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        this.searchAdapter = new FileSearchAdapter();
        this.searchAdapter.setListener(this);
        this.searchRecyclerView.setAdapter(this.searchAdapter);
        this.searchAdapter.setNewInstance(this.searchResultList);

        // For a file type other than the three constants, the audio label stays in place and
        // adLocationTag stays null.
        if (this.fileType == FILE_TYPE_AUDIO) {
            this.fileTypeLabel = "音频";
            this.adLocationTag = "recover_audio";
        } else if (this.fileType == FILE_TYPE_DOC) {
            this.fileTypeLabel = "文档";
            this.adLocationTag = "recover_doc";
        } else if (this.fileType == FILE_TYPE_ZIP) {
            this.fileTypeLabel = "压缩包";
            this.adLocationTag = "RECOVER_zip";
        }

        this.searchAdapter.setOnItemClickListener((adapter, view, position) -> {
            this.onItemClick(adapter, view, position);
        });
        // Clicks on the overlay's root, the dimmed backdrop, go to onClick, which closes the
        // search only while the query is empty.
        this.searchLayoutRoot.setOnClickListener(this);
    }

    /**
     * With a null activity or presenter it returns before binding any views; only isSearchVisible,
     * showSearchBar, hideSearchBar and openSearch check for that, so the other methods need a
     * controller built with both. A presenter that is not a RecoverFilePresenter2 leaves the
     * presenter field null, and recoverSelected and deleteFiles call it without a check.
     */
    public FileSearchController(int fileType, int mode, BaseActivity activity, BasePresenter presenter) {
        if (activity == null || presenter == null) return;
        this.activity = activity;
        this.fileType = fileType;
        this.type = mode;
        if (presenter instanceof RecoverFilePresenter2) {
            this.presenter = (RecoverFilePresenter2) presenter;
        }
        // Mode 0 selects the recover label; any other mode keeps the export label.
        if (mode == 0) {
            this.actionLabel = "恢复";
        }
        this.initViews();
    }

    public boolean isSearchVisible() {
        return this.searchLayoutRoot != null && this.searchLayoutRoot.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the overlay dimmed, as filterList does for an empty query, and logs a search analytics
     * event tagged with the file-type label.
     */
    public void showSearchBar() {
        if (this.searchLayoutRoot != null) {
            this.searchLayoutRoot.setBackgroundResource(R.color.color_88000000);
            this.searchLayoutRoot.setVisibility(View.VISIBLE);
            ZldMobclickAgent.onEventOfNeesUserId(this.activity, "Um_Event_Search", "Um_Key_ClickPosition", this.fileTypeLabel);
        }
    }

    public void release() {
        this.fileOpener = null;
        this.tipDialog = null;
        this.vipDialog = null;
        if (this.disposable != null && this.disposable.isDisposed()) {
            this.disposable.dispose();
        }
    }

    /**
     * Like deleteFiles, but passes mode 1; the empty-list toast is built from the file-type label
     * and the action label.
     */
    public final void recoverSelected() {
        List<FileSelectBean> items = searchAdapter.getData();
        if (ListUtils.isNullOrEmpty(items)) {
            ToastUtil.showToast("暂无" + this.fileTypeLabel + "可" + this.actionLabel);
            return;
        }
        presenter.loadExportFiles(items, 1);
    }

    public void hideSearchBar() {
        if (this.searchLayoutRoot != null) {
            this.searchLayoutRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Call after the overlay is shown to load data and focus the field; it returns when views were
     * never bound.
     */
    public void openSearch(BaseActivity mHostActivity, List<FileSelectBean> mAllList) {
        if (this.searchEdit == null) return;

        // The copy is taken only while allItems is empty, so later calls keep the first copy, with
        // its removals, instead of reading mAllList again.
        if (this.allItems.size() == 0) {
            for (FileSelectBean item : mAllList) {
                // New beans share the host's File objects but start unselected, so selecting in
                // the search does not change the host list's beans.
                FileSelectBean clone = new FileSelectBean();
                clone.setFile(item.getFile());
                clone.setSelected(false);
                this.allItems.add(clone);
            }
        }

        this.addSearchTextWatcher();

        this.searchEdit.setFocusable(true);
        this.searchEdit.setFocusableInTouchMode(true);
        this.searchEdit.requestFocus();

        // The keyboard is shown after a 200 ms delay; the timer task cancels its own timer after
        // the one run, and hands the view work to the UI thread because TimerTask runs on the
        // timer's background thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                mHostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHostActivity.showSoftInput(FileSearchController.this.searchEdit);
                        // Puts the cursor after any text already in the field.
                        FileSearchController.this.searchEdit.setSelection(FileSearchController.this.searchEdit.getText().length());
                    }
                });
            }
        }, 200L);
    }

    /**
     * Both dialogs are created once and reused, but their listeners, message and click position
     * are set again on each call. adLocationIndex is 4 from checkRecoverPermission and 0 from the
     * share action.
     */
    public final void showTipDialog(String message, int adLocationIndex) {
        if (tipDialog == null) {
            this.tipDialog = new VipOpenDialog(this.activity, this.statisticsTag);
        }
        if (this.vipDialog == null) {
            this.vipDialog = new AdUnlockDialog(this.activity);
        }

        this.vipDialog.setAdOptions(new AdUnlockDialog.AdUnlockListener() {
            @Override
            public void onOpenVip() {
                // Opens the membership URL for the current statistics tag; an empty URL does
                // nothing.
                String vipUrl = SchemeRouter.getVipComboUrl(FileSearchController.this.statisticsTag);
                if (TextUtils.isEmpty(vipUrl)) return;
                Intent vipIntent = new Intent("android.intent.action.VIEW", Uri.parse(vipUrl));
                if (FileSearchController.this.activity != null) {
                    FileSearchController.this.activity.startActivity(vipIntent);
                }
            }

            @Override
            public void onReadAd() {
            }

            @Override
            public void onFiveStar() {
                // Requires login first; a logged-out user gets a toast and the login link instead
                // of the app store.
                if (!SimplifyUtil.checkLogin()) {
                    ToastUtil.showToast(FileSearchController.this.activity.getString(R.string.toast_login_give_vip));
                    String loginUrl = SchemeRouter.getLoginSchemeUrl();
                    if (TextUtils.isEmpty(loginUrl)) return;
                    Intent loginIntent = new Intent("android.intent.action.VIEW", Uri.parse(loginUrl));
                    if (FileSearchController.this.activity != null) {
                        FileSearchController.this.activity.startActivity(loginIntent);
                    }
                    return;
                }
                if (FileSearchController.this.activity != null) {
                    // Records on the activity that the experience option was clicked and when,
                    // before the app store opens.
                    FileSearchController.this.activity.setClickExperienceVip(true);
                    FileSearchController.this.activity.setClickExperienceVipTime(System.currentTimeMillis());
                }
                AppLinkUtil.openAppStore(FileSearchController.this.activity);
            }

            @Override
            public void cancel() {
            }
        }, adLocationIndex, this.adLocationTag);

        this.tipDialog.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                String vipUrl = SchemeRouter.getVipComboUrl(FileSearchController.this.statisticsTag);
                if (TextUtils.isEmpty(vipUrl)) return;
                Intent vipIntent = new Intent("android.intent.action.VIEW", Uri.parse(vipUrl));
                if (FileSearchController.this.activity != null) {
                    FileSearchController.this.activity.startActivity(vipIntent);
                }
            }

            @Override
            public void cancel() {
                // Cancelling the tip dialog dismisses the ad unlock dialog, not the tip dialog.
                FileSearchController.this.vipDialog.dismissDialog();
            }
        });

        this.tipDialog.setContent(message);
        this.tipDialog.setClickPosition(this.statisticsTag);
        this.tipDialog.show();
    }

    /**
     * Acts only while the overlay is visible, and only then stores the count. A count of 0 or less
     * greys the actions and shows either the search title bar or "全选", depending on hasSelection;
     * a positive count shows the bottom bar with "(count)".
     */
    public void updateSelectedCount(int count, AppCompatActivity appCompatActivity) {
        new StringBuilder().append("num:").append(count);
        if (this.searchLayoutRoot.getVisibility() == View.VISIBLE) {
            if (count <= 0) {
                this.selectedNumText.setVisibility(View.GONE);
                this.tvRecover.setTextColor(appCompatActivity.getResources().getColor(R.color.text_rec_n));
                this.recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
                this.shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
                this.deleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_unselect);
                this.shareText.setTextColor(appCompatActivity.getResources().getColor(R.color.text_AEAEAE));
                this.deleteText.setTextColor(appCompatActivity.getResources().getColor(R.color.text_AEAEAE));
                // hasSelection is still false only when nothing was selected since the last
                // cancel, so the search bar and the cancel text come back; after a selection has
                // existed the select-mode title stays.
                if (!this.hasSelection) {
                    this.rightActionText.setText("取消");
                    this.leftActionText.setVisibility(View.GONE);
                    this.searchLayout.setVisibility(View.VISIBLE);
                } else {
                    this.rightActionText.setText("全选");
                }
            } else {
                this.bottomLayout.setVisibility(View.VISIBLE);
                this.selectedNumText.setVisibility(View.VISIBLE);
                this.searchLayout.setVisibility(View.GONE);
                this.leftActionText.setVisibility(View.VISIBLE);
                this.tvRecover.setTextColor(appCompatActivity.getResources().getColor(R.color.text_rec_s));
                this.selectedNumText.setText("(" + count + ")");
                this.recoverLayout.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
                this.deleteText.setTextColor(appCompatActivity.getResources().getColor(R.color.text_gray_333333));
                // Share is enabled only for exactly one selected item, matching the rule onClick
                // enforces.
                if (count > 1) {
                    this.shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
                    this.shareText.setTextColor(appCompatActivity.getResources().getColor(R.color.text_AEAEAE));
                } else {
                    this.shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_select);
                    this.shareText.setTextColor(appCompatActivity.getResources().getColor(R.color.text_gray_333333));
                }
                this.deleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_select);
                this.hasSelection = true;
                // Example: 3 selected of 3 results sets allSelected and shows "全不选"; 2 of 3 shows
                // "全选".
                this.allSelected = count == this.searchResultList.size();
                this.hideKeyboard();
                if (!this.allSelected) {
                    this.rightActionText.setText("全选");
                } else {
                    this.rightActionText.setText("全不选");
                }
            }
            this.selectedCount = count;
        }
    }

    /**
     * Works on the adapter's own data and notifies each changed row by index, unlike
     * clearSelection; it does nothing while the overlay is hidden.
     */
    public void deselectAllItems() {
        if (this.searchLayoutRoot.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < this.searchAdapter.getData().size(); ++i) {
                FileSelectBean item = (FileSelectBean) this.searchAdapter.getData().get(i);
                if (item == null) continue;
                if (item.isSelected()) {
                    item.setSelected(false);
                    this.searchAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * One preview dialog is created on first use and reused; each call passes the file name and
     * absolute path.
     */
    public void openFile(File file) {
        if (fileOpener == null) {
            fileOpener = new AudioPreviewDialog(this.activity);
        }
        fileOpener.play(file.getName(), file.getAbsolutePath(), "");
    }

    /**
     * Each call adds another watcher, and each one runs filterList for every edit.
     */
    public final void addSearchTextWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                FileSearchController.this.filterList();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onImageChanged(ImageInfo changedImage, int selectedCount) {
        if (this.presenter != null) {
            this.presenter.countSelectedFiles(this.searchAdapter.getData());
        }
    }

    @Override
    public void onImageRemoved(ImageInfo deletedImage, int remainingCount) {
    }

    @Override
    public void onItemChanged(FileSelectBean changedItem, int selectedCount) {
        if (this.presenter != null) {
            this.presenter.countSelectedFiles(this.searchAdapter.getData());
        }
    }

    @Override
    public AppCompatActivity getActivityContext() {
        return this.activity;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Every button is debounced through isDoubleClick, so two taps within 300 ms run only
        // once.
        if (this.isDoubleClick()) return;

        if (v.getId() == R.id.ll_search_recover) {
            // The statistics tag is set before the permission check, so any tip dialog it opens
            // carries the export tag.
            this.statisticsTag = "引导弹框_" + this.fileTypeLabel + "查找列表_导出";
            this.checkRecoverPermission();
        } else if (v.getId() == R.id.tv_search_right) {
            // Outside select mode the right button closes the search: it hides the keyboard,
            // resets the overlay and hides it.
            if (!this.hasSelection) {
                this.hideKeyboard();
                this.resetSearch();
                if (this.disposable != null && this.disposable.isDisposed()) {
                    this.disposable.dispose();
                }
                this.hideSearchBar();
            } else {
                // In select mode with no results the click is ignored; otherwise it flips
                // allSelected and selects or clears every result, notifying only rows whose flag
                // changed.
                if (this.searchResultList.size() <= 0) return;
                this.allSelected = !this.allSelected;
                if (this.allSelected) {
                    this.rightActionText.setText("全不选");
                    for (int i = 0; i < this.searchResultList.size(); ++i) {
                        FileSelectBean item = this.searchResultList.get(i);
                        if (item == null) continue;
                        if (!item.isSelected()) {
                            item.setSelected(true);
                            this.searchAdapter.notifyItemChanged(i);
                        }
                    }
                } else {
                    this.rightActionText.setText("全选");
                    for (int i = 0; i < this.searchResultList.size(); ++i) {
                        FileSelectBean item = this.searchResultList.get(i);
                        if (item == null) continue;
                        if (item.isSelected()) {
                            item.setSelected(false);
                            this.searchAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
            // Recounts through the presenter after either path, so the bottom bar follows the new
            // selection.
            this.onImageChanged(null, 0);
        } else if (v.getId() == R.id.tv_search_left) {
            // hasSelection is cleared before calling updateSelectedCount with 0, so that call
            // restores the search title bar instead of keeping the select-mode text.
            this.hasSelection = false;
            this.allSelected = !this.allSelected;
            for (int i = 0; i < this.searchResultList.size(); ++i) {
                FileSelectBean item = this.searchResultList.get(i);
                if (item == null) continue;
                if (item.isSelected()) {
                    item.setSelected(false);
                    this.searchAdapter.notifyItemChanged(i);
                }
            }
            this.updateSelectedCount(0, this.activity);
        } else if (v.getId() == R.id.ll_search_share) {
            this.statisticsTag = "引导弹框_" + this.fileTypeLabel + "查找列表_分享";
            // Sharing needs exactly one selected item, a logged-in user and a true checkIsGoh;
            // each failed check ends with a toast, the login link or the tip dialog at index 0.
            List<FileSelectBean> allItems = this.searchAdapter.getData();
            if (ListUtils.isNullOrEmpty(allItems)) {
                ToastUtil.showToast("暂无" + this.fileTypeLabel + "可分享");
                return;
            }
            List<FileSelectBean> selectedItems = new ArrayList<>();
            for (int i = 0; i < allItems.size(); ++i) {
                if (allItems.get(i) != null && allItems.get(i).isSelected()) {
                    selectedItems.add(allItems.get(i));
                }
            }
            if (selectedItems.size() == 0) {
                ToastUtil.showToast("请先选中需要分享的" + this.fileTypeLabel + "（仅支持分享一个" + this.fileTypeLabel + "）");
            } else if (selectedItems.size() > 1) {
                ToastUtil.showToast("仅支持分享一个" + this.fileTypeLabel);
            } else if (!SimplifyUtil.checkLogin()) {
                String loginUrl = SchemeRouter.getLoginSchemeUrl();
                if (TextUtils.isEmpty(loginUrl)) return;
                Intent loginIntent = new Intent("android.intent.action.VIEW", Uri.parse(loginUrl));
                if (this.activity != null) {
                    this.activity.startActivity(loginIntent);
                }
            } else if (!SimplifyUtil.checkIsGoh()) {
                this.showTipDialog("", 0);
            } else {
                // The one selected file's path is posted on the RxBus as a ShareFileEvent.
                RxBus.getInstance().post(new ShareFileEvent(this.activity, selectedItems.get(0).getFile().getPath()));
            }
        } else if (v.getId() == R.id.ll_search_delete) {
            // Sets the delete statistics tag, then hands the adapter list to deleteFiles.
            this.statisticsTag = "引导弹框_" + this.fileTypeLabel + "查找列表_删除";
            this.deleteFiles();
        } else if (v.getId() == R.id.rel_search_file) {
            // A tap on the backdrop closes the search only while the query is empty; with text
            // present it is ignored.
            if (TextUtils.isEmpty(this.searchEdit.getText().toString())) {
                this.hideKeyboard();
                this.resetSearch();
                if (this.disposable != null && this.disposable.isDisposed()) {
                    this.disposable.dispose();
                }
                this.hideSearchBar();
            }
        } else {
            v.getId();
        }
    }
}
