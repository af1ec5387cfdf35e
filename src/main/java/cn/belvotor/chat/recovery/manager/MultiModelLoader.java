/*
 * Tries the loaders in list order. handles answers true as soon as any loader accepts the model,
 * even if that loader's buildLoadData would then return null. throwableListPool is stored as
 * given.
 */
package cn.belvotor.chat.recovery.manager;

import androidx.core.util.Pools;

import java.util.List;

/**
 * Several loaders for one model and data class: the first that can build load data for a model
 * is used.
 */
public class MultiModelLoader<Model, Data> implements ModelLoader<Model, Data> {
    public final List<ModelLoader<Model, Data>> modelLoaders;
    public final Pools.Pool<List<Throwable>> throwableListPool;

    public MultiModelLoader(List<ModelLoader<Model, Data>> modelLoaders, Pools.Pool<List<Throwable>> throwableListPool) {
        this.modelLoaders = modelLoaders;
        this.throwableListPool = throwableListPool;
    }

    @Override
    public LoadData<Data> buildLoadData(Model model, int width, int height, LoadOptions options) {
        for (ModelLoader<Model, Data> loader : modelLoaders) {
            if (loader.handles(model)) {
                LoadData<Data> loadData = loader.buildLoadData(model, width, height, options);
                // A loader that accepts the model but builds nothing is skipped in favour of later
                // ones; null is returned only when none builds load data.
                if (loadData != null) {
                    return loadData;
                }
            }
        }
        return null;
    }

    @Override
    public boolean handles(Model model) {
        for (ModelLoader<Model, Data> loader : modelLoaders) {
            if (loader.handles(model)) {
                return true;
            }
        }
        return false;
    }
}
