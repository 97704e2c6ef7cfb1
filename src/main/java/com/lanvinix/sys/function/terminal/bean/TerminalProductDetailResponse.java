/*
 * Describes one order: a numeric order id, creation time, delivery address, the creating and
 * receiving user ids, a paid sum, a list of line items and a list of payment images. The outer
 * class and both nested beans implement Serializable, so the whole object can go through Java
 * serialization when the address object supports it as well. Getters return fields as stored,
 * except getBrandAndCodeName, which maps null to an empty string.
 */
package com.lanvinix.sys.function.terminal.bean;

import com.lanvinix.sys.function.main.my.bean.MyAddressSaveRawResponse;

import java.io.Serializable;
import java.util.List;

public class TerminalProductDetailResponse implements Serializable {

    /**
     * A primitive long, so an absent id reads as 0 rather than null.
     */
    private long buyOrderId;
    private String createTime;
    private MyAddressSaveRawResponse deliveryAddress;
    private String orderCreateUserId;
    private String orderToUserId;
    /**
     * Amount held as text; parsing and rounding are left to the caller.
     */
    private String paySum;
    /**
     * Both lists may be null when unset. The getters return them without copying, so changes made
     * through a returned list alter this object.
     */
    private List<BuyOrdeDetailListBean> buyOrdeDetailList;
    private List<PayImgListBean> payImgList;

    public long getBuyOrderId() {
        return buyOrderId;
    }

    public void setBuyOrderId(long buyOrderId) {
        this.buyOrderId = buyOrderId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public MyAddressSaveRawResponse getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(MyAddressSaveRawResponse deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getOrderCreateUserId() {
        return orderCreateUserId;
    }

    public void setOrderCreateUserId(String orderCreateUserId) {
        this.orderCreateUserId = orderCreateUserId;
    }

    public String getOrderToUserId() {
        return orderToUserId;
    }

    public void setOrderToUserId(String orderToUserId) {
        this.orderToUserId = orderToUserId;
    }

    public String getPaySum() {
        return paySum;
    }

    public void setPaySum(String paySum) {
        this.paySum = paySum;
    }

    public List<BuyOrdeDetailListBean> getBuyOrdeDetailList() {
        return buyOrdeDetailList;
    }

    public void setBuyOrdeDetailList(List<BuyOrdeDetailListBean> buyOrdeDetailList) {
        this.buyOrdeDetailList = buyOrdeDetailList;
    }

    public List<PayImgListBean> getPayImgList() {
        return payImgList;
    }

    public void setPayImgList(List<PayImgListBean> payImgList) {
        this.payImgList = payImgList;
    }


    /**
     * One line item: a brand-and-code string, its count as text, and a display name that reads
     * back as empty instead of null.
     */
    public static class BuyOrdeDetailListBean implements Serializable {

        private String brandAndCode;
        private String countSum;
        private String brandAndCodeName;

        public String getBrandAndCodeName() {
            return brandAndCodeName == null ? "" : brandAndCodeName;
        }

        public void setBrandAndCodeName(String brandAndCodeName) {
            this.brandAndCodeName = brandAndCodeName;
        }

        public String getBrandAndCode() {
            return brandAndCode;
        }

        public void setBrandAndCode(String brandAndCode) {
            this.brandAndCode = brandAndCode;
        }

        public String getCountSum() {
            return countSum;
        }

        public void setCountSum(String countSum) {
            this.countSum = countSum;
        }
    }

    public static class PayImgListBean implements Serializable {

        /**
         * A single image carried as a string named as Base64; nothing here decodes or checks it.
         */
        private String base64String;

        public String getBase64String() {
            return base64String;
        }

        public void setBase64String(String base64String) {
            this.base64String = base64String;
        }
    }
}
