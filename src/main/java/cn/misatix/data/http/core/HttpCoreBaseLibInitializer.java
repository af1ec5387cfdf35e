package cn.misatix.data.http.core;

import android.app.Application;

/**
 * Holds the Application for this module's static helpers (saved settings, strings, package name).
 * The Application sets it in onCreate before anything reads a setting.
 */
public class HttpCoreBaseLibInitializer {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getInstance() {
        return application;
    }
}
