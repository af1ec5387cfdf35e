package cn.misatix.data.http.core.event.other;

/**
 * Posted on RxBus to grant the experience VIP.
 */
public class AddUserAppNumEvent {
}
