package cn.misatix.data.http.core.event;

/**
 * Posted on RxBus to open the engineer order page.
 */
public class EngineerOrderEvent {
}
