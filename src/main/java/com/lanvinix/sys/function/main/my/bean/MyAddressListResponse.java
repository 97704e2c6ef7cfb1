/*
 * Wraps a page of addresses; getContent swaps a null list for an empty stored one, so callers can
 * iterate without checks.
 */
package com.lanvinix.sys.function.main.my.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of my delivery addresses.
 */
public class MyAddressListResponse {
    private List<MyAddressSaveRawResponse> content;

    public List<MyAddressSaveRawResponse> getContent() {
        if (content == null) {
            content = new ArrayList<>();
        }
        return content;
    }
}
