package cn.belvotor.chat.recovery.manager;

/**
 * Contract of the login screen (AccountActivity); LoginPresenter implements Presenter.
 */
public interface LoginContract {

    interface LoginView extends BaseView {
        void onLoginSuccess();

        /** Login failed: the platform authorisations are revoked so the next try asks again. */
        void deleteAuthorizations();

        /** Review-mode account checked: carries the openid to log in with. */
        void onAuthDataReceived(String auditData);
    }

    interface Presenter extends BasePresenter2<LoginView> {
        void login(int loginModel, String cellPhoneNum, String password, String authcode, String invitationCode,
                   String openId, String unionId, String timestamp, String loginMode);

        void loginAuditModel(String cellPhoneNum, String code);
    }
}
