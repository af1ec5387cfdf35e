/*
 * Declares the sign-up view and presenter pair: regist takes a name and password, and the view
 * receives either success with an openid string or a reset callback.
 */
package cn.misatix.app.general.module.mvp.regist;

import cn.belvotor.chat.recovery.manager.BaseView;
import cn.belvotor.chat.recovery.manager.BasePresenter2;

public interface RegistContract {

    interface RegistView extends BaseView {

        void onRegistReset();
        void onRegistSuccess(String openid);

    }

    interface RegistPresenter extends BasePresenter2<RegistView> {

        void regist(String name, String pwd);

    }

}
