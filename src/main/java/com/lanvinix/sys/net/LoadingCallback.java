/*
 * Shows a loading dialog while a request runs and keeps it up until at least one second after the
 * callback was constructed. The constructor builds the dialog from the given context and registers
 * an activity-lifecycle listener on the App. When any activity is destroyed, that listener
 * dismisses the dialog and unregisters itself. onStart shows the dialog, and onFinish and onError
 * each schedule a dismissal on the shared timer, using the delay from getDelayTime.
 */
package com.lanvinix.sys.net;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanvinix.sys.App;

import java.util.Timer;
import java.util.TimerTask;

import me.dormevel.kilebaselibrary.view.dialog.LoadingDialog;

public abstract class LoadingCallback<T> extends BaseJsonCallback<T> {
    private LoadingDialog dialog;
    /** One daemon timer for all callbacks, so no thread is left behind per request. */
    private static final Timer mTimer = new Timer(true);
    /**
     * Taken at construction, not in onStart, so the one-second minimum counts from when the
     * callback was created.
     */
    private final long mStartTimeMillis;

    private void initDialog(Context context) {
        dialog = new LoadingDialog.Builder(context).create();
        // Reacts to the destruction of any activity, not only the one behind the context, and
        // removes itself on the first such event.
        App.getInstance().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                App.getInstance().unregisterActivityLifecycleCallbacks(this);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    public LoadingCallback(Context context) {
        super();

        initDialog(context);
        mStartTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The task runs on the timer's own thread, not on the UI thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, getDelayTime());
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        // When onFinish also runs after an error, the isShowing check makes whichever task runs
        // second do nothing.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, getDelayTime());
    }

    /**
     * Pads the dialog's time on screen to one second from construction: after 300 ms this returns
     * 700, and after 1500 ms it returns 0.
     */
    private long getDelayTime() {
        long currentTimeMillis = System.currentTimeMillis();
        long intervalTime = currentTimeMillis - mStartTimeMillis;
        if (intervalTime < 1000) {
            return 1000 - intervalTime;
        }
        else {
            return 0;
        }
    }
}
