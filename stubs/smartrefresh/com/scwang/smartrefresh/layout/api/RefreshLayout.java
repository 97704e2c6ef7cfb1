// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which is not served:
// the layout as the refresh / load-more listeners see it (they call nothing through it).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
