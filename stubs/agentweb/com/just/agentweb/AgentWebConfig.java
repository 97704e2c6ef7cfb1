// Stand-in for AgentWeb (com.just.agentweb), which is not served: the app-wide WebView settings.
package com.just.agentweb;

import android.content.Context;
import android.webkit.WebStorage;
import android.webkit.WebView;

public class AgentWebConfig {

    /**
     * Clears the WebView disk cache (shared by all WebViews of the app) and the pages' web
     * storage. A null context (fragment already detached) does nothing.
     */
    public static void clearDiskCache(Context context) {
        if (context == null) {
            return;
        }
        WebView webView = new WebView(context);
        webView.clearCache(true);
        webView.destroy();
        WebStorage.getInstance().deleteAllData();
    }
}
