/*
 * Declares the view callbacks through which ServiceConfigPresenter hands check config, text config
 * and engineer lists to a screen, plus a presenter contract that binds BasePresenter2 to that
 * view.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.belvotor.chat.recovery.manager.BaseView;
import cn.misatix.data.http.core.bean.order.EngineerBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;

import java.util.List;

public class OrderContract {
    public interface ServiceConfigView extends BaseView {
        void showCheckConfig(RecoverPageCheckConfigBean checkConfig);

        void showTextConfig(TextConfigBean textConfig);

        void showEngineers(List<EngineerBean> engineers);
    }

    /**
     * Adds no methods of its own; it only fixes the view type that BasePresenter2 works with.
     */
    public interface ServiceConfigContract extends BasePresenter2<ServiceConfigView> {

    }
}
