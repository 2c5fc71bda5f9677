// Stand-in for Amazon In-App Purchasing v1: the answer to a purchase request (see PurchasingManager).
package com.amazon.inapp.purchasing;

public class PurchaseResponse {

    public enum PurchaseRequestStatus { SUCCESSFUL, FAILED, ALREADY_ENTITLED }

    private final String requestId;
    private final PurchaseRequestStatus status;
    private final Receipt receipt;

    public PurchaseResponse(String requestId, PurchaseRequestStatus status, Receipt receipt) {
        this.requestId = requestId;
        this.status = status;
        this.receipt = receipt;
    }

    public String getRequestId() { return requestId; }
    public PurchaseRequestStatus getPurchaseRequestStatus() { return status; }
    /** Null unless the purchase succeeded. */
    public Receipt getReceipt() { return receipt; }
}
