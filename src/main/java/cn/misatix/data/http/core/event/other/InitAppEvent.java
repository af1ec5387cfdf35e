package cn.misatix.data.http.core.event.other;

/**
 * Posted on RxBus once privacy consent is given, so the start-up can run.
 */
public class InitAppEvent {
}
