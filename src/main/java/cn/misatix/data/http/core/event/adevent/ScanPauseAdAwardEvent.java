package cn.misatix.data.http.core.event.adevent;

/**
 * Posted on RxBus when the scan-pause ad has been watched to the end.
 */
public class ScanPauseAdAwardEvent {
}
