/*
 * Request callback for the top bar's avatar. A non-empty image URL from the AccountInfo goes to
 * the pending image view for loading, and a missing one is replaced by a drawable resolved by
 * name. Failures show the server error code and message in the bar's context.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.ui.BarTop;
import com.telbevio.sdk.ui.PendingImageView;

public final class BarTopImageCallback implements RequestCallback {

    private final BarTop barTop;
    private final PendingImageView imageView;

    public BarTopImageCallback(BarTop barTop, PendingImageView imageView) {
        this.barTop = barTop;
        this.imageView = imageView;
    }

    /**
     * BaseResponse must be an AccountInfo. A null or empty image URL falls back to the bundled "user"
     * drawable.
     */
    @Override
    public final void onSuccess(BaseResponse response) {
        String url = ((AccountInfo) response).getImageUrl();
        if (url == null || url.isEmpty()) {
            imageView.setImageDrawable(barTop.getContext().getResources().getDrawable(IntentUtils.IntentResolver.getResourceId(barTop.getContext(), "drawable", "user")));
        } else {
            imageView.setImgUrl(url);
        }
    }

    @Override
    public final void onFailure(BaseResponse response) {
        ErrorMessages.showError(response.getErrorCode(), response.getErrorMessage(), barTop.getContext());
    }
}
