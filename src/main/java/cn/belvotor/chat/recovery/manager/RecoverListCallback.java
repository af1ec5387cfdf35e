package cn.belvotor.chat.recovery.manager;

import androidx.appcompat.app.AppCompatActivity;

import cn.misatix.data.http.core.bean.other.FileSelectBean;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;

import java.util.List;

/**
 * What a list adapter tells its screen when an item's selection changes.
 */
public interface RecoverListCallback {
    void onImageChanged(ImageInfo image, int selectedCount);

    void onImageRemoved(ImageInfo image, int remainingCount);

    void onItemChanged(FileSelectBean item, int selectedCount);

    AppCompatActivity getActivityContext();

    boolean isSelectable();
}
