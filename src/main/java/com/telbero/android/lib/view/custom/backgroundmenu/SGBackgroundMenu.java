package com.telbero.android.lib.view.custom.backgroundmenu;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.telbero.android.lib.ViewResIds;
import com.telbero.android.lib.controller.Interface.ViewListener;
import com.telbero.android.lib.controller.MenuGestureHandler;
import com.telbero.android.lib.controller.animation.ResizeAnimation;
import com.telbero.android.lib.menu.PresentationType;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.container.SGBackgroundMenuContainer;
import com.telbero.android.lib.view.custom.container.SGSimpleWebViewContainer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * The menu and the content of the current page is both displayed by this container,
 * switching between the menu and the content is done by a scroller.
 * @see Scroller
 *
 */
public class SGBackgroundMenu extends RelativeLayout {

	private Scroller scroller;
	/** Motion event of the down press */
	private MotionEvent downEvent;
	/** Keep the x of the down event */
	private int downX = 0;
	/** Keep the y of the down event */
	private int downY = 0;
	/** Determine if we are in drag mode */
	private boolean dragMode = false;
    /** Whether the down event hit the open menu */
    private boolean touchOnTarget = false;
    /** The filter for x movements */
    private int touchSlop = 0;
    /** Map of all layouts containing menus */
	private HashMap<String, SgFrameLayout> menus;
	/** Layout which contains the actual content */
	SgFrameLayout contentLayout;

	private LinkedList<ViewListener> listeners = new LinkedList<ViewListener>();
	private final String tag = getClass().getSimpleName();
	/** keeps a reference for the current menu */
	SgFrameLayout activeLayout = null;
	/** the current menu presentation */
	private String presentationType = null;
	private boolean menuOpen = false;
	private boolean menuOpenFinished = false;
	private boolean scrolling;
	private SGActivityAbstract activity;
    /** The current menu handler */
    private MenuGestureHandler gestureDetector;
    /** Tracks the velocity of the touch movement */
    private VelocityTracker velocityTracker;
	static final Interpolator menuInterpolator = new MenuInterpolator();
	boolean animating = false;


	/**
	 * Constructor
	 * @param activity
	 */
	public SGBackgroundMenu(SGActivityAbstract activity) {
		super(activity);
		this.activity = activity;
		// The scroller eases with the same interpolator the close animations use, so drags and
		// resizes share one motion curve.
		scroller = new Scroller(this.activity, menuInterpolator);
		menus = new HashMap<String, SgFrameLayout>();
        contentLayout = new SgFrameLayout(activity, this, LayoutType.contentLayout, null, null);

        //get the minimum width to determine when to open the menu
        final ViewConfiguration configuration = ViewConfiguration.get(this.activity);
        // The system slop is already in scaled pixels; every edge and drag test below uses it.
        touchSlop = configuration.getScaledTouchSlop();

        contentLayout.setId(ViewResIds.contentLayoutId);
        setBackgroundResource(android.R.color.white);
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(param);
        LayoutParams contentParm = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // The content layout is the first child, so a menu added later stacks above it unless the
        // content is brought to the front.
        addView(contentLayout, contentParm);
	}

	public void setCurrentSGGestureDetector(MenuGestureHandler currentSGGestureDetector) {
        this.gestureDetector = currentSGGestureDetector;
    }

	/**
	 * removes the container from the parent and adds it to himself
	 */
	public final void attachToActivity(Activity activity) {
		final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);

		// The theme's window background is read and put on the former decor child, because that
		// child is moved out of the decor and would otherwise show through transparent.
		TypedArray background = activity.getTheme().obtainStyledAttributes( new int[] { android.R.attr.windowBackground });
		int backgroundResource = background.getResourceId(0, 0);
		// The typed array must be recycled right after reading; the resource id stays valid
		// afterwards.
		background.recycle();

