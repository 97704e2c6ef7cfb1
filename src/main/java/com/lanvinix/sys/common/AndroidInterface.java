package com.lanvinix.sys.common;

import android.app.Activity;

import com.just.agentweb.AgentWeb;

/**
 * The object the web pages' scripts reach as "android" (registered by BaseWebFragment). It offers
 * no methods yet, so the page and activity it is made with are not kept.
 */
public class AndroidInterface {

    public AndroidInterface(AgentWeb agent, Activity context) {
    }
}
