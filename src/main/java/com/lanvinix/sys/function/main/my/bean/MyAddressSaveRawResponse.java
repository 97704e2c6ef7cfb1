package com.lanvinix.sys.function.main.my.bean;

import java.io.Serializable;

/**
 * A delivery address, as listed and as saved (deliveryAddressId 0 = new). Text fields may be
 * null; callers check. Serializable: passed as Intent extra "data", in an EventBus event and
 * inside TerminalProductDetailResponse.
 */
public class MyAddressSaveRawResponse implements Serializable {
    private long deliveryAddressId;
    private String address;
    private String deliveryName;
    private String deliveryPhone;
    private boolean isDefaultDeliveryAddress;

    public long getDeliveryAddressId() {
        return deliveryAddressId;
    }

    public void setDeliveryAddressId(long deliveryAddressId) {
        this.deliveryAddressId = deliveryAddressId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public String getDeliveryPhone() {
        return deliveryPhone;
    }

    public void setDeliveryPhone(String deliveryPhone) {
        this.deliveryPhone = deliveryPhone;
    }

    public boolean isDefaultDeliveryAddress() {
        return isDefaultDeliveryAddress;
    }

    public void setDefaultDeliveryAddress(boolean defaultDeliveryAddress) {
        isDefaultDeliveryAddress = defaultDeliveryAddress;
    }
}
