/*
 * Supplies an Engine, creating a new DefaultEngine on every call.
 */
package cn.belvotor.chat.recovery.manager;

public final class EngineFactory {
    public static Engine create() {
        return new DefaultEngine();
    }
}
