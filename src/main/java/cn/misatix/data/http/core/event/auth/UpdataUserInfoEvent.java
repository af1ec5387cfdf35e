package cn.misatix.data.http.core.event.auth;

/**
 * Posted on RxBus when the user data should be reloaded.
 */
public class UpdataUserInfoEvent {
}
