/*
 * Adds the saved login token as the Authorization header when each request starts, and reacts to
 * service codes passed to onServiceProcess. Code 10000 logs out and opens the login screen, and
 * code 10001 is handed to ServiceProcess on the UI thread. Both actions need a current activity,
 * so with none the code is ignored.
 */
package com.lanvinix.sys.net;

import android.app.Activity;

import com.lzy.okgo.request.base.Request;
import com.lanvinix.sys.function.login.LoginActivity;
import com.lanvinix.sys.manager.login.LoginMgr;
import com.lanvinix.sys.utils.ActivityManager;

import me.dormevel.kilebaselibrary.net.JsonCallBack;

public abstract class BaseJsonCallback<T> extends JsonCallBack<T> {

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        request.headers("Authorization", LoginMgr.getInstance().getToken());
    }

    @Override
    public void onServiceProcess(final int serviceCode) {
        super.onServiceProcess(serviceCode);
        //login process
        final Activity ac = ActivityManager.getInstance().getCurrentActivity();
        if (ac != null) {
            // Unlike the 10001 branch, this one is not posted to the UI thread and runs on the
            // calling thread.
            if (serviceCode == 10000) {
                LoginMgr.getInstance().logout();
                LoginActivity.startIntent(ac);
            }
            else if (serviceCode == 10001) {
                ac.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ServiceProcess.INSTANCE.processWithCode(serviceCode);
                    }
                });
            }
        }
    }
}
