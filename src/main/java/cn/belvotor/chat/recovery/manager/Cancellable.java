/*
 * Marks an operation that can be stopped through a single cancel call.
 */
package cn.belvotor.chat.recovery.manager;

@Deprecated
public interface Cancellable {
  void cancel();
}
