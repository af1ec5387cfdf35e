package cn.misatix.data.http.core.event;

/**
 * Posted on RxBus to open the feedback page.
 */
public class FeedBackEvent {
}
