package com.telbero.android.lib.view.custom.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.telbero.android.lib.controller.Interface.LifecycleListener;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class SGLayerView extends RelativeLayout {
	private String logTag = this.getClass().getSimpleName();
	
	// add all registered layer listeners here
	private ArrayList<LifecycleListener> listeners = new ArrayList<LifecycleListener>();

	public SGLayerView(Context context) {
		this(context, null);
	}

	public SGLayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Over-scroll is skipped in edit mode and on platforms older than Gingerbread, where that
		// call is not available.
		if (!isInEditMode() && SGActivityAbstract.isGingerbreadOrNewer()) {
			setOverScrollMode(OVER_SCROLL_NEVER);
		}
	}

	public SGLayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode() && SGActivityAbstract.isGingerbreadOrNewer()) {
			setOverScrollMode(OVER_SCROLL_NEVER);
		}
	}
	
	/**
	 * Adds a class object which implements the Lifecycle interface to the listeners list.
	 * @param listener - an object with the Lifecycle interface
	 */
	public final void addListener(LifecycleListener listener) {
		// Null is ignored; the same listener added twice is stored twice and will be notified
		// twice.
		if (listener != null)
			listeners.add(listener);	
	}
	
	/**
	 * Removes a class object which implements the Lifecycle interface from the listeners list.
	 * @param listener - an object with the Lifecycle interface
	 */
	public final void removeListener(LifecycleListener listener) {
		// Removes only one entry, so a listener added twice stays registered once.
		if (listener != null)
			listeners.remove(listener);	
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		  
		int proposedHeight = View.MeasureSpec.getSize(heightMeasureSpec); 	// proposed height from the measure spec
		// getHeight returns the last laid-out height, not the height just measured, so this
		// compares the old layout with the new proposal. Equal heights notify no one.
		int currentHeight = getHeight();								// current height of the layerView

		// Taller than the proposed height means onShow and shorter means onHide. Example: 800 laid
		// out against 500 proposed gives onShow; this is the change that happens when the soft
		// keyboard resizes the window.
		if (currentHeight > proposedHeight) {
			// current height is larger than the proposed one => notify the listeners
			for (LifecycleListener listener : listeners)
				listener.onShow();
		} else if (currentHeight < proposedHeight) {
			// current height is smaller than the proposed one => notify the listeners
			for (LifecycleListener listener : listeners)
				listener.onHide();
		}

		// This builder is created and thrown away; it has no effect.
		new StringBuilder("onMeasure(), actualHeight: ").append(currentHeight).append(", proposedHeight: ").append(proposedHeight);
	}
}
