/*
 * Swipe-to-refresh layout that can shift its drawing down by a set height and stops intercepting
 * touches once a gesture moves sideways. A down event records the start x and clears the dragging
 * flag. A move whose horizontal distance passes the slop sets that flag, and from then on every
 * move in the gesture is left to the children until the next down. Moves still within the slop
 * fall through to the layout's own interception.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SGSwipeToRefreshContainer extends SwipeRefreshLayout {

	private boolean hasCanvasHeight = false;
	private int		canvasHeight;
	
	private float touchDownX;
	/** 20 pixels, set by both constructors. */
	private int touchSlop;
	private boolean dragging;

	public SGSwipeToRefreshContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = 20;
	}

	public SGSwipeToRefreshContainer(Context context) {
		super(context);
		touchSlop = 20;
	}
	
	@Override
	public void draw(Canvas canvas) {
		// displace the content by the set canvas height
		if (canvas != null && hasCanvasHeight)
			canvas.translate(0, canvasHeight);

		super.draw(canvas);
	}
	
	/**
	 * Until this is called, draw applies no offset.
	 */
	public void setCanvasHeight(int canvasHeight) {
		this.canvasHeight = canvasHeight;
		this.hasCanvasHeight = true;
	}
	
	@Override
	protected int getChildDrawingOrder(int childCount, int drawingIndex) {
		return drawingIndex;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean isIntercepted = false;
		
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = ev.getX();
				dragging = false;
				// The layout keeps its own copy of the down event to measure the pull from.
				isIntercepted = super.onInterceptTouchEvent(ev);
				break;
			
			case MotionEvent.ACTION_MOVE:
				// Example: down at x=100 and move to x=125 gives a delta of 25, which is over 20,
				// so dragging is set and the move is not intercepted.
				float deltaX = Math.abs(ev.getX() - touchDownX);
				if (dragging || deltaX > touchSlop) {
					dragging = true;
					isIntercepted = false;
					break;
				}
				
				// no break!
			default:
				isIntercepted = super.onInterceptTouchEvent(ev);
				break;
		}
		return isIntercepted;
	}
}
