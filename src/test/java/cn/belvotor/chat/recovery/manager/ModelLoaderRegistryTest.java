package cn.belvotor.chat.recovery.manager;

import static org.junit.Assert.assertEquals;

import androidx.core.util.Pools;

import org.junit.Test;

import java.util.List;

public class ModelLoaderRegistryTest {
    @SuppressWarnings("unchecked")
    private static <M, D> LoaderFactory<M, D> factory(ModelLoader<?, ?> loader) {
        return new LoaderFactory<M, D>() {
            @Override public ModelLoader<M, D> buildLoader(ModelLoaderRegistry registry) { return (ModelLoader<M, D>) loader; }
            @Override public void teardown() { }
        };
    }

    /** Loaders are tried in order: an appended factory after the earlier ones. */
    @Test
    public void appendGoesLast() {
        ModelLoaderRegistry registry = new ModelLoaderRegistry(new Pools.SimplePool<>(4));
        ModelLoader<Object, Object> a = new ModelLoaderRegistry.NullModelLoader();
        ModelLoader<Object, Object> b = new ModelLoaderRegistry.NullModelLoader();
        registry.append(Object.class, Object.class, factory(a));
        registry.append(Object.class, Object.class, factory(b));
        assertEquals(List.of(a, b), registry.getLoaders(Object.class));
    }
}
