package cn.misatix.data.http.core.event.adevent;

/**
 * Posted on RxBus when the my tab's ad is dismissed.
 */
public class MyFragmentAdDislikeEvent {
}
