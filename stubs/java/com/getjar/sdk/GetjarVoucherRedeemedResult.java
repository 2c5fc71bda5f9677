// Stand-in for the GetJar SDK: a redeemed voucher's signed transaction (see GetjarClient).
package com.getjar.sdk;

public class GetjarVoucherRedeemedResult {

    private final String signedTransactionData;
    private final String signature;

    public GetjarVoucherRedeemedResult(String signedTransactionData, String signature) {
        this.signedTransactionData = signedTransactionData;
        this.signature = signature;
    }

    public String getSignedTransactionData() {
        return signedTransactionData;
    }

    public String getSignature() {
        return signature;
    }
}
