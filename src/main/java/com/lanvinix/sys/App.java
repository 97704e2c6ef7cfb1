/*
 * Runs once per process when Android creates the Application. It stores itself in a static field,
 * then initialises the utility, logging and HTTP libraries. Next it registers lifecycle callbacks
 * that copy the foreground activity into ActivityManager. Only after all of that does it start the
 * login manager, so the login restore comes last.
 */
package com.lanvinix.sys;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;
import com.lanvinix.sys.manager.login.LoginMgr;
import com.lanvinix.sys.utils.ActivityManager;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * The application: sets up the libraries, restores the login session and keeps
 * ActivityManager's current (resumed) activity up to date.
 */
public class App extends Application {
    /**
     * Null until onCreate has run; read through getInstance.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        OkGo.getInstance().init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume records the activity as current, and the next activity's resume
                // overwrites it.
                ActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Cleared on pause as well as on destroy, so between one activity pausing and the
                // next resuming there is no current activity.
                ActivityManager.getInstance().clearCurrentActivity(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityManager.getInstance().clearCurrentActivity(activity);
            }
        });
        // Needs SPUtils (Utils.init) and OkGo: restores user and token, then refreshes the token.
        LoginMgr.getInstance().initLoginManager();
    }
}
