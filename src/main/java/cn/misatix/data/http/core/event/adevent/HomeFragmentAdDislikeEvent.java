package cn.misatix.data.http.core.event.adevent;

/**
 * Posted on RxBus when the home tab's ad is dismissed.
 */
public class HomeFragmentAdDislikeEvent {
}
