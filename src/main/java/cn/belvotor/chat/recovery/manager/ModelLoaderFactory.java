/*
 * Creates ModelLoaders from a MultiModelLoaderFactory; also has a teardown hook.
 */
package cn.belvotor.chat.recovery.manager;

public interface ModelLoaderFactory<Model, Data> {
    ModelLoader<Model, Data> buildLoader(MultiModelLoaderFactory multiFactory);

    void teardown();
}
