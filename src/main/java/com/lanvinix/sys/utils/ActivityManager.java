package com.lanvinix.sys.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows the activity currently in front (resumed), fed by App's lifecycle callbacks.
 */
public class ActivityManager {
    private static final ActivityManager instance = new ActivityManager();

    /** Weak, so a finished activity is never kept alive by this holder. */
    private WeakReference<Activity> mCurrentActivity;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return instance;
    }

    /** The resumed activity, or null when none is in front. */
    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity == null ? null : new WeakReference<>(activity);
    }

    /** Forgets the activity only if it is the current one (a newer one may already be resumed). */
    public void clearCurrentActivity(Activity activity) {
        if (getCurrentActivity() == activity) {
            mCurrentActivity = null;
        }
    }
}
