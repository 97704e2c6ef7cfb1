// Stand-in for AgentWeb (com.just.agentweb), which is not served: registers Java objects for the
// page's scripts.
package com.just.agentweb;

public interface JsInterfaceHolder {
    /** Makes the object reachable from the page's JavaScript as window.<name>. */
    JsInterfaceHolder addJavaObject(String name, Object object);
}
