/*
 * Grid adapter for recovered videos. It binds each FileSelectBean to a square cell with a Glide
 * thumbnail, size and dimensions, and lets the user tick items. Selection lives on the beans
 * through setSelected, while selectedCount keeps a running tally that the check handler, remove
 * and resetSelectedCount update. setDataList compares the new size with lastCount to choose
 * between a full refresh and a ranged one. freeCount and the export config decide which cells show
 * a free badge and when ticks are capped, and itemListener is told of each change.
 */
package cn.misatix.data.recover.core.mvp.reccover.video;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;

import cn.belvotor.chat.recovery.manager.PermissionUtils2;
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.belvotor.chat.recovery.manager.FileUtils4;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.PermissionChecker;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.recover.core.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoAdapter extends BaseQuickAdapter<FileSelectBean, BaseViewHolder> {

    /**
     * Holds the list last passed to setDataList; binding and the selection queries read getData()
     * instead.
     */
    public List<FileSelectBean> dataList = new ArrayList<>();
    /**
     * Holds the size seen at the previous setDataList. A value of 0 makes the next call do a full
     * refresh.
     */
    public AtomicInteger lastCount = new AtomicInteger(0);
    /**
     * Items at positions below this value may show the free badge.
     */
    public int freeCount = 0;
    public int selectedCount = 0;
    public RecoverListCallback itemListener;
    /**
     * Cell width from the first bind that computed one. It stays 0 before that, or when the width
     * branch is skipped.
     */
    public int itemSize;

    public VideoAdapter() {
        super(R.layout.cell_image_recover_anim);
    }

    /**
     * Hands the list to the base adapter first, even when it is null, then picks how to notify.
     * With lastCount 0 and 12 items it does a full refresh. Going from 12 to 20 calls
     * notifyItemRangeChanged(12, 8), and 20 to 15 does a full refresh. Equal sizes notify nothing
     * beyond what setNewData does.
     */
    public void setDataList(List<FileSelectBean> list) {
        this.dataList = list;
        setNewData(list);
        if (null == dataList) return;
        int lastCount = this.lastCount.get();
        int currCount = this.dataList.size();
        if (lastCount == 0) {
            this.lastCount.set(currCount);
            notifyDataSetChanged();
        }
        else if (lastCount < currCount) {
            this.lastCount.set(currCount);
            int diff = currCount - lastCount;
            if (diff < 0) {
                diff = 0;
            }
            notifyItemRangeChanged(lastCount, diff);
        }
        else if (lastCount > currCount) {
            this.lastCount.set(currCount);
            notifyDataSetChanged();
        }
    }

    /**
     * Only zeroes the tally. The beans keep their selected flags, so the two agree only if the
     * caller clears those as well.
     */
    public void resetSelectedCount() {
        selectedCount = 0;
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, final FileSelectBean item) {
        if (null == item) return;
        ImageView my_image_view = helper.getView(R.id.my_image_view);
        View ll_root = helper.getView(R.id.ll_root);
        View view = helper.getView(R.id.iv_play);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }

        // 获取Activity上下文
        Activity activity = (Activity) getContext();
        // 平分屏幕宽度
        if (!getContext().getPackageName().equals("cn.belvotor.photo.scanner.pro") && !getContext().getPackageName().equals("cn.yunzhimi.topspeed.recovery")) {
            // For two package names the cells keep their inflated sizes. Otherwise the width is a
            // third of the screen for one package and a quarter for the rest; a 1080 px screen
            // gives 360 or 270 px.
            int width;
            if (getContext().getPackageName().equals("cn.yunxiaozhi.data.recovery.clearer")) {
                width = activity.getResources().getDisplayMetrics().widthPixels / 3;
            }
            else {
                width = activity.getResources().getDisplayMetrics().widthPixels / 4;
            }
            // 保留一个默认的item尺寸
            if (itemSize == 0) {
                itemSize = width;
            }

            // 设置imageView为正方形
            ViewGroup.LayoutParams imageViewParms = new RelativeLayout.LayoutParams(width, width);
            // The image becomes a width-by-width square and the root gets the same width with
            // wrapped height, so the columns line up.
            my_image_view.setLayoutParams(imageViewParms);
            ViewGroup.LayoutParams linearLayoutParms = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll_root.setLayoutParams(linearLayoutParms);
        }

        /**直接路径读取Android/data权限失败*/
        if (PermissionChecker.isAndroidDataRestricted() && item.getFile().getPath().contains("Android/data")) {
            DocumentFile documentFile = PermissionUtils2.getDocumentFile(my_image_view.getContext(),
                    item.getFile().getPath());
            Glide.with(getContext())
                    .load(documentFile.getUri())
                    .dontAnimate()
                    .placeholder(R.mipmap.ic_def)
                    .into(my_image_view);
        }
        else {
            Glide.with(getContext())
                    .load(item.getFile().getAbsoluteFile())// 图片资源
                    .dontAnimate()// 取消图片渐变效果
                    .placeholder(R.mipmap.ic_def)// 图片加载出来前，显示的图片
                    .into(my_image_view);// 承载图片的ImageView
        }

        TextView tv2 = helper.getView(R.id.imgDaxiaoTextView);
        TextView tv_chicun = helper.getView(R.id.imgChicunTextView);
        tv2.setText(DensityUtil.formatFileSize(item.getFile().length(), 1));
        tv_chicun.setText(FileUtils4.getDimensions(item.getFile()));

        ImageView iv_cover = helper.getView(R.id.iv_cover);
        iv_cover.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        CheckBox cb_select = helper.getView(R.id.cb_select);
        // The listener is removed before setChecked, so restoring a recycled cell's state does not
        // fire the previous item's listener and shift selectedCount.
        cb_select.setOnCheckedChangeListener(null);
        cb_select.setChecked(item.isSelected());
        cb_select.setOnCheckedChangeListener((buttonView, isChecked) -> onItemCheckChanged(item, cb_select, iv_cover, buttonView, isChecked));
        TextView tv_free = helper.getView(R.id.tv_free);
        // The position comes from the data list. With freeCount 3, positions 0 to 2 get the badge
        // when the flags allow.
        int index = getItemPosition(item);
        boolean isFree = index < freeCount;
        if (isFree && !SimplifyUtil.isAdRecoverAllFree() && ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) || SimplifyUtil.isShowAdFreeReorecover())) { // 免费标志
            tv_free.setVisibility(View.VISIBLE);
        }
        else {
            tv_free.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the tick to the bean and the tally and notifies itemListener, then checks the limit
     * under the new export config. If a tick pushes the selected total past select_count_max for a
     * user who is not exempt, it shows a toast, unticks the box with the listener detached, undoes
     * the bean and tally change, notifies again and returns before the cover is shown. For
     * example, with a limit of 5 a sixth tick gives size 6 > 5 and is reverted.
     */
    private void onItemCheckChanged(FileSelectBean item, CheckBox cb_select, ImageView iv_cover, CompoundButton buttonView, boolean isChecked) {
        item.setSelected(isChecked);
        if (isChecked) {
            selectedCount++;
        }
        else {
            selectedCount--;
        }
        if (null != itemListener) {
            itemListener.onItemChanged(item,getItemPosition(item));
        }
        if(SimplifyUtil.isNewExportConfig()){
            ExportConfigNewBean exportConfigNewBean = ConfigManager.getExportConfig();
            if(exportConfigNewBean != null && isChecked){
                int selectMax = exportConfigNewBean.getSelect_count_max();
                if(!SimplifyUtil.checkIsGoh()&&((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) || SimplifyUtil.isShowAdFreeReorecover())&&getSelectedFiles().size()>selectMax){
                    if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) {
                        ToastUtil.show("单次最多勾选" + selectMax + "个\n会员无限制");
                    }
                    else {
                        ToastUtil.show("单次最多勾选" + selectMax + "个");
                    }
                    if(cb_select != null){
                        cb_select.setOnCheckedChangeListener(null);
                        cb_select.setChecked(false);
                        // The listener is reinstalled with the same arguments so later taps on
                        // this cell behave as before.
                        cb_select.setOnCheckedChangeListener((bv, checked) -> onItemCheckChanged(item, cb_select, iv_cover, bv, checked));
                    }
                    item.setSelected(false);
                    selectedCount--;
                    if (null != itemListener) {
                        itemListener.onItemChanged(item,getItemPosition(item));
                    }
                    return;
                }
            }
        }
        // The cover follows the bean's final selected state.
        iv_cover.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取选中的数据
     */
    public List<FileSelectBean> getSelectedItems() {
        List<FileSelectBean> selectedItems = new ArrayList<>();
        List<FileSelectBean> data = getData();
        for (FileSelectBean item : data) {
            if (item.isSelected()) {
                selectedItems.add(item);  // 添加选中的数据
            }
        }
        return selectedItems;
    }

    public int getItemSize() {
        return itemSize;
    }

    /**
     * 获取选中的文件列表
     *
     * @return 选中的文件列表
     */
    public List<File> getSelectedFiles() {
        List<File> selectedFiles = new ArrayList<>();
        List<FileSelectBean> data = getData();
        for (FileSelectBean item : data) {
            if (item.isSelected()) {
                selectedFiles.add(item.getFile());
            }
        }
        return selectedFiles;
    }

    @Override
    public void remove(FileSelectBean data) {
        if (data.isSelected()) {
            selectedCount--;
        }
        super.remove(data);
    }

    /**
     * Setting 0 makes the next setDataList do a full refresh.
     */
    public void setLastCount(int lastCount) {
        this.lastCount.set(lastCount);
    }

    public void setItemListener(RecoverListCallback itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Only cells bound after this call see the new value; cells already bound keep their badge
     * until they are rebound.
     */
    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }


}
