package com.lanvinix.sys.common;

import android.app.Activity;

import com.just.agentweb.AgentWeb;

/**
 * The object the web pages' scripts reach as "android" (registered by BaseWebFragment).
 */
public class AndroidInterface {

    private final AgentWeb mAgent;
    private final Activity mContext;

    public AndroidInterface(AgentWeb agent, Activity context) {
        mAgent = agent;
        mContext = context;
    }
}
