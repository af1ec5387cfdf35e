package cn.misatix.data.http.core.event.auth;

/**
 * Posted on RxBus after a logout or when the session has expired.
 */
public class LogoutEvent {
}
