package cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist;

import cn.belvotor.chat.recovery.manager.BaseView;
import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.misatix.data.chatrecoverlib.core.bean.AudioBean;

import java.util.List;

/**
 * MVP contract for the audio list: the view callbacks the presenter drives, with empty, list,
 * total and recovered results.
 */
public class AudioListContract {
    public interface View2 extends BaseView{
        void showEmptyView();

        void showAudios(List<AudioBean> audioBeans);

        void showTotalCount(Integer totalCount);

        void showRecoveredAudios(List<AudioBean> audioBeans);
    }
    public interface Presenter extends BasePresenter2<View2> {
    }
}
