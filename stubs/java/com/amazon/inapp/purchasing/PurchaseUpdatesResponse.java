// Stand-in for Amazon In-App Purchasing v1: one page of the answer to a purchase updates (restore)
// request (see PurchasingManager).
package com.amazon.inapp.purchasing;

import java.util.Set;

public class PurchaseUpdatesResponse {

    public enum PurchaseUpdatesRequestStatus { SUCCESSFUL, FAILED }

    private final String requestId;
    private final PurchaseUpdatesRequestStatus status;
    private final Set<Receipt> receipts;
    private final boolean more;
    private final Offset offset;

    public PurchaseUpdatesResponse(String requestId, PurchaseUpdatesRequestStatus status, Set<Receipt> receipts,
            boolean more, Offset offset) {
        this.requestId = requestId;
        this.status = status;
        this.receipts = receipts;
        this.more = more;
        this.offset = offset;
    }

    public String getRequestId() { return requestId; }
    public PurchaseUpdatesRequestStatus getPurchaseUpdatesRequestStatus() { return status; }
    public Set<Receipt> getReceipts() { return receipts; }
    /** True when another page follows, from getOffset(). */
    public boolean isMore() { return more; }
    public Offset getOffset() { return offset; }
}
