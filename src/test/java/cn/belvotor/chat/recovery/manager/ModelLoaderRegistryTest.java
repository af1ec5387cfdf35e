/*
 * Tests the order in which ModelLoaderRegistry returns loaders. Appended factories go after the
 * earlier ones, while prepended and replacing ones go first. The factory helper wraps a ready
 * loader in a LoaderFactory whose buildLoader returns it unchanged, so the test compares loader
 * identities.
 */
package cn.belvotor.chat.recovery.manager;

import static org.junit.Assert.assertEquals;

import androidx.core.util.Pools;

import org.junit.Test;

import java.util.List;

public class ModelLoaderRegistryTest {
    /**
     * The cast is unchecked; it only holds because each test passes loaders for Object models and
     * data.
     */
    @SuppressWarnings("unchecked")
    private static <M, D> LoaderFactory<M, D> factory(ModelLoader<?, ?> loader) {
        return new LoaderFactory<M, D>() {
            @Override public ModelLoader<M, D> buildLoader(ModelLoaderRegistry registry) { return (ModelLoader<M, D>) loader; }
            @Override public void teardown() { }
        };
    }

    /** Loaders are tried in order: an appended factory after the earlier ones, a prepended or replacing one before them. */
    @Test
    public void appendGoesLastPrependAndReplaceGoFirst() {
        // The registry is built with a SimplePool of capacity 4.
        ModelLoaderRegistry registry = new ModelLoaderRegistry(new Pools.SimplePool<>(4));
        ModelLoader<Object, Object> a = new ModelLoaderRegistry.NullModelLoader();
        ModelLoader<Object, Object> b = new ModelLoaderRegistry.NullModelLoader();
        ModelLoader<Object, Object> c = new ModelLoaderRegistry.NullModelLoader();
        registry.append(Object.class, Object.class, factory(a));
        registry.append(Object.class, Object.class, factory(b));
        registry.prepend(Object.class, Object.class, factory(c));
        // Append a, append b, then prepend c gives c, a, b.
        assertEquals(List.of(c, a, b), registry.getLoaders(Object.class));

        registry.append(String.class, Object.class, factory(a));
        registry.replace(Object.class, Object.class, factory(b));
        // A String lookup also uses factories registered for Object. Replacing the Object ones
        // removes c, a and b and puts b first, ahead of the a appended for String, so the result
        // is b, a.
        assertEquals(List.of(b, a), registry.getLoaders(String.class));
    }
}
