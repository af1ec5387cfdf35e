/*
 * Remembers the activity most recently reported by application lifecycle callbacks and notifies
 * waiting listeners when the first one appears. init must run first: it stores the Application in
 * the static app field and registers the callbacks, which then call setCurrentActivity on create,
 * start and resume. observeActivityChange calls a listener at once if an activity has already been
 * tracked. Otherwise it parks the listener in a live data that is set to true and discarded when
 * the first activity arrives.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import java.lang.ref.WeakReference;

/**
 * Tracks the most recently created, started or resumed {@link Activity} of the application.
 */
public final class AppActivityTracker {

    /**
     * Holder idiom: INSTANCE is built when the JVM first initializes this nested class, which
     * happens on the first getInstance call, and class initialization is thread-safe.
     */
    public static class InstanceHolder {
        public static final AppActivityTracker INSTANCE = new AppActivityTracker();

        public static AppActivityTracker getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Held weakly so the tracker does not keep an activity alive; null until the first callback
     * and never reset to null afterwards.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Set once by init and doubles as its guard, so callbacks are registered at most once per
     * process.
     */
    public static volatile Application app;

    /**
     * Exists only while listeners wait for the first activity; it is dropped after notifying them.
     */
    public ObserverTrackingLiveData<Boolean> activityLiveData;

    public AppActivityTracker() {
    }

    public static Application getApplication() {
        return app;
    }

    public static AppActivityTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    public Activity getCurrentActivity() {
        if (activityRef == null) {
            return null;
        }

        return activityRef.get();
    }

    public final void setCurrentActivity(Activity activity) {
        // Captured before activityRef is reassigned, because only the very first tracked activity
        // triggers the notification below.
        boolean first = activityRef == null;
        if (activityRef != null) {
            final Activity activity1 = activityRef.get();
            // Create, start and resume of one activity all land here; the repeats return without
            // building a new reference.
            if (activity1 == activity) {
                return;
            }

            activityRef.clear();
        }

        activityRef = new WeakReference<>(activity);
        // Notify the observers only for the first tracked activity
        if (first && activityLiveData != null) {
            activityLiveData.setValue(true);
            // Clearing and nulling sends later observeActivityChange calls down the immediate path
            // instead of re-creating the live data.
            activityLiveData.clearObservers();
            activityLiveData = null;
        }
    }

    /**
     * The context is narrowed to its application context and cast to Application, so one init call
     * covers the whole process.
     */
    public synchronized void init(Context context) {
        if (AppActivityTracker.app != null) {
            return;
        }

        AppActivityTracker.app = (Application) context.getApplicationContext();
        registerLifecycleCallbacks();
    }

    public void observeActivityChange(final Observer<Boolean> listener) {
        if (activityRef != null) {
            // Runs synchronously on the caller's thread whenever any activity was ever tracked,
            // even if the weak reference has since been cleared.
            listener.onChanged(true);
            return;
        }
        if (activityLiveData == null) {
            activityLiveData = new ObserverTrackingLiveData<>();
        }
        // The listener stays registered until clearObservers runs on the first tracked activity.
        activityLiveData.observeForever(listener);
    }

    /**
     * Requires app to be set, which init does just before calling this.
     */
    public final void registerLifecycleCallbacks() {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                setCurrentActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                setCurrentActivity(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                setCurrentActivity(activity);
            }

            // Stop, pause and destroy leave the tracked activity unchanged, so getCurrentActivity
            // can return an activity that is no longer in the foreground.
            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
