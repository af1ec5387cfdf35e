/*
 * Shows files as checkable rows for picking what to recover, keeps a running count of ticked rows,
 * enforces a per-selection cap and marks a leading run of rows with a free badge. convert binds
 * each row and installs a checkbox listener. That listener updates the bean's flag, adjusts
 * selectedCount, informs the optional RecoverListCallback and, under the new export config, undoes
 * a tick past select_count_max. selectedCount is maintained by hand, so remove and
 * resetSelectedCount keep it in step with the flags. setResults compares against itemCount to
 * choose a notification.
 */
package cn.misatix.data.recover.core.mvp.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.TimeFormatUtils;
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.belvotor.chat.recovery.manager.ImageLoader2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.recover.core.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 文件选择列表展示数据
 */
public class FileSelectAdapter extends BaseQuickAdapter<FileSelectBean, BaseViewHolder> {

    public List<FileSelectBean> results;
    public RecoverListCallback listener;

    /**
     * Item count from the previous setResults or setItemCount call, used as the baseline for the
     * next size comparison instead of the current data size.
     */
    public AtomicInteger itemCount=new AtomicInteger(0);

    /**
     * Number of ticked rows, changed by the checkbox listener and remove and never recomputed from
     * the beans.
     */
    public int selectedCount=0;

    public int itemHeight = 0;


    /**
     * 免费次数
     */
    public int freeCount = 0;

    public FileSelectAdapter() {
        super(R.layout.item_file_select);
        results = new ArrayList<>();
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, FileSelectBean item) {
        if (item == null) {
            return;
        }
        // Measurement is posted so that it runs after layout, when getHeight is meaningful. It
        // repeats on every bind until a non-zero height is stored.
        if (itemHeight == 0) {
            helper.itemView.post(() -> recordItemHeight(helper));
        }
        ImageLoader2.loadFileIcon((ImageView) helper.getView(R.id.iv_fileIcon), item.getFile().getPath());
        ((TextView) helper.getView(R.id.tv_file_info1)).setText(DensityUtil.formatFileSize(item.getFile().length(), 1));
        helper.setText(R.id.tv_file_time, TimeFormatUtils.formatTime(item.getFile().lastModified()));
        helper.setText(R.id.tv_file_name, item.getFile().getName());
        CheckBox checkBox = helper.getView(R.id.ck_select);
        // Detached first so that restoring a recycled row's state does not run the previous
        // binding's listener.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelected());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setSelected(isChecked);
                if (isChecked) {
                    selectedCount++;
                } else {
                    selectedCount--;
                }
                if (listener != null) {
                    listener.onItemChanged(item, getItemPosition(item));
                }

                if (SimplifyUtil.isNewExportConfig()) {
                    ExportConfigNewBean configNewBean = ConfigManager.getExportConfigNew();
                    if (configNewBean != null) {
                        if (isChecked) {
                            //限制单次勾选的文件数量
                            int selectCountLimit = configNewBean.getSelect_count_max();
                            if (SimplifyUtil.checkIsGoh()) {
                                //禁止该逻辑
                            } else if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) || (SimplifyUtil.isShowAdFreeReorecover())) {
                                // With a cap of 3, ticking a fourth row makes selectedCount 4 and
                                // shows the toast. The uncheck below then brings the count back to
                                // 3 and reports the item to the listener again.
                                if (selectedCount > selectCountLimit) {
                                    //超过限制
                                    if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) {
                                        ToastUtil.showToast("单次最多勾选" + selectCountLimit + "个\n会员无限制");
                                    } else {
                                        ToastUtil.showToast("单次最多勾选" + selectCountLimit + "个");
                                    }
                                    //取消勾选会再次回调本监听，计数在回调中减少
                                    if (checkBox != null) {
                                        checkBox.setChecked(false);
                                    }
                                    item.setSelected(false);
                                    if (listener != null) {
                                        listener.onItemChanged(item, getItemPosition(item));
                                    }

                                }
                            }
                        }
                    }

                }
            }
        });

        //处理免费标签
        TextView tvFree = helper.getView(R.id.tv_free);
        // The badge is visible only when the position is below freeCount, recovery is not all free
        // through ads, and ads or the pay entry are shown. For example, freeCount 2 badges
        // positions 0 and 1.
        boolean showFree = getItemPosition(item) >= freeCount;
        showFree = showFree || SimplifyUtil.isAdRecoverAllFree();
        //是否显示广告
        boolean showAd = (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) || SimplifyUtil.isShowAdFreeReorecover();
        showFree = showFree || !showAd;
        tvFree.setVisibility(showFree ? View.GONE : View.VISIBLE);
    }

    /**
     * 获取选中的文件
     */
    public List<File> getSelectedFiles() {
        List<File> list = new ArrayList<>();
        for (FileSelectBean bean : this.getData()) {
            if (bean.isSelected()) {
                list.add(bean.getFile());
            }
        }
        return list;
    }

    public List<FileSelectBean> getSelectedBeans() {
        List<FileSelectBean> list = new ArrayList<>();
        for (FileSelectBean bean : this.getData()) {
            if (bean.isSelected()) {
                list.add(bean);
            }
        }
        return list;
    }

    @Override
    public void remove(FileSelectBean data) {
        super.remove(data);
        // Keeps selectedCount matching the remaining ticked beans when a ticked row is removed.
        if (data.isSelected()) {
            selectedCount--;
        }
    }

    public void setResults(List<FileSelectBean> list) {
        this.results = list;
        this.setNewData(list);
        if (results != null) {
            //上一次的item数量
            int prevCount = itemCount.get();
            int resultCount = results.size();
            if (prevCount == 0) {
                //新的
                itemCount.set(resultCount);
                notifyDataSetChanged();
            } else {
                if (prevCount < resultCount) {
                    itemCount.set(resultCount);
                    notifyItemRangeChanged(prevCount, resultCount - prevCount < 0 ? 0 : (resultCount - prevCount));
                } else if (prevCount > resultCount) {
                    itemCount.set(resultCount);
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Overrides the baseline that the next setResults call compares against.
     */
    public void setItemCount(int size){
        itemCount.set(size);
    }

    public void setListener(RecoverListCallback delegate) {
        this.listener = delegate;
    }

    /**
     * 设置免费次数
     */
    public void setFreeCount(int freeNum) {
        this.freeCount = freeNum;
    }

    private void recordItemHeight(@NonNull BaseViewHolder helper) {
        // A zero height leaves itemHeight at 0, so the next bind posts another measurement.
        itemHeight = helper.itemView.getHeight();
    }

    public int getItemHeight() {
        return itemHeight;
    }

    /**
     * Clears only the counter. The beans keep their selected flags, so callers must clear those
     * too to keep both in step.
     */
    public void resetSelectedCount(){
        selectedCount=0;
    }

}
