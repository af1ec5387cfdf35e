package cn.misatix.data.http.core.event;

/**
 * Posted on RxBus to show the first-use guide of a file list.
 */
public class FirstFileGuide {
}
