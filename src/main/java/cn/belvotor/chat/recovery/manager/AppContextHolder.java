/*
 * Keeps one process-wide Application in a static field and runs app-wide setup when it is set. The
 * Application comes from the caller or, failing that, from Android's ActivityThread via
 * reflection. initApp stores it, then initialises Utils, installs an album configuration whose
 * image loader draws through Glide, and routes RxJava's global errors to printError.
 * getApplication returns the stored value, or on first use runs the same lookup and setup.
 */
package cn.belvotor.chat.recovery.manager;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.yanzhenjie.album.AlbumFile;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class AppContextHolder {
    @SuppressLint("StaticFieldLeak")
    public static Application application;
    public static String logTag = "";

    /**
     * Public, but every call throws, so the class is only used through its static members.
     */
    public AppContextHolder() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void setLogTag(String tag) {
        logTag = tag;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Every failure ends in the same NullPointerException. Reflection errors and the inner null
     * check are caught and printed, then the last line throws. Callers never get null back.
     */
    public static Application findApplication() {
        try {
            Class<?> result = Class.forName("android.app.ActivityThread");
            Method method = result.getMethod("currentActivityThread");
            Object activityThread = method.invoke(null);
            Method getApplication = result.getMethod("getApplication");
            Object obj = getApplication.invoke(activityThread);
            if (obj == null) {
                throw new NullPointerException("u should init first");
            }
            return (Application) obj;
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (InvocationTargetException ex) {
            ex.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        throw new NullPointerException("u should init first");
    }

    /**
     * 获取Application
     */
    public static Application getApplication() {
        // Once set, the stored value is returned without running setup again.
        if (application != null) {
            return application;
        }
        Application _application = findApplication();
        // The lookup alone would not store the result. initApp both caches it and runs the full
        // setup.
        initApp(_application);
        return _application;
    }

    public static void init(Context context) {
        if (context == null) {
            initApp(findApplication());
        } else {
            // A non-null context is reduced to its application context and cast to Application.
            initApp((Application) context.getApplicationContext());
        }
    }

    public static void initApp(Application app) {
        // A stored value is only replaced by a non-null app of a different class. For example,
        // calling again with the same Application subclass keeps the first instance.
        if (application == null) {
            if (app == null) {
                application = findApplication();
            } else {
                application = app;
            }
        } else {
            if (app != null && app.getClass() != application.getClass()) {
                application = app;
            }
        }

        initUtils(app);

        // This needs the static field set above, because the builder reads application rather than
        // the app argument.
        AlbumConfigurer.init(AlbumBuilder.with(application)
                .setImageLoader(new ImageLoaderCallback() {
                    @Override
                    public void loadThumbnail(ImageView view, AlbumFile file) {
                        // Thumbnails are loaded from the file path exactly like full images.
                        loadImage(view, file.getPath());
                    }

                    @Override
                    public void loadImage(ImageView view, String path) {
                        Glide.with(view.getContext()).load(path).into(view);
                    }
                })
                .setLocale(Locale.getDefault())
                .build());

        // Each initApp call installs the handler again. RxJava errors that reach it are only
        // printed.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(AppContextHolder::printError);
    }

    public static void initUtils(Application app) {
        Utils.init(app);
    }

    public static void printError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

}
