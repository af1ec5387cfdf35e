/*
 * Single-method callback that receives a Disposable2 to act upon.
 */
package cn.belvotor.chat.recovery.manager;

@TypeMarker
public interface MessageHandler {
    void handle(Disposable2 disposable);
}
