package com.lanvinix.sys.manager.login;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user as the login answer carries it; kept as JSON by UserSessionManager.
 */
public class User {
    private String username;
    /** Role names, e.g. "master" (RoleUtil). */
    private List<String> roles;

    public String getUsername() {
        return username == null ? "" : username;
    }

    public List<String> getRoles() {
        if (roles == null) {
            roles = new ArrayList<>();
        }
        return roles;
    }
}
