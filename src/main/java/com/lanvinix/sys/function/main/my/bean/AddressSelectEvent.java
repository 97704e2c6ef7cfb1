package com.lanvinix.sys.function.main.my.bean;

import java.io.Serializable;

/**
 * EventBus event: the user picked this address in MyAddressActivity (select mode).
 */
public class AddressSelectEvent implements Serializable {
    private final MyAddressSaveRawResponse address;

    public AddressSelectEvent(MyAddressSaveRawResponse address) {
        this.address = address;
    }

    public MyAddressSaveRawResponse getAddress() {
        return address;
    }
}
