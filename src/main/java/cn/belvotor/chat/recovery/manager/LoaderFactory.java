/*
 * Builds a ModelLoader from a registry and offers a teardown hook.
 */
package cn.belvotor.chat.recovery.manager;

import androidx.annotation.NonNull;

public interface LoaderFactory<T, Y> {
    @NonNull
    ModelLoader<T, Y> buildLoader(@NonNull ModelLoaderRegistry registry);

    void teardown();
}
