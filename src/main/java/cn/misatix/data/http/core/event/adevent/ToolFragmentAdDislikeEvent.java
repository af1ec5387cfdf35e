package cn.misatix.data.http.core.event.adevent;

/**
 * Posted on RxBus when the tool tab's ad is dismissed.
 */
public class ToolFragmentAdDislikeEvent {
}
