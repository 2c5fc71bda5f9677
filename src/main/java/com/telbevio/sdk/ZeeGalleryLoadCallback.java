/*
 * Fills the fragment's gallery with the offers from a successful offer list answer, using the
 * fragment's gallery view and background bitmap. On failure the error is shown over the fragment's
 * activity, and it is skipped when the fragment is detached and has no activity.
 */
package com.telbevio.sdk;

import android.support.v4.app.FragmentActivity;

import com.telbevio.sdk.fragment.ZeeGalleryFragment;

public final class ZeeGalleryLoadCallback implements RequestCallback {

    private ZeeGalleryFragment fragment;

    public ZeeGalleryLoadCallback(ZeeGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(BaseResponse result) {
        OfferListResponse listResponse = (OfferListResponse) result;
        ZeeGalleryFragment.populateGallery(
            fragment,
            listResponse.getOffers(),
            ZeeGalleryFragment.getGallery(fragment),
            ZeeGalleryFragment.getBackgroundBitmap(fragment)
        );
    }

    @Override
    public final void onFailure(BaseResponse result) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            ErrorMessages.showError(
                result.getErrorCode(),
                result.getErrorMessage(),
                activity
            );
        }
    }
}
