/*
 * Lets a fragment take the back key, returning true when handled.
 */
package com.lanvinix.sys.utils.backhandle;

public interface FragmentBackHandler {
    /**
     * 用于实现自己处理或者不处理返回键的事件
     *
     * @return true表示自己处理返回事件
     */
    boolean onBackPressed();
}
