package com.lanvinix.sys.function.terminal.bean;

import java.util.List;

/**
 * One page of the user's transferable terminals. content has no null guard.
 */
public class TerminalCanTransferResponse {
    private List<TerminalTransferContentBean> content;

    public List<TerminalTransferContentBean> getContent() {
        return content;
    }
}
