/*
 * Declares the callbacks the check screen receives from its presenter (each scanned path, the page
 * config, the text config and the end of the scan) and a presenter contract typed on the backup
 * screen's view.
 */
package cn.misatix.data.chatrecoverlib.mvp.checkrecover;

import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.belvotor.chat.recovery.manager.BaseView;
import cn.misatix.data.chatrecoverlib.mvp.backup.BackUpContract;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;

public interface CheckRecoverContract {

    interface CheckRecoverView extends BaseView{
        void onFileScanned(String fileName);

        void onConfigLoaded(RecoverPageCheckConfigBean recoverPageCheckConfigBean);
        void onScanComplete();
        void onTextConfig(TextConfigBean textConfigBean);
    }

    /**
     * Adds no methods of its own; everything comes from BasePresenter2.
     */
    interface CheckBackUpContract extends BasePresenter2<BackUpContract.View2> {
    }
}
