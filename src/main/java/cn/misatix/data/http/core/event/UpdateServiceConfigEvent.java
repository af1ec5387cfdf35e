package cn.misatix.data.http.core.event;

/**
 * Posted on RxBus when the customer-service config has been reloaded.
 */
public class UpdateServiceConfigEvent {
}
