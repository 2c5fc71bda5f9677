/*
 * Request callback that fills the bottom bar's pending image view with the account's avatar. A
 * non-empty image URL is handed to setImgUrl to load; otherwise a bundled drawable is set
 * directly. Failures show the server error through ErrorMessages in the bar's context.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.ui.BarBottom;
import com.telbevio.sdk.ui.PendingImageView;

public final class BarBottomImageCallback implements RequestCallback {

    private final BarBottom barBottom;
    private final PendingImageView imageView;

    public BarBottomImageCallback(BarBottom barBottom, PendingImageView imageView) {
        this.barBottom = barBottom;
        this.imageView = imageView;
    }

    /**
     * BaseResponse must be an AccountInfo. A null or empty image URL shows the bundled "user" drawable
     * instead of loading.
     */
    @Override
    public final void onSuccess(BaseResponse response) {
        String url = ((AccountInfo) response).getImageUrl();
        if (url == null || url.isEmpty()) {
            // The drawable id is looked up at runtime by resource type and name through
            // IntentResolver, not through a compile-time constant.
            imageView.setImageDrawable(barBottom.getContext().getResources().getDrawable(IntentUtils.IntentResolver.getResourceId(barBottom.getContext(), "drawable", "user")));
        } else {
            imageView.setImgUrl(url);
        }
    }

    @Override
    public final void onFailure(BaseResponse response) {
        ErrorMessages.showError(response.getErrorCode(), response.getErrorMessage(), barBottom.getContext());
    }
}
