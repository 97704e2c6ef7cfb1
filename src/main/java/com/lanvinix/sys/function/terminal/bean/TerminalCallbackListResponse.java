package com.lanvinix.sys.function.terminal.bean;

import java.util.List;

/**
 * One page of a partner's terminals that can be called back. content has no null guard.
 */
public class TerminalCallbackListResponse {
    private List<TerminalCallbackContentBean> content;

    public List<TerminalCallbackContentBean> getContent() {
        return content;
    }
}
