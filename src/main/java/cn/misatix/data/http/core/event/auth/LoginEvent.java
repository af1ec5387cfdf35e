package cn.misatix.data.http.core.event.auth;

/**
 * Posted on RxBus after a login.
 */
public class LoginEvent {
}
