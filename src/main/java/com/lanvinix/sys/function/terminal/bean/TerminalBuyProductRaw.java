/*
 * Pairs a brand string with its list of product entries. Neither getter replaces null, so an
 * absent list reaches callers as null, not empty.
 */
package com.lanvinix.sys.function.terminal.bean;

import java.util.List;

public class TerminalBuyProductRaw {
    private String brand;
    private List<TerminalGetBuyProductResponse> products;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public List<TerminalGetBuyProductResponse> getProducts() {
        return products;
    }

    public void setProducts(List<TerminalGetBuyProductResponse> products) {
        this.products = products;
    }
}
