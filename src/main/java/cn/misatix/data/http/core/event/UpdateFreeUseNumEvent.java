package cn.misatix.data.http.core.event;

/**
 * Posted on RxBus when the free-use counts change.
 */
public class UpdateFreeUseNumEvent {
}
