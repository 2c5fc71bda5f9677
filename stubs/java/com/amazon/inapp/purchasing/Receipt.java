// Stand-in for Amazon In-App Purchasing v1: the receipt of one purchased product (see
// PurchasingManager).
package com.amazon.inapp.purchasing;

public class Receipt {

    private final String sku;

    public Receipt(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
