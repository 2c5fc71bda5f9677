// Stand-in for the GetJar SDK: how GetjarClient.redeemVoucher reports; status 0 is success (see
// GetjarClient).
package com.getjar.sdk;

public interface OnGetjarVoucherRedeemedListener {

    void onVoucherRedeemed(int statusCode, GetjarVoucherRedeemedResult result);
}
