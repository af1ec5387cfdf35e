/*
 * Carries no data; posting it is the whole signal.
 */
package cn.misatix.data.chatrecoverlib.core.event;

public class UpdateOrderListEvent {
}
