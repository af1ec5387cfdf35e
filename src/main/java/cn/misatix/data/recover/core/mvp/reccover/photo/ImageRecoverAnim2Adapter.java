/*
 * Binds recovered-image rows in a multi-type RecyclerView grid: type 1 cells show a thumbnail, a
 * suffix, a size, a selection checkbox and a free badge, and type 3 rows show a date name. The
 * constructor sizes square cells from the screen width and sets up an ImageLoader with a
 * memory-only cache. convert then loads each thumbnail through Glide or that loader, depending on
 * the Android version and the image type. Selection lives in each ImageInfo and in the shared
 * selectedCount, which the checkbox listener, remove and resetSelectedCount adjust, and each
 * change is reported to the RecoverListCallback given to setPresenter. updateData tracks the list
 * size in dataCount to choose between a full refresh and a range refresh.
 */
package cn.misatix.data.recover.core.mvp.reccover.photo;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.GridSpanHelper;
import cn.belvotor.chat.recovery.manager.NonNull3;
import cn.belvotor.chat.recovery.manager.PermissionChecker;
import cn.belvotor.chat.recovery.manager.PermissionUtils2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageSuffix;
import cn.misatix.data.recover.core.recover.util.ImageType;
import cn.misatix.data.recover.core.recover.util.image.ImageCache;
import cn.misatix.data.recover.core.recover.util.image.ImageLoader;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageRecoverAnim2Adapter extends BaseMultiItemQuickAdapter<ImageInfo, BaseViewHolder> {
    /**
     * Read only while binding, so after setSelectMode the existing cells keep their checkbox
     * visibility until they are bound again.
     */
    public boolean selectMode;
    public RecoverListCallback presenter;
    public List<ImageInfo> imageList= new ArrayList<>();
    public AppCompatActivity activity;
    public int gridWidth;
    public int gridHeight;
    public int cellSize;
    public ImageLoader imageLoader;
    /**
     * Number of leading item positions that may show the free badge; 0 hides it on every cell.
     */
    public int freeCount = 0;
    /**
     * Item count last seen by updateData, used to choose the kind of refresh; setDataCount
     * overwrites it.
     */
    public AtomicInteger dataCount = new AtomicInteger(0);

    public ImageRecoverAnim2Adapter(AppCompatActivity activity) {
        addItemType(1, R.layout.cell_image_recover_anim);
        addItemType(2, R.layout.item_date);
        addItemType(3, R.layout.item_date);
        // Cells are square and a quarter of the screen width, so a 1080 px screen gives 270 px
        // cells.
        gridWidth = activity.getResources().getDisplayMetrics().widthPixels / 4;
        gridHeight = activity.getResources().getDisplayMetrics().widthPixels / 4 ;
        // Two specific package names use three columns instead, which gives 360 px cells on a 1080
        // px screen.
        if (activity.getPackageName().equals("cn.belvotor.photo.scanner.pro") || activity.getPackageName().equals("cn.yunxiaozhi.data.recovery.clearer")) {
            gridHeight = activity.getResources().getDisplayMetrics().widthPixels / 3;
            gridWidth = activity.getResources().getDisplayMetrics().widthPixels / 3;
        }
        cellSize = gridHeight;
        final ActivityManager am = (ActivityManager)activity.getSystemService( Context.ACTIVITY_SERVICE );
        final int memClass = am.getMemoryClass();
        final int memCacheSize = 1024 * 1024 * memClass / 8;
        this.activity = activity;
        // Thumbnails are requested at half the cell size, for example 135 px for a 270 px cell.
        imageLoader = new ImageLoader(activity, gridHeight/2, cellSize/2);
        imageLoader.setLoadingImage(R.mipmap.ic_def);
        // The memory cache is added only when a cache directory exists. It takes 5% of the app
        // memory and writes nothing to disk.
        if (activity.getCacheDir() != null) {
            ImageCache.CacheParams cacheParams =
                    new ImageCache.CacheParams(activity, activity.getCacheDir().getAbsolutePath());
            cacheParams.setCacheSizePercent(0.05f);
            cacheParams.diskCacheEnabled = false;
            imageLoader.addImageCache(activity.getSupportFragmentManager(), cacheParams);
        }
    }



    public int getCellSize() {
        return cellSize;
    }


    /**
     * Running total of checked items, raised and lowered by the checkbox listener and by remove,
     * and compared with the limit from the export config.
     */
    public int selectedCount = 0;

    /**
     * Clears only the counter; the select flags on the items stay as they are.
     */
    public void resetSelectedCount(){
        selectedCount = 0;
    }

    @Override
    public void convert(@NonNull3 final BaseViewHolder helper, ImageInfo item) {
        if (item == null) {
            return;
        }

        switch (item.getItemType()) {
            case 1:
                // The position is read once here, and the listeners below report this same value,
                // so it reflects the list as it was at this bind.
                int position = getItemPosition(item);
                new StringBuilder().append("p:").append(position);
                item.setPosition(position);
                TextView imgChicunTextView = helper.getView(R.id.imgChicunTextView);
                TextView imgDaxiaoTextView = helper.getView(R.id.imgDaxiaoTextView);
                imgChicunTextView.setText(item.getImageSuffix() != ImageSuffix.UNKNOWN ? item.getImageSuffix().getFileSuffix() : "");
                imgDaxiaoTextView.setText(item.getImgSizeStr());
                ImageView imageView = helper.getView(R.id.my_image_view);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // On Android R and later, IMAGE items go through Glide and other types through the
                // loader. Older versions use the loader for IMAGE (as a File) and for IMAGECACHE,
                // and bind no image for any other type.
                boolean isAndroidR = PermissionChecker.isAndroidR();
                if (isAndroidR) {
                    if (item.getImageType() == ImageType.IMAGE) {
                        // On Android R and later, files under Android/data are loaded through a
                        // DocumentFile URI. If that file does not exist, the placeholder is shown.
                        if (item.getImgPath().contains("Android/data")) {
                            DocumentFile pickedFile = PermissionUtils2.getDocumentFile(imageView.getContext(), item.getImgPath());
                            if (pickedFile.exists()) {
                                com.bumptech.glide.Glide
                                        .with(imageView.getContext())
                                        .load(pickedFile.getUri())
                                        .placeholder(R.mipmap.ic_def)
                                .into(imageView);
                            } else {
                                com.bumptech.glide.Glide.with(imageView.getContext()).clear(imageView);
                                imageView.setImageResource(R.mipmap.ic_def);
                            }
                        } else {
                            com.bumptech.glide.Glide
                                    .with(imageView.getContext())
                                    .load(item.getImgPath())
                                    .placeholder(R.mipmap.ic_def)
                            .into(imageView);
                        }
                    } else {
                        imageLoader.loadImage(item, imageView, isOk -> {
                            if (!isOk){
                                imageView.setImageResource(R.mipmap.ic_def);
                            }
                        });
                    }
                } else {
                    if (item.getImageType() == ImageType.IMAGE){
                        imageLoader.loadImage(new File(item.getImgPath()), imageView, isOk -> {
                            if (!isOk){
                                imageView.setImageResource(R.mipmap.ic_def);
                            }
                        });
                    }else if (item.getImageType() == ImageType.IMAGECACHE){
                        imageLoader.loadImage(item, imageView, isOk -> {
                            if (!isOk){
                                imageView.setImageResource(R.mipmap.ic_def);
                            }
                        });
                    }
                }
                // The cover shows on selected cells. Under one specific package name the image
                // shrinks to 70% instead and the cover stays hidden.
                ImageView iv_cover = helper.getView(R.id.iv_cover);
                iv_cover.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
                if (getContext().getPackageName().equals("cn.zhixiaohui.phone.recovery")){
                    imageView.setScaleX(item.isSelect() ? 0.7f : 1f);
                    imageView.setScaleY(!item.isSelect() ? 1f : 0.7f);
                    iv_cover.setVisibility(View.GONE);
                }
                CheckBox cbSelect = helper.getView(R.id.cb_select);
                cbSelect.setVisibility(selectMode ? View.VISIBLE : View.GONE);
                // The old listener is detached first because the recycled checkbox still holds the
                // previous item's listener, and setChecked would otherwise change that item and
                // the count.
                cbSelect.setOnCheckedChangeListener(null);
                cbSelect.setChecked(item.isSelect());
                // Each user toggle updates the item, the shared count and the presenter before the
                // limit check runs.
                cbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    item.setSelect(isChecked);
                    if (isChecked) {
                        selectedCount++;
                    }else {
                        selectedCount--;
                    }
                    presenter.onImageChanged(item, position);
                    if (SimplifyUtil.isNewExportConfig()) {
                        ExportConfigNewBean newExportConfig = ConfigManager.getExportConfig();
                        if (newExportConfig != null && isChecked) {
                            int countMax = newExportConfig.getSelect_count_max();
                            // The limit applies only when checkIsGoh is false and either the pay
                            // entry shows without free recovery or ad-free recovery is on. With a
                            // limit of 20, checking a 21st item makes selectedCount 21, so the
                            // toast shows, the item is unchecked and the count drops back to 20.
                            if (!SimplifyUtil.checkIsGoh()
                                    && ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) || SimplifyUtil.isShowAdFreeReorecover())
                                    && selectedCount > countMax){
                                // The pay variant of the toast adds a second line about members.
                                if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()){
                                    ToastUtil.show("单次最多勾选" + countMax + "个\n会员无限制");
                                }else {
                                    ToastUtil.show("单次最多勾选" + countMax + "个");
                                }
                                item.setSelect(false);
                                if (cbSelect != null) {
                                    // unchecking runs this listener again, which lowers the count
                                    cbSelect.setChecked(false);
                                } else {
                                    selectedCount--;
                                }
                                // The presenter is told again so it sees the reverted state. The
                                // return skips the cover update, which the nested unchecked call
                                // has already done.
                                presenter.onImageChanged(item, position);
                                return;
                            }
                        }
                    }
                    iv_cover.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
                    if (getContext().getPackageName().equals("cn.zhixiaohui.phone.recovery")){
                        imageView.setScaleX(item.isSelect() ? 0.7f : 1f);
                        imageView.setScaleY(!item.isSelect() ? 1f : 0.7f);
                        iv_cover.setVisibility(View.GONE);
                    }
                });
                View ll_itemParent = helper.getView(R.id.ll_root);
                // A tap and a long press both report the item through presenter.onImageRemoved,
                // and both check for a missing presenter first.
                ll_itemParent.setOnClickListener(new ViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        if (presenter != null){
                            presenter.onImageRemoved(item, position);
                        }
                    }
                });
                ll_itemParent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (presenter != null){
                            presenter.onImageRemoved(item, position);
                        }
                        // Returning true consumes the long press.
                        return true;
                    }
                });
                TextView tv_free = helper.getView(R.id.tv_free);
                int itemPosition = getItemPosition(item);
                new StringBuilder().append("SimplifyUtil.isShowAdFreeReorecover():").append(SimplifyUtil.isShowAdFreeReorecover());
                new StringBuilder().append("SimplifyUtil.isCheckLoginAndCombo():").append(SchemeRouter.shouldShowPayEntry());
                // The free badge shows for positions below freeCount, unless all recovery is
                // ad-free, under the same pay or ad condition as the limit check; with freeCount
                // 3, positions 0 to 2 show it.
                tv_free.setVisibility(itemPosition < freeCount && !SimplifyUtil.isAdRecoverAllFree()
                        && ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) || SimplifyUtil.isShowAdFreeReorecover())
                        ? View.VISIBLE : View.GONE
                );
                break;
            // Date rows of type 3 only set their text; type 2 uses the same layout but nothing is
            // bound for it here.
            case 3:
                helper.setText(R.id.tv_date, item.getName());
                break;
        }
    }
    /**
     * Replaces the list and compares its size with dataCount. The first load or a smaller list
     * triggers a full refresh, and growth refreshes only the new tail (going from 10 to 15 items
     * calls notifyItemRangeChanged(10, 5)). An equal size adds no further notification, and a null
     * list is passed to setNewData and nothing else happens.
     */
    public void updateData(List<ImageInfo> imageInfoList){
        this.imageList = imageInfoList;
        setNewData(imageInfoList);
        if (this.imageList != null) {
            int imgCount = dataCount.get();
            int newImgCount = imageList.size();
            if (imgCount == 0) {
                dataCount.set(newImgCount);
                notifyDataSetChanged();
            } else if (imgCount < newImgCount) {
                dataCount.set(newImgCount);
                int diffCount = newImgCount - imgCount;
                notifyItemRangeChanged(imgCount, diffCount < 0 ? 0 : diffCount);
            } else if (imgCount > newImgCount) {
                dataCount.set(newImgCount);
                notifyDataSetChanged();
            }
        }
    }
    @Override
    public void remove(ImageInfo data) {
        new StringBuilder().append("data.isSelect():").append(data.isSelect());
        if (data.isSelect()) {
            selectedCount--;
        }
        super.remove(data);
    }
    /**
     * Lets callers preset the size that updateData compares against; setting 0 forces a full
     * refresh on the next update.
     */
    public void setDataCount(int count){
        dataCount.set(count);
    }


    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    /**
     * Must be called before any checkbox change, because the checkbox listener calls the presenter
     * without a null check.
     */
    public void setPresenter(RecoverListCallback presenter) {
        this.presenter = presenter;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }
    @Override
    public int getDefItemViewType(int position) {
        if (position < getData().size()) {
            ImageInfo imageInfo = getData().get(position);
            if (imageInfo == null){
                return 1;
            }
        }
        return super.getDefItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(final @NonNull3 RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Passes the date row types 2 and 3 to GridSpanHelper.setFullSpan once the adapter is
        // attached to a RecyclerView.
        GridSpanHelper.setFullSpan(recyclerView, this, 2);
        GridSpanHelper.setFullSpan(recyclerView, this, 3);
    }

}
