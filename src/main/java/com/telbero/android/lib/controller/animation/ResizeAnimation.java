package com.telbero.android.lib.controller.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * Simple animation to resize the width of a view.
 */
public final class ResizeAnimation extends Animation {

	/**
	 * The view you want to be resized.
	 */
	private View view;

	/**
	 * The layout parameters of the view.
	 */
	private ViewGroup.LayoutParams layoutParams;

	/**
	 * The start width in pixels.
	 */
	private int startWidth;

	/**
	 * The end width in pixels.
	 */
	private int endWidth;

	/**
	 * False if the view collapses from the end width back to the start width.
	 */
	private boolean grow;

	/**
	 * Number of frames applied while the view grows.
	 */
	private int frameCount = 0;

	/**
	 * Default constructor with start width 0 and a fixed duration of 600 ms.
	 * 
	 * @param view The view that has to be resized.
	 * @param startWidth Ignored; the animation always starts at 0.
	 * @param endWidth The end width of the animation.
	 * @param grow True if the end width is the final one, false if the view collapses.
	 * @param duration Ignored; the animation always lasts 600 ms.
	 */
	public ResizeAnimation(View view, int startWidth, int endWidth, boolean grow, long duration) {
		// Both startWidth and duration are dropped here, so every instance animates from 0 over
		// 600 ms no matter what the caller passes.
		this(view, 0, endWidth, grow, 600L, null);
	}

	private ResizeAnimation(View view, int startWidth, int endWidth, boolean grow, long duration, AnimationListener animationListener) {
		this.view = view;
		this.layoutParams = view.getLayoutParams();
		this.endWidth = endWidth;
		this.startWidth = startWidth;
		this.grow = grow;
		setDuration(duration);
		setInterpolator(new DecelerateInterpolator());
	}

	/**
	 * Apply the transformation step-by-step.
	 */
	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		// Layout params are fetched again each frame in case the view received new ones after
		// construction.
		layoutParams = view.getLayoutParams();
		if (grow) {
			frameCount++;
			// With grow true the width grows from startWidth to endWidth; e.g. 0 to 300 px at
			// interpolatedTime 0.5 gives 150 before deceleration is applied to the time.
			layoutParams.width = (int) (startWidth + (endWidth - startWidth) * interpolatedTime);
			view.requestLayout();
		} else {
			// With grow false the time is inverted, so the width shrinks from endWidth back to
			// startWidth and ends at startWidth.
			layoutParams.width = (int) (startWidth + (endWidth - startWidth) * (1 - interpolatedTime));
			view.requestLayout();
		}
	}

	@Override
	public final void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
	}

	@Override
	public final boolean willChangeBounds() {
		return true;
	}

}
