/*
 * Returns true when the role is blank or the logged-in user's roles contain it; in every other
 * case, including when logged out, it returns false.
 */
package com.lanvinix.sys.utils;

import com.blankj.utilcode.util.StringUtils;
import com.lanvinix.sys.manager.login.LoginMgr;

public class RoleUtil {
    public static boolean haveRoles(String rs) {
        if (StringUtils.isTrimEmpty(rs)) return true;
        if (LoginMgr.getInstance().isLogin() && LoginMgr.getInstance().getUser().getRoles().contains(rs)) {
            return true;
        }
        return false;
    }
}
