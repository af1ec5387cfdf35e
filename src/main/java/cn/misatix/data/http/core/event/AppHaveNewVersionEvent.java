package cn.misatix.data.http.core.event;

/**
 * Posted on RxBus when a newer app version is known.
 */
public class AppHaveNewVersionEvent {
}
