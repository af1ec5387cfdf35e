package cn.misatix.data.http.core.event;

/**
 * Posted on RxBus after a payment is confirmed and the user data refreshed.
 */
public class PaySuccessEvent {
}
