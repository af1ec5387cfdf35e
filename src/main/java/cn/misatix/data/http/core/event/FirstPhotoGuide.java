package cn.misatix.data.http.core.event;

/**
 * Posted on RxBus to show the first-use guide of the photo list.
 */
public class FirstPhotoGuide {
}
