package cn.misatix.data.http.core.event;

/**
 * Posted on RxBus once the feedback replies have been read.
 */
public class FeedBackReadEvent {
}
