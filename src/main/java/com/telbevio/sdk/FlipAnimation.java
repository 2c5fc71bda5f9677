/*
 * View animation that turns a view around the vertical axis through its center while moving it
 * along the depth axis, either receding or approaching.
 */
package com.telbevio.sdk;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private Camera camera;
	private final boolean reverse;
	private final float depth;

	public FlipAnimation(float fromDegrees, float toDegrees, float centerX,
			float centerY, float depthZ, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		// the depth is fixed; depthZ is not used
		this.depth = 310.0f;
		this.reverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The Camera is created here, so applyTransformation relies on initialize having run
		// first.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float fromDegrees = this.fromDegrees;
		// Linear interpolation of the angle: going from 0 to 90, time 0.5 gives 45 degrees.
		float degrees = fromDegrees
				+ ((this.toDegrees - fromDegrees) * interpolatedTime);
		float centerX = this.centerX;
		float centerY = this.centerY;
		Camera camera = this.camera;

		Matrix matrix = t.getMatrix();

		camera.save();
		// Reverse pushes the view from depth 0 out to 310 as time runs; otherwise it starts 310
		// away and comes forward, e.g. 155 at time 0.5.
		if (this.reverse) {
			camera.translate(0.0f, 0.0f, this.depth * interpolatedTime);
		} else {
			camera.translate(0.0f, 0.0f, this.depth * (1.0f - interpolatedTime));
		}
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();

		// Shifting before and after the camera matrix makes the rotation pivot on centerX, centerY
		// instead of the top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
