/*
 * Declares the contract for an audio list screen: View2 lists the callbacks a presenter uses to
 * render scan results, filtered lists, groups, totals, export paths, dialogs and error text, while
 * Presenter adds no methods and only binds BasePresenter2 to View2.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.content.Context;

import cn.belvotor.chat.recovery.manager.AudioV2Bean;
import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.belvotor.chat.recovery.manager.BaseView;
import cn.misatix.data.chatrecoverlib.core.bean.AudioGroupBean;

import java.util.List;

public class AudioListContract2 {
    public interface View2 extends BaseView {

        void showNoData();
        void showAudioGroups(List<AudioGroupBean> audioGroups);

        void showRecoveredAudios(List<AudioV2Bean> data);

        void showScannedAudios(List<AudioV2Bean> data);

        void showAudios(List<AudioV2Bean> data);
        void showFilteredAudio(List<AudioV2Bean> data);
        void showFilteredGroups(List<AudioGroupBean> infos);

        void showTotalCount(Integer total);

        void showEmptyView();

        /**
         * The int type selects which dialog to show; its values are not defined in this contract.
         */
        void showDialog(Context context, int type);

        void refreshData();

        void resetView();

        void showErrorMessage(String message);

        void showExportPath(String path);

        void showSelectedAudios(List<AudioV2Bean> data);
    }


    public interface Presenter extends BasePresenter2<AudioListContract2.View2> {

    }

}
