/*
 * Saves and loads the logged-in user, as Gson JSON, and the token string in the "user"
 * SharedPreferences file, so that LoginMgr can restore a session at startup.
 */
package com.lanvinix.sys.manager.login;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

public class UserSessionManager {
    public static User getCurrentUser() {
        User currentUser = null;
        try {
            String json = SPUtils.getInstance("user").getString("user", "");
            // Any read or parse failure is logged and null is returned, which LoginMgr treats as
            // logged out.
            currentUser = GsonUtils.fromJson(json, User.class);
        } catch (Exception e) {
            Logger.d(e);
        }
        return currentUser;
    }

    public static String getCurrentToken() {
        return SPUtils.getInstance("user").getString("token", "");
    }

    public static void cleanUserSession() {
        // Clears the whole "user" file, so the user JSON and the token are removed together.
        SPUtils.getInstance("user").clear();
    }

    public static boolean setUserSession(User user) {
        // A null argument returns false and leaves the stored value unchanged.
        if (user != null) {
            boolean ret = false;
            try {
                String json = new Gson().toJson(user);
                SPUtils.getInstance("user").put("user", json);
                ret = true;
            } catch (Exception e) {
                ret = false;
            }
            return ret;
        }
        return false;
    }

    public static boolean setToken(String token) {
        if (token != null) {
            boolean ret = false;
            try {
                SPUtils.getInstance("user").put("token", token);
                ret = true;
            } catch (Exception e) {
                ret = false;
            }
            return ret;
        }
        return false;
    }
}
