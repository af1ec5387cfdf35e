/*
 * Declares the presenter and view pair for the engineer list; the view's one extra call lets the
 * presenter ask it to close.
 */
package cn.misatix.data.ordercoder.activity;

import cn.belvotor.chat.recovery.manager.BaseView;
import cn.belvotor.chat.recovery.manager.BasePresenter2;

public class CoderListContract {
    public interface Presenter extends BasePresenter2<View2> {
    }

    public interface View2 extends BaseView {
        void onFinishActivity(String acrtyStr);
    }
}
