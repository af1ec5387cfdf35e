package cn.misatix.data.http.core.event.adevent;

/**
 * Posted on RxBus when the personalised-ad setting changes.
 */
public class PersonalityRecommendAdUpdataEvent {
}