		decorChild.setBackgroundResource(backgroundResource);
		// The child must be removed from the decor before it is added to the content layout, since
		// a view may have only one parent.
		decor.removeView(decorChild);
		decor.addView(this);
		setContent(decorChild);
	}


    /**
	 * sets the layout container
	 * @param v
	 */
	public void setContent(ViewGroup v) {
		contentLayout.addView(v);
	}

    /**
     * this method is called to set the side menu into the container. the {@link SgFrameLayout} is generated from the given data.
     * @param v the webview container with the content to be displayed
     * @param attribute the name of the target cell
     * @param presentationType the presentation type of the menu
     */
    public void setMenu(SGSimpleWebViewContainer v, String attribute, String presentationType){

        if (menus != null) {
        	SgFrameLayout childLayout = new SgFrameLayout(this.activity, this, LayoutType.menuLayout, presentationType, contentLayout);
            childLayout.addView(v);

            // Replacing a menu releases the web view of the old one when its first child is a
            // SGBackgroundMenuContainer; other child types are just dropped from the map.
            if (menus.containsKey(attribute)) {
                final SgFrameLayout removedLayout = menus.remove(attribute);
				if((removedLayout!=null)&&(removedLayout.getChildAt(0)!=null)&&(removedLayout.getChildAt(0) instanceof SGBackgroundMenuContainer)){
				    ((SGBackgroundMenuContainer)removedLayout.getChildAt(0)).releaseWebView();
				}

            }

            // One menu per attribute; a second call with the same attribute replaces the first.
            menus.put(attribute, childLayout);
        }
    }

    /**
     * Checks if a menu with the given name exists
     *
     * @param telberoCmdTarget
     * @return
     */
    private boolean hasMenu(String telberoCmdTarget){
        return menus.containsKey(telberoCmdTarget);
    }

	/**
	 * Sets whether the menu is open
	 *
	 * @param _open
	 */
	public void setMenuOpen(boolean _open) {
		this.menuOpen = _open;
	}

	/**
	 * Sets whether opening the menu has finished
	 *
	 * @param _open
	 */
	public void setMenuOpenFinished(boolean _open) {
		this.menuOpenFinished = _open;
	}

	public final boolean isMenuOpenFinished() {
		return menuOpenFinished;
	}

	public final boolean isMenuOpen(){
		return menuOpen;
	}

    /**
     * Set the presentation type for this menu layout
     * @param presentationType
     */
	public void setCurrentlyUsedPresentationType(String presentationType){
		this.presentationType = presentationType;
	}

    /**
     * Adds the given layout to this container and keeps it as the active one
     *
     * @param layout
     */
    public final void attachMenuLayout( SgFrameLayout layout ) {
        if( layout != null ) {
            // enter layout without transition
            addView( layout , layout.getLayoutParams() );
            activeLayout = layout;
        }
    }

    /**
     * Open the menu specified and save the presentation type for later use
     *
     * @param telberoCmdTarget target to be opened
     * @param presentationType  presentation type of the menu
     */
	public final void openMenu(String telberoCmdTarget, String presentationType) {

        // A call while an open or close animation runs is ignored and reaches the error log, like
        // a call for an unknown target.
        if (!animating && hasMenu(telberoCmdTarget)) {
            activeLayout = menus.get(telberoCmdTarget);
            // A null type is kept as "null", so that it falls back like an unknown type here and
            // in closeMenu.
            this.presentationType = String.valueOf(presentationType);

            if(activeLayout != null){
                // Set before the layout is attached; the layout listeners or close listeners are
                // expected to clear it, otherwise later opens and closes are ignored.
                animating = true;
                try{
                    // An unknown presentation type makes valueOf throw, and the catch falls back
                    // to showing the menu in the background on the right.
                    switch (PresentationType.valueOf( this.presentationType)){

                        case foregroundLeft: {

                            LayoutParams params = new LayoutParams(
                                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

                            params.addRule(ALIGN_PARENT_LEFT, TRUE);

                            // The menu is hidden until its first layout pass, so the listener can
                            // read its measured width before revealing it.
                            activeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OpenLeftLayoutListener(this));
                            activeLayout.setVisibility( View.INVISIBLE );
                            detachFromParent();
                            addView(activeLayout, params);
                            requestLayout();
                            break;
                        }
                        case backgroundRight: {
                            showInBackground();
                            break;
                        }
                        case foregroundRight: {

                            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                            params.addRule(ALIGN_PARENT_RIGHT, TRUE);

                            activeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OpenRightLayoutListener(this));
                            activeLayout.setVisibility( View.INVISIBLE );
                            detachFromParent();
                            addView(activeLayout, params);
                            requestLayout();
                            break;
                        }
                        case pushInFromRight: {
                            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                            params.addRule(ALIGN_PARENT_RIGHT, TRUE);

                            activeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PushInLayoutListener(this, false));
                            activeLayout.setVisibility( View.INVISIBLE );
                            detachFromParent();
                            addView(activeLayout, params);
                            requestLayout();
                            break;
                        }
                        case pushInFromLeft: {
                            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                            params.addRule(ALIGN_PARENT_LEFT, TRUE);

                            activeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PushInLayoutListener(this, true));
                            activeLayout.setVisibility( View.INVISIBLE );
                            detachFromParent();
                            addView(activeLayout, params);
                            requestLayout();
                            break;
                        }
                        // any other type: the menu stays behind the content, bring the content to the front
                        default:
                            {
                            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                            detachFromParent();
                            addView(activeLayout, params);
                            contentLayout.bringToFront();
                            contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new DefaultLayoutListener(this));
                            requestLayout();
                            break;
                        }
                    }
                }catch( IllegalArgumentException e ) {
                    showInBackground();
			    }
		    }
        } else {
            Log.e(tag, "backgroundmenu with target: '" + telberoCmdTarget + "' is not set.");
        }
	}

    /**
     * remove the parent and add to this container, important if the last presentation was in background
     */
    private void detachFromParent() {
        if ((activeLayout != null) && (activeLayout.getParent() != null)) {
            ((ViewGroup) activeLayout.getParent()).removeView( activeLayout );
        }
    }


    private void showInBackground() {

	LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_RIGHT, TRUE);

        detachFromParent();
        addView(activeLayout, params);
        contentLayout.bringToFront();
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new FallbackLayoutListener(this));
        requestLayout();
    }

    /**
     * Calls needed listeners to close the menu for the different presentation types
     */
    public final void closeMenu() {

        // Nothing happens without an open menu with a known type, or while an animation runs.
        if ((activeLayout != null) && (presentationType != null) && (!animating) ){

        	animating = true;

            try{
                switch (PresentationType.valueOf( presentationType)) {

                    case foregroundLeft: {
                        // The width tag must have been stored by the open path; an untagged layout
                        // makes this unboxing fail.
                        int oldWidth = (Integer) activeLayout.getTag(ViewResIds.widthBeforeHide);
                        // Shrinks the menu from its saved width down to zero over 600 ms.
                        ResizeAnimation left = new ResizeAnimation( activeLayout , 0 , oldWidth , false , 600 );
                        left.setInterpolator(menuInterpolator);
                        left.setAnimationListener(new CloseLeftForegroundListener(this));
                        activeLayout.setOldScrollToX(0);
                        activeLayout.startAnimation(left);
                        break;
                    }
                    case foregroundRight: {
                        int oldWidth = (Integer) activeLayout.getTag(ViewResIds.widthBeforeHide);
                        ResizeAnimation right = new ResizeAnimation( activeLayout , 0 , oldWidth , false , 600 );
                        right.setInterpolator(menuInterpolator);
                        right.setAnimationListener(new CloseRightForegroundListener(this));
                        activeLayout.setOldScrollToX(0);
                        activeLayout.startAnimation(right);
                        break;
                    }
                    case pushInFromRight: {
                        final ViewListener oldViewAnimationListener = new ClosePushRightListener(this);
                        contentLayout.addListener(oldViewAnimationListener);
                        activeLayout.setOldScrollToX(0);
                        // All push and background types close by scrolling the content back to its
                        // left edge, and the added listener finishes once that scroll ends.
                        contentLayout.smoothScrollTo(contentLayout.getLeft() , 0, 0);
                        break;
                    }
                    case pushInFromLeft: {
                        final ViewListener oldViewAnimationListener = new ClosePushLeftListener( this );
                        contentLayout.addListener( oldViewAnimationListener );
                        activeLayout.setOldScrollToX(0);
                        contentLayout.smoothScrollTo(contentLayout.getLeft(), 0 , 0 );
                        break;
                    }
                    case backgroundRight: {
                        final ViewListener oldViewAnimationListener = new CloseBackgroundListener( this );
                        contentLayout.addListener( oldViewAnimationListener );
                        activeLayout.setOldScrollToX(0);
                        contentLayout.smoothScrollTo( contentLayout.getLeft(), 0 , 0 );
                        break;
                    }
                     default:
                    {
                        final ViewListener oldViewAnimationListener = new CloseBackgroundListener( this );
                        contentLayout.addListener(oldViewAnimationListener);
                        activeLayout.setOldScrollToX(0);
                        contentLayout.smoothScrollTo( activeLayout.getLeft(), 0, 0);
                        break;
                    }
                }

            }catch( IllegalArgumentException e ) {
                // An unparsable type was opened in the background on the right (showInBackground),
                // so it closes like backgroundRight.
                contentLayout.addListener( new CloseBackgroundListener( this ) );
                activeLayout.setOldScrollToX(0);
                contentLayout.smoothScrollTo( contentLayout.getLeft(), 0 , 0 );
            } finally {
            	// The menu counts as closed as soon as the close starts, even while the animation
            	// still runs.
            	setMenuOpen(false);
            }
        }
    }

	/**
	 * Restores the state of the menu with the given target
	 *
	 * @param state
	 * @param telberoCmdTarget
	 */
	public final void restoreMenuState(Bundle state , String telberoCmdTarget) {
		if (hasMenu(telberoCmdTarget)) {
			((SGSimpleWebViewContainer)menus.get(telberoCmdTarget).getChildAt(0)).loadSource(state);
		} else {
        	Log.e(tag, "backgroundmenu with target: '" + telberoCmdTarget + "' is not set.");
            return;
        }
	}

    @Override
    public void computeScroll() {
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();

            // scrollTo is skipped when nothing moved, but invalidate still runs so computeScroll
            // is called again on the next frame.
            if (oldX != x || oldY != y) {
                scrollTo(x, y);
            }

            invalidate();
        } else {
            // Every frame with no active scroll tells all listeners again, not only once when a
            // scroll ends.
            scrolling = false;

            for (ViewListener dle : listeners) {
                dle.onScrollFinished(this);
            }
        }
    }

    
    public final boolean isOpen(){
    	return menuOpen;
    }
    
    public final boolean isAnimating() {
    	return animating;
    }

    /**
     * Sets whether an open or close animation of the menu is running
     *
     * @param animating
     */
    final void setAnimating(boolean animating) {
    	this.animating = animating;
    }

	/**
	 * Removes the current menu without animation and the given listener from the given layout
	 *
	 * @param layout
	 * @param listener
	 */
	public final void hideMenu( View layout, ViewListener listener) {

        // Removes the menu at once with no animation and clears the animating flag, so it can also
        // end an animation that got stuck.
        setMenuOpen(false);
        setMenuOpenFinished(false);

        // remove the current menu view
        if(activeLayout!=null){
            removeView(activeLayout);
            activeLayout = null;
        }
        
        presentationType = null;

		// The listener is removed only when the given view is a SgFrameLayout.
		if (( layout != null )&&(listener!=null)&&(layout instanceof SgFrameLayout)) {
			((SgFrameLayout)layout).removeListener(listener);
		}

		animating = false;
	}

	/**
	 * Hides the menu
	 */
	public final void reset() {
		hideMenu(null, null);
	}
	
	/**
	 *
	 * @param ev
	 * @see onTouchEvent
	 */
	private void updateDragMode(MotionEvent ev) {
        if (!dragMode && downEvent != null) {
			int eventX = (int) ev.getX();
			int eventY = (int) ev.getY();
			int deltaX = Math.abs(eventX - downX);
			int deltaY = Math.abs(eventY - downY);
			
			// test the X axis its more important
			if (!(deltaX > deltaY) || !(deltaX >= touchSlop)) {
                    dragMode = false;
			} else {
                dragMode = true;
			}

		}
	}
	
	/**
	 *
	 * @param event
	 * @param onTarget
	 */
	private void recordTouchDown(MotionEvent event, boolean onTarget) {
		// Once a drag has started, further down events do not move the recorded start point.
		if (!dragMode) {
			// Copied because the system reuses the incoming event after dispatch; the copy it
			// replaces goes back to the pool.
			if (downEvent != null) {
				downEvent.recycle();
			}
			downEvent = MotionEvent.obtain(event);
			downX = (int) event.getX();
			downY = (int) event.getY();
			touchOnTarget = onTarget;
        }
	}

    /**
     * Handles the interception of each motion event coming from the
     * related content and menu views.
     * Inside this method all motion interception is handled:
     * if we recognize a drag gesture within the menu or content view
     * we will tell the view system to intercept the event by returning true.
     *
     * @see onTouchEvent
     * @param motionEvent - Each MotionEvent is generated by a touch screen event.
     * @return true if the menu or content view should be dragged
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {

        boolean result = false;
        int action = MotionEventCompat.getActionMasked(motionEvent);

        switch (action) {

            case MotionEvent.ACTION_DOWN:

                if(activeLayout!=null){
                    Rect globalVisibleRect = new Rect();
                    activeLayout.getHitRect(globalVisibleRect);
                    // Hit rect is in this view's coordinates, the same space as the event's x and
                    // y.
                    if (globalVisibleRect.contains( (int) motionEvent.getX(),(int) motionEvent.getY())) {
                            recordTouchDown( motionEvent , true );
                    } else {
                        closeMenu();
                    }
                }else{
                    // only a touch within the slop of either screen edge is recorded
                    final int eventX = (int) motionEvent.getX();

                    // With no menu open, only touches within the slop of the left or right screen
                    // edge are recorded, so drags from the middle of the screen reach the content.
                    if(!((eventX > touchSlop)&&(eventX < (SGActivityAbstract.displayWidth - touchSlop)))){
                        recordTouchDown( motionEvent , false );
                    }
                }
                
                break;

            case MotionEvent.ACTION_MOVE:

                if (!dragMode) {
                    updateDragMode(motionEvent);
                }

                result = dragMode;
                break;

            case MotionEvent.ACTION_CANCEL:
                // Cancel and outside events are claimed without resetting the recorded touch
                // state.
                result = true;
                break;

            case MotionEvent.ACTION_OUTSIDE:
                result = true;
                break;

            case MotionEvent.ACTION_UP:

                // The touch state is cleared here for taps that never became a drag and so never
                // reached onTouchEvent.
                if (downEvent != null) {
                    // reset touch
                    downEvent.recycle();
                    downEvent = null;
                    downX = 0;
                    downY = 0;
                    dragMode = false;
                    touchOnTarget = false;

                }
                break;
            default:
                result = super.onInterceptTouchEvent(motionEvent);
                break;
        }
        return result;
    }

    /**
     * Implementation of the touch while the motion event
     * has been intercepted by the onInterceptTouchEvent() method.
     * It handles the actual scrolling, no matter what is actually being touched.
     *
     * @see onInterceptTouchEvent()
     * @param motionEvent the event which includes the current motion event
     * @return - true if menu sequence was maintained, the result for the default implementation other wise
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(motionEvent);

        boolean result;

        int action = MotionEventCompat.getActionMasked(motionEvent);

        switch (action) {
            case MotionEvent.ACTION_DOWN:

                recordTouchDown( motionEvent , false );
                result = true;
                break;

            case MotionEvent.ACTION_MOVE:

                if (!dragMode) {
                    updateDragMode(motionEvent);
                }
                if (dragMode) {
                    if (gestureDetector != null) {
                    	gestureDetector.handleScroll(downEvent, motionEvent, touchOnTarget);

                    } else {
                    	// When no handler is set yet, the first menu handler that accepts the
                    	// scroll becomes the handler for later events.
                    	Iterator<String> iter = menus.keySet().iterator();
                    	while (iter.hasNext()) {
                    		String container = iter.next();
                    		MenuGestureHandler detector = menus.get(container).gestureDetector;
                    		if ((detector != null) && detector.handleScroll(downEvent, motionEvent, touchOnTarget)) {
                    			gestureDetector = detector;
                    			break;
                    		}
                    	}
                    }
                    result = true;
                } else {
                    result = dragMode;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                result = true;
                break;
            case MotionEvent.ACTION_OUTSIDE:
                result = true;
                break;
            case MotionEvent.ACTION_UP:

                velocityTracker.addMovement(motionEvent);

                if (downEvent != null) {

                    if (gestureDetector != null) {
                    	// Velocity in pixels per second.
                    	velocityTracker.computeCurrentVelocity(1000);
                    	gestureDetector.finishDrag(downEvent, motionEvent, velocityTracker.getXVelocity());
                    }
                 
                    downEvent.recycle();
                    downEvent = null;
                    downX = 0;
                    downY = 0;
                    dragMode = false;
                    touchOnTarget = false;
                }

                // recycle the tracker when the last one was finished and reset
                velocityTracker.recycle();
                velocityTracker = null;

                result = true;
                break;

            default:
                // Unhandled actions return the parent's intercept answer, not its touch answer.
                result = super.onInterceptTouchEvent(motionEvent);
                break;
        }

        return result;
    }
}
