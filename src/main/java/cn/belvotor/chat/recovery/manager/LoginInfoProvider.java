/*
 * Supplies the current LoginInfo on request.
 */
package cn.belvotor.chat.recovery.manager;

public interface LoginInfoProvider {
    LoginInfo getLoginInfo();
}
