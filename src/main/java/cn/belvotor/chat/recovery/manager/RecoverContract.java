package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.recover.core.recover.entity.ImageInfo;

import java.util.List;

/**
 * The same contract as RecoverFileContract under the names the older screens use.
 */
public interface RecoverContract {

    interface ClickListener extends RecoverFileContract.RecoverFileView {
        void onSelectAllChanged(List<ImageInfo> list);

        void showFreeLimit(int freeNum);
    }

    interface RecoverFileActions extends RecoverFileContract.RecoverFileActions {
    }
}
