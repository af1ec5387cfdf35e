/*
 * Defines two view/presenter contracts for voice-message lists. View2 receives AudioBean lists and
 * a total count. Presenter is bound to View2 through BasePresenter2 and loads, filters by type,
 * modification time and size, exports through an Activity and submits feedback. View is a separate
 * callback set for AudioV2Bean items and AudioGroupBean groups, covering filtering, empty states,
 * export results, feedback and login.
 */
package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import android.app.Activity;
import android.content.Context;

import cn.belvotor.chat.recovery.manager.AudioV2Bean;
import cn.belvotor.chat.recovery.manager.BaseView;
import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.misatix.data.chatrecoverlib.core.bean.AudioBean;
import cn.misatix.data.chatrecoverlib.core.bean.AudioGroupBean;

import java.util.List;

public class AudioListContract {
    public interface View2 extends BaseView{
        void showEmptyView();

        void showAudios(List<AudioBean> audioBeans);

        void showTotalCount(Integer totalCount);

        void showRecoveredAudios(List<AudioBean> audioBeans);
    }
    public interface Presenter extends BasePresenter2<View2> {
        void loadAudioList();

        /**
         * Modification time and size each come as a min/max pair, and useFilter is passed as a
         * separate switch.
         */
        void filterAudios(List<AudioBean> audios, int type, long minModified, long maxModified, long minSize, long maxSize, boolean useFilter);

        void exportAudios(Activity activity, List<AudioBean> audios);

        void feedBackAdd(String content, String path);
    }

    /**
     * The voice screens driven by AudioListPresenter (AudioListV2Activity, PersonalAudioListActivity).
     */
    public interface View extends BaseView {
        void showAudioList(List<AudioV2Bean> list);

        void showAudioItems(List<AudioV2Bean> list);

        void showAudioGroups(List<AudioGroupBean> groups);

        void showFilteredGroups(List<AudioGroupBean> groups);

        void showFilteredAudio(List<AudioV2Bean> list);

        void showEmptyState();

        void showNoData();

        void showMessage(String path);

        void onExportFinished(Integer count);

        void onFeedbackAdded();

        void onUserLoggedIn();

        void openAudioDetail(Context context, int freeExportNum);

        /**
         * The six trailing methods default to doing nothing, so a screen implementing View
         * overrides only the ones it uses.
         */
        default void showScannedAudios(List<AudioV2Bean> list) {
        }

        default void showAudioResults(List<AudioV2Bean> list) {
        }

        default void showExportPath(String path) {
        }

        default void playAudioFile(String path) {
        }

        default void refreshAudioList(List<AudioV2Bean> list) {
        }

        default void updateAudioList(List<AudioV2Bean> list) {
        }
    }
}
