/*
 * Service locator that maps an API base class to a registered implementation class and lazily
 * creates one cached instance per API. register stores each implementation under its direct
 * superclass, so the implementation must extend the API class itself; getApi then resolves through
 * the process-wide singleton. Resolution reads a concurrent cache, falls back under a lock to
 * reflection, and yields null when nothing is registered or instantiation fails.
 */
package cn.belvotor.chat.recovery.manager;

import androidx.annotation.NonNull;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * description：Api管理类
 **/
public final class ApiManager {

    public static final String TAG = "ApiUtils";

    public Map<Class, ApiService> serviceCache;
    /**
     * Keyed by the direct superclass of each registered class; registering a second class with the
     * same superclass replaces the first.
     */
    public Map<Class, Class> implementations;

    public static class ApiService {}

    /**
     * INSTANCE is created when Holder is first initialized, which happens on the first getInstance
     * call.
     */
    public static class Holder {
        public static final ApiManager INSTANCE = new ApiManager();
        public static ApiManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 获取 Api 的实现类，
     * @param apiClass        Api的class
     * @param <T>             Api的实现
     * @return                如果实现类存在，则返回实现类的实例对象，否则返回 null。
     */
    public static <T extends ApiService> T getApi(@NonNull Class<T> apiClass) {
        return getInstance().resolve(apiClass);
    }

    public static ApiManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * 注册一个 Api 的实现
     */
    public static void register(Class<? extends ApiService> impl) {
        getInstance().addImplementation(impl);
    }

    public static String getDebugInfo() {
        return getInstance().toString();
    }

    public final <Result> Result resolve(Class apiClass) {
        ApiService apiService = serviceCache.get(apiClass);
        if (apiService != null) {
            return (Result) apiService;
        }

        // 加锁后再次检查缓存
        synchronized (apiClass) {
            apiService = serviceCache.get(apiClass);
            if (apiService != null) {
                return (Result) apiService;
            }
            Class<?> clazz = implementations.get(apiClass);
            if (clazz != null) {
                try {
                    // newInstance needs an accessible no-argument constructor; any failure falls
                    // through to return null.
                    apiService = (ApiService) clazz.newInstance();
                    // Once cached, this instance keeps being returned even if a later register
                    // maps the API to a different class.
                    serviceCache.put(apiClass, apiService);
                    return (Result) apiService;
                } catch (Exception e) {
                    new StringBuilder()
                            .append("The <")
                            .append(clazz)
                            .append("> has no parameterless constructor.")
                    ;
                }
            } else {
                new StringBuilder()
                        .append("The <")
                        .append(apiClass)
                        .append("> doesn't implement.");
            }
        }

        return null;
    }

    public final void addImplementation(Class impl) {
        implementations.put(impl.getSuperclass(), impl);
    }


    @Override
    public String toString() {
        return "ApiUtils: " + implementations;
    }

    public ApiManager() {
        serviceCache = new ConcurrentHashMap<>();
        implementations = new HashMap<>();
        init();
    }

    public final void init() {

    }

    /**
     * CLASS retention keeps this in class files but not visible through runtime reflection.
     */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.CLASS)
    public @interface MockableApi {
        boolean isMock() default false;
    }
}
