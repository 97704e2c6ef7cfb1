// Stand-in for AgentWeb (com.just.agentweb), which is not served: gives access to the WebView.
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}
