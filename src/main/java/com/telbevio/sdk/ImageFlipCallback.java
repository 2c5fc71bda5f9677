/*
 * Image-load listener that posts message 2 to the flipper's handler: one second after a success
 * with the image attached, or at once with no image after an error.
 */
package com.telbevio.sdk;

import android.os.Message;

import com.squareup.picasso.Callback;
import com.telbevio.sdk.ui.ImageFlipper;
import com.telbevio.sdk.ui.RoundImageView;

public final class ImageFlipCallback implements Callback {
	private final RoundImageView image;
	private ImageFlipper flipper;

	public ImageFlipCallback(ImageFlipper flipper, RoundImageView image) {
		this.flipper = flipper;
		this.image = image;
	}

	@Override
	public void onSuccess() {
		Message msg = ImageFlipper.getHandler(flipper).obtainMessage(2);
		msg.obj = image;
		ImageFlipper.getHandler(flipper).sendMessageDelayed(msg, 1000L);
	}

	@Override
	public void onError() {
		Message msg = ImageFlipper.getHandler(flipper).obtainMessage(2);
		ImageFlipper.getHandler(flipper).sendMessage(msg);
	}

}
