package cn.misatix.data.http.core.event.auth;

/**
 * Posted on RxBus when ads change with the login state.
 */
public class LoginOutAdEvent {
}
