package com.telbero.android.lib.view.custom.layer;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telbero.android.lib.AnimationResIds;
import com.telbero.android.lib.controller.Interface.LayerListener;
import com.telbero.android.lib.controller.Interface.LifecycleListener;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Base for overlay layers: inflates the layer view and adds it to the topmost ViewGroup of the
 * window on show.
 */
public abstract class AbstractLayer implements HtmlPatterns, LifecycleListener {
	protected String tag = getClass().getSimpleName();

    protected SGActivityAbstract activity;
    private int layoutId;
    
    private ViewGroup contentView;
    protected ViewGroup contentParent;
    private LayerListener dismissListener;

    protected SGLayerView layerView;
    
    // animators for layer
    protected Animation showAnimation;
    protected Animation hideAnimation;

	protected boolean animatingIn;
	protected boolean animatingOut;
    
    public AbstractLayer(SGActivityAbstract parent, int layoutId){
    	this.activity = parent;
    	this.layoutId = layoutId;

    	// Switches the whole window to resize for the soft keyboard; this stays in effect after
    	// the layer is gone.
    	activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    	
    	this.animatingIn = false;
		this.animatingOut = false;

        this.contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);

        // load show animator
        int showAnimator = AnimationResIds.sg_fade_in;
        // Both resource ids are fixed values, so the -1 guards never skip anything here.
        if (showAnimator != -1)
        	showAnimation = AnimationUtils.loadAnimation(activity, showAnimator);
        // load hide animator
        int hideAnimator = AnimationResIds.sg_fade_out;
        if (hideAnimator != -1)
        	hideAnimation = AnimationUtils.loadAnimation(activity, hideAnimator);

        // set layerView object
        if (layoutId != -1)
         	// inflate layer (each abstract layer has a show function, which adds the view to the containing view
            layerView = (SGLayerView) View.inflate(activity, layoutId, null);
    }

    /** 
     * can be overriden by the implementing class via this method
     */
    public boolean isDismissable() {
    	return false;
    }
    
    /** 
     * set the dismiss listener
     * @param dismissListener the object which get's notified by .onLayerDismissed
     */
	public final void setDismissListener(LayerListener dismissListener) {
    	// A null is ignored, so a listener that has been set can never be cleared.
    	if (dismissListener != null) {
    		this.dismissListener = dismissListener;
    	}
    }

	/**
	 * this method does the job > adds the layer, so it is visible to the user
	 */
	public void show() {
		
		if (layerView == null)
			return;
		
    	// set layer listener
    	layerView.addListener(this);

        contentParent = contentView;
        // Walks up from the content view to the highest ViewGroup ancestor, so the layer is drawn
        // over all window content, action bar included.
        while (contentParent != null && contentParent.getParent() != null && contentParent.getParent() instanceof ViewGroup) {
            contentParent = (ViewGroup) contentParent.getParent();
        }
    	
        // add layer to the topmost parent as the last child
        contentParent.addView(layerView);
        
        // the success of the above procedure results in being able to throw a visibility change event here
        if (dismissListener != null) {
        	dismissListener.onLayerShown();
        }
    }
    
    /**
     * this method gives the implementing class the possibility to "make surfaces clean" before
     * they get torn down by the dismiss method
     */
    public void provokeDismiss() {
    	new StringBuilder("super.call provokeDismiss: ").append(this);
    }
    
    public void dismiss() {
    	// is layer actually added to a parent?
    	if (contentParent != null && layerView != null) {
    		// The removal runs on the UI thread; the listener below can be notified before the
    		// view is actually gone.
    		activity.runOnUiThread(new LayerRemoveRunnable(this));
    	}

    	// tell the calling object that this object will be destroyed now
    	// TODO this should be separated to give a possibility to distinguish between a dissmiss (to come back) and a layer that goes away 
        if (dismissListener != null) {
            dismissListener.onLayerDismissed(this);
        }
    }

    /**
     * listeners registered with an SGLayer get a callback here - NOW WE SWALLOW IT IN THIS CLASS
     */
	@Override
    public final void onShow() {
    }

    /**
     * listeners registered with an SGLayer get a callback here - NOW WE SWALLOW IT IN THIS CLASS
     */
	@Override
	public final void onHide() {
	}
}
