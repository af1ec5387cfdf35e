package cn.belvotor.chat.recovery.manager;

/**
 * A lifecycle that LifecycleCallbacks are added to and removed from.
 */
public interface AppLifecycle {
    void addListener(LifecycleCallback listener);

    void removeListener(LifecycleCallback listener);
}
