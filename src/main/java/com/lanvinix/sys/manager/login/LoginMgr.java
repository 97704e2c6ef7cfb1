/*
 * Keeps the one logged-in user and bearer token in memory, mirrors them to UserSessionManager
 * storage, and broadcasts login and logout events to registered listeners. At startup,
 * initLoginManager loads the saved session and, if a user exists, asks the server for a fresh
 * token; the reply passes through onLoginSuccess like any login. The class implements both
 * callback interfaces so that login code can report results to it. Logout notifies listeners first
 * and only then clears memory and storage.
 */
package com.lanvinix.sys.manager.login;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;
import com.lanvinix.sys.function.login.bean.LoginResponse;
import com.lanvinix.sys.manager.UrlManager;

import java.util.ArrayList;
import java.util.List;

import me.dormevel.kilebaselibrary.net.JsonCallBack;

/**
 * 用户登录管理
 */
public class LoginMgr implements LoginCallbacks, LogoutCallbacks {
    /**
     * volatile is required for the double-checked locking in getInstance, so that no thread sees a
     * half-built instance.
     */
    private static volatile LoginMgr instance = null;

    private volatile User mUser;
    /**
     * Holds the full header value, including the "Bearer " prefix, or "" when logged out; login
     * state is judged by mUser, not by this field.
     */
    private volatile String mToken = "";

    /**
     * add accepts duplicates, so registering the same listener twice makes it fire twice, and
     * remove drops only one occurrence.
     */
    private List<LoginCallbacks> mLoginCallbacksList = new ArrayList<>();
    private List<LogoutCallbacks> mLogoutCallbacksList = new ArrayList<>();

    private LoginMgr() {
    }

    public static LoginMgr getInstance() {
        if (instance == null) {
            synchronized (LoginMgr.class) {
                if (instance == null) {
                    instance = new LoginMgr();
                }
            }
        }
        return instance;
    }

    public void addLoginCallBacks(LoginCallbacks callbacks) {
        if (callbacks != null) {
            mLoginCallbacksList.add(callbacks);
        }
    }

    public void removeLoginCallBacks(LoginCallbacks callbacks) {
        if (callbacks != null) {
            mLoginCallbacksList.remove(callbacks);
        }

    }

    public void addLogoutCallBacks(LogoutCallbacks callbacks) {
        if (callbacks != null) {
            mLogoutCallbacksList.add(callbacks);
        }
    }

    public void removeLogoutCallBacks(LogoutCallbacks callbacks) {
        if (callbacks != null) {
            mLogoutCallbacksList.remove(callbacks);
        }
    }

    /**
     * 初始化登录管理
     */
    public void initLoginManager() {
        // The session must be loaded before refreshToken runs, because refreshToken proceeds only
        // when isLogin sees a user and it sends the loaded token.
        mUser = UserSessionManager.getCurrentUser();
        mToken = UserSessionManager.getCurrentToken();
        initCookie();
        refreshToken();
    }

    /**
     * 刷新Token
     */
    public void refreshToken() {
        if (isLogin()) {
            OkGo.<LoginResponse>get(UrlManager.getInReturnToken)
                    .headers("Authorization", mToken)
                    .execute(new JsonCallBack<LoginResponse>() {
                        @Override
                        public void onSuccess(Response<LoginResponse> response) {
                            // Routed through the singleton's onLoginSuccess, so the refreshed user
                            // and token are saved and every login listener is notified as if the
                            // user had just logged in.
                            LoginMgr.getInstance().onLoginSuccess(response.body());
                        }
                    });
        }
    }

    public void initCookie() {
    }

    /**
     * 是否有登录用户
     */
    public boolean isLogin() {
        return mUser != null;
    }

    /**
     * 获取已登录用户，为null时需要判断
     */
    public User getUser() {
        return mUser;
    }

    /**
     * 获取用户的token
     */
    public String getToken() {
        return mToken;
    }

    /**
     * 获取登录用户名
     */
    public String getUserName() {
        if (isLogin()) {
            return mUser.getUsername();
        } else {
            return "";
        }
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Does nothing when no user is held, so listeners are never told about a logout that had
        // no session.
        if (LoginMgr.getInstance().isLogin()) {
            LoginMgr.getInstance().onLogoutCallbacks();
        }
    }

    public void updateUser(User user) {
        mUser = user;
        UserSessionManager.setUserSession(mUser);
    }

    public void updateToken(String token) {
        // The prefix is added here, so pass the raw token: "abc" is stored as "Bearer abc". An
        // already prefixed value would get the prefix twice.
        mToken = "Bearer " + token;
        UserSessionManager.setToken(mToken);
    }

    /**
     * 登录成功回调
     */
    @Override
    public void onLoginSuccess(LoginResponse loginResponse) {
        mUser = loginResponse.getUser();
        // The response carries the bare token, and prefixing it lets refreshToken send mToken
        // directly as the Authorization value.
        mToken = "Bearer " + loginResponse.getToken();
        UserSessionManager.setUserSession(mUser);
        UserSessionManager.setToken(mToken);
        initCookie();
        if (mLoginCallbacksList != null) {
            for (int i = 0; i < mLoginCallbacksList.size(); i++) {
                LoginCallbacks callbacks = mLoginCallbacksList.get(i);
                // An exception from one listener is logged and the loop moves on to the rest.
                try {
                    callbacks.onLoginSuccess(loginResponse);
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
            }
        }
    }

    /**
     * 登录失败回调
     */
    @Override
    public void onLoginFailure(LoginException e) {
        for (int i = 0; i < mLoginCallbacksList.size(); i++) {
            LoginCallbacks callbacks = mLoginCallbacksList.get(i);
            try {
                callbacks.onLoginFailure(e);
            } catch (Exception e1) {
                Logger.e(e1.toString());
            }
        }
    }

    /**
     * 取消登录回调
     */
    @Override
    public void onLoginCancel() {
        for (int i = 0; i < mLoginCallbacksList.size(); i++) {
            LoginCallbacks callbacks = mLoginCallbacksList.get(i);
            try {
                callbacks.onLoginCancel();
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }
    }

    @Override
    public void onLogoutCallbacks() {
        for (int i = 0; i < mLogoutCallbacksList.size(); i++) {
            LogoutCallbacks callbacks = mLogoutCallbacksList.get(i);
            try {
                callbacks.onLogoutCallbacks();
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }
        // Cleared only after the loop, so listeners can still read getUser and getToken while they
        // handle the logout.
        mUser = null;
        mToken = "";
        UserSessionManager.cleanUserSession();
    }
}
