/*
 * Lifecycle that counts as already started: addListener calls onStart on each callback right away,
 * and removeListener does nothing.
 */
package cn.belvotor.chat.recovery.manager;

import androidx.annotation.NonNull;

public class LifecycleStartObserver implements AppLifecycle {

    @Override
    public void addListener(@NonNull LifecycleCallback owner) {
        owner.onStart();
    }

    @Override
    public void removeListener(@NonNull LifecycleCallback owner) {
    }
}
