package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pull-to-refresh container that gives up a gesture once it has moved sideways past the touch
 * slop, and can shift its drawing down by a set height.
 */
public class SGSwipeToRefreshContainer extends SwipeRefreshLayout {

	private boolean hasCanvasHeight = false;
	private int		canvasHeight;
	
	private float touchDownX;
	/**
	 * Set to 20 pixels only by the one-argument constructor; when inflated from XML it stays 0, so
	 * any sideways movement counts as a drag.
	 */
	private int touchSlop;
	private boolean dragging;

	public SGSwipeToRefreshContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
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
	
	public void setCanvasHeight(int canvasHeight) {
		this.canvasHeight = canvasHeight;
		this.hasCanvasHeight = true;
	}
	
	@Override
	protected int getChildDrawingOrder(int childCount, int drawingIndex) {
		// Children draw in the order they were added, so a later child is always drawn over an
		// earlier one.
		return drawingIndex;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean isIntercepted = false;
		
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only the X position is read from the copy; the copied event is never recycled.
				touchDownX = MotionEvent.obtain(ev).getX();
				dragging = false;
				break;
			
			case MotionEvent.ACTION_MOVE:
				float deltaX = Math.abs(ev.getX() - touchDownX);
				// Once a move has gone past the slop, the gesture stays marked as sideways until
				// the next ACTION_DOWN, even if the finger comes back. Example: down at x=100,
				// move to x=125 gives a delta of 25, which is more than 20.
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
