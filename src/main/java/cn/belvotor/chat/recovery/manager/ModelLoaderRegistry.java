/*
 * Maps model and data class pairs to loader factories kept in an ordered list, and builds loaders
 * by walking that list. Factories receive the registry itself when building, so a factory may call
 * build or getLoaders again. activeEntries marks entries that are already being built, and such
 * recursive calls skip them instead of looping. When several entries match, their loaders are
 * combined into one multi-loader that shares the throwable-list pool.
 */
package cn.belvotor.chat.recovery.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pools;

import com.bumptech.glide.Registry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ModelLoaderRegistry {

    /**
     * Registration order is lookup order; prepend puts an entry first and append puts it last.
     */
    public final List<LoaderEntry<?, ?>> entries = new ArrayList<>();
    /**
     * Entries whose factory is building right now; nested lookups skip them to avoid recursion.
     */
    public final Set<LoaderEntry<?, ?>> activeEntries = new HashSet<>();
    /**
     * Passed to every multi-loader this registry creates.
     */
    public final Pools.Pool<List<Throwable>> pool;
    public final MultiLoaderFactory factory;

    public static final ModelLoader<Object, Object> NULL_LOADER = new NullModelLoader();
    public static final MultiLoaderFactory DEFAULT_FACTORY = new MultiLoaderFactory();

    /**
     * The unchecked cast is sound for any type pair because the shared loader never handles a
     * model and builds only null load data.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public static <Model, Data> ModelLoader<Model, Data> emptyModelLoader() {
        return (ModelLoader<Model, Data>) NULL_LOADER;
    }

    public ModelLoaderRegistry(@NonNull Pools.Pool<List<Throwable>> pool) {
        this(pool, DEFAULT_FACTORY);
    }

    /**
     * Lets a different multi-loader factory be supplied in place of the default.
     */
    @VisibleForTesting
    public ModelLoaderRegistry(@NonNull final Pools.Pool<List<Throwable>> pool, @NonNull final MultiLoaderFactory factory) {
        this.pool = pool;
        this.factory = factory;
    }

    public synchronized <Model, Data> void append(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass, @NonNull LoaderFactory<? extends Model, ? extends Data> factory) {
        addEntry(modelClass, dataClass, factory, /* append= */ true);
    }

    /**
     * Unsynchronized by itself; append and prepend hold the registry lock when they call it.
     */
    public final <Model, Data> void addEntry(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass, @NonNull LoaderFactory<? extends Model, ? extends Data> factory, boolean append) {
        LoaderEntry<Model, Data> entry = new LoaderEntry<>(modelClass, dataClass, factory);
        // Index 0 inserts before all entries, which is how prepend gives a factory first priority.
        entries.add(append ? entries.size() : 0, entry);
    }

    public synchronized <Model, Data> void prepend(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass, @NonNull LoaderFactory<? extends Model, ? extends Data> factory) {
        addEntry(modelClass, dataClass, factory, /* append= */ false);
    }

    /**
     * Passes this registry to the factory, which is where recursive lookups start.
     */
    @NonNull
    public final <Model, Data> ModelLoader<Model, Data> createLoader(@NonNull LoaderEntry<?, ?> entry) {
        return LoaderUtil.cast(entry.factory.buildLoader(this));
    }

    /**
     * Collects loaders from every inactive entry whose model and data classes are supertypes of
     * the request; for example, entries for (Object, InputStream) and (String, InputStream) both
     * match a request for (String, InputStream).
     */
    @NonNull
    public synchronized <Model, Data> ModelLoader<Model, Data> build(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass) {
        try {
            List<ModelLoader<Model, Data>> loaders = new ArrayList<>();
            // Records that a match may have been skipped because its entry was busy, which turns a
            // failed lookup into an empty loader rather than an error.
            boolean ignoredAnyEntries = false;
            for (LoaderEntry<?, ?> entry : entries) {
                if (activeEntries.contains(entry)) {
                    ignoredAnyEntries = true;
                    continue;
                }
                if (entry.handlesModelAndData(modelClass, dataClass)) {
                    // The entry stays marked only while its factory runs; the catch below clears
                    // the marks when the factory throws.
                    activeEntries.add(entry);
                    loaders.add(this.<Model, Data>createLoader(entry));
                    activeEntries.remove(entry);
                }
            }
            final ModelLoader<Model, Data> result;
            // Two or more loaders are combined, one is returned as it is, none with skipped
            // entries yields the null loader, and none at all throws.
            if (loaders.size() > 1) {
                result = factory.createMultiLoader(loaders, pool);
            } else if (loaders.size() == 1) {
                result = loaders.get(0);
            } else if (ignoredAnyEntries) {
                result = emptyModelLoader();
            } else {
                throw new Registry.NoModelLoaderAvailableException(modelClass, dataClass);
            }
            return result;
        } catch (Throwable t) {
            // Clears every mark, including those of outer calls on the stack, so a failure cannot
            // leave entries permanently skipped.
            activeEntries.clear();
            throw t;
        }
    }

    /**
     * Returns a loader for each inactive entry that accepts the model, whatever its data class;
     * the list is empty rather than an error when none match.
     */
    @NonNull
    public synchronized <Model> List<ModelLoader<Model, ?>> getLoaders(@NonNull Class<Model> modelClass) {
        try {
            List<ModelLoader<Model, ?>> result = new ArrayList<>();
            for (LoaderEntry<?, ?> entry : entries) {
                if (activeEntries.contains(entry) || !entry.handlesModel(modelClass)) {
                    continue;
                }
                activeEntries.add(entry);
                result.add(this.<Model, Object>createLoader(entry));
                activeEntries.remove(entry);
            }
            return result;
        } catch (Throwable t) {
            activeEntries.clear();
            throw t;
        }
    }

    /**
     * Lists the distinct data classes of all entries that accept the model, in registration order;
     * busy entries are included.
     */
    @NonNull
    public synchronized List<Class<?>> getDataClasses(@NonNull Class<?> modelClass) {
        List<Class<?>> result = new ArrayList<>();
        for (LoaderEntry<?, ?> entry : entries) {
            if (!result.contains(entry.dataClass) && entry.handlesModel(modelClass)) {
                result.add(entry.dataClass);
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public final <Model, Data> LoaderFactory<Model, Data> getFactory(@NonNull LoaderEntry<?, ?> entry) {
        return (LoaderFactory<Model, Data>) entry.factory;
    }

    /**
     * Removes every matching entry and returns its factories in list order; the iterator's remove
     * keeps the loop valid.
     */
    @NonNull
    public synchronized <Model, Data> List<LoaderFactory<? extends Model, ? extends Data>> removeFactories(
            @NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass) {
        List<LoaderFactory<? extends Model, ? extends Data>> result = new ArrayList<>();
        Iterator<LoaderEntry<?, ?>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            LoaderEntry<?, ?> entry = iterator.next();
            // Matching uses assignability, so removing (String, InputStream) also removes an entry
            // registered for (Object, InputStream).
            if (entry.handlesModelAndData(modelClass, dataClass)) {
                iterator.remove();
                result.add(this.<Model, Data>getFactory(entry));
            }
        }
        return result;
    }

    /**
     * The new factory is prepended after removal, so it wins over any entry appended later.
     */
    @NonNull
    public synchronized <Model, Data> List<LoaderFactory<? extends Model, ? extends Data>> replace(
            @NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass,
            @NonNull LoaderFactory<? extends Model, ? extends Data> factory) {
        List<LoaderFactory<? extends Model, ? extends Data>> removed =
                removeFactories(modelClass, dataClass);
        prepend(modelClass, dataClass, factory);
        return removed;
    }

    /**
     * Ties one factory to the model and data classes it was registered with.
     */
    public static class LoaderEntry<Model, Data> {
        public final Class<Model> modelClass;
        public final Class<Data> dataClass;
        public final LoaderFactory<? extends Model, ? extends Data> factory;

        public LoaderEntry(@NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass, @NonNull LoaderFactory<? extends Model, ? extends Data> factory) {
            this.modelClass = modelClass;
            this.dataClass = dataClass;
            this.factory = factory;
        }

        /**
         * True when the registered class is the same as, or a supertype of, the requested one; an
         * Object entry handles String.
         */
        public boolean handlesModel(@NonNull final Class<?> modelClass) {
            return this.modelClass.isAssignableFrom(modelClass);
        }

        public boolean handlesModelAndData(@NonNull Class<?> modelClass, @NonNull Class<?> dataClass) {
            return handlesModel(modelClass) && this.dataClass.isAssignableFrom(dataClass);
        }
    }

    /**
     * The factory build uses to wrap several loaders into one.
     */
    public static class MultiLoaderFactory {

        @NonNull
        public <Model, Data> MultiModelLoader<Model, Data> createMultiLoader(@NonNull List<ModelLoader<Model, Data>> modelLoaders, @NonNull Pools.Pool<List<Throwable>> throwableListPool) {
            return new MultiModelLoader<>(modelLoaders, throwableListPool);
        }

    }

    /**
     * Reports that it handles no model and builds no load data.
     */
    public static class NullModelLoader implements ModelLoader<Object, Object> {
        @Override
        @Nullable
        public LoadData<Object> buildLoadData(@NonNull Object model, int width, int height, @NonNull LoadOptions options) {
            return null;
        }

        @Override
        public boolean handles(@NonNull Object model) {
            return false;
        }
    }
}
