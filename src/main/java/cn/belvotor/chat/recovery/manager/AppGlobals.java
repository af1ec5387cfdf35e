/*
 * Holds one process-wide Application in a static field. getApplication returns the cached value or
 * fills it by reflecting on the current ActivityThread. init and setApplication set it from a
 * caller's Context or Application, and fall back to that same reflection when given null.
 */
package cn.belvotor.chat.recovery.manager;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;

/**
 * 全局类，用于获取application和context
 */
public class AppGlobals {

    @SuppressLint("StaticFieldLeak")
    public static Application application;

    /**
     * Any construction throws, so the class is used only through its static members.
     */
    public AppGlobals() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获得Application
     *
     * @return Application
     */
    public static Application getApplication() {
        if (application != null) return application;
        // On a cache miss, reflection either yields a non-null Application or throws
        // NullPointerException, so this method never returns null.
        Application application = getApplicationByReflection();
        setApplication(application);
        return application;
    }

    /**
     * 通过反射从ActivityThread获取Application
     */
    public static Application getApplicationByReflection() {
        try {
            @SuppressLint("PrivateApi")
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, hence the null receiver; its result is then the
            // receiver for getApplication.
            Object thread = activityThread.getMethod("currentActivityThread").invoke(null);
            Object app = activityThread.getMethod("getApplication").invoke(thread);
            if (app == null) {
                throw new NullPointerException("u should init first");
            }
            return (Application) app;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Each caught reflection failure is printed and then reported the same way as a missing
        // Application.
        throw new NullPointerException("u should init first");
    }

    /**
     * 设置Application，已有且类型不同时替换
     */
    public static void setApplication(Application app) {
        if (application == null) {
            if (app == null) {
                application = getApplicationByReflection();
            } else {
                application = app;
            }
        } else {
            if (app != null) {
                // An existing value is replaced only when the new one has a different runtime
                // class; a same-class or null argument leaves it unchanged.
                if (app.getClass() != application.getClass()) {
                    application = app;
                }
            }
        }
    }

    public static void init(Context context) {
        if (context == null) {
            application = getApplicationByReflection();
        } else {
            // Unlike setApplication, this overwrites any cached value; the cast throws
            // ClassCastException if the application context is not an Application.
            application = (Application) context.getApplicationContext();
        }
    }
}
