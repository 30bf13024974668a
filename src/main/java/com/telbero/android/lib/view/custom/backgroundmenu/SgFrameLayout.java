/*
 * A FrameLayout that serves as either the content part or a menu part of SGBackgroundMenu. For a
 * menu layout, initMenu picks the side from the presentation type and creates a MenuGestureHandler
 * that is bound to the parent layout and the sliding menu. smoothScrollTo starts the Scroller. The
 * view system then calls computeScroll on each frame, which moves the view and reports onScrolled
 * to the listeners. When the scroll is done, finishScroll settles the position and calls
 * onScrollFinished. SGBackgroundMenu.closeMenu relies on this order: it adds its close listener
 * before calling smoothScrollTo.
 */
package com.telbero.android.lib.view.custom.backgroundmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.telbero.android.lib.controller.Interface.ViewListener;
import com.telbero.android.lib.controller.MenuGestureHandler;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.menu.PresentationType;
import com.telbero.android.lib.menu.Side;

import java.util.LinkedList;

/**
 * Every part of the backgroundmenu (menu/content) is generated as SgFrameLayout
 *
 */
public class SgFrameLayout extends FrameLayout implements HtmlPatterns{

	private static final Interpolator scrollInterpolator = new ScrollInterpolator();
	private LinkedList<ViewListener> listeners = new LinkedList<ViewListener>();
	private final String tag = getClass().getSimpleName();
    private boolean scrolling;
    private Side menuSide = Side.none;
    private Scroller scroller;
	public MenuGestureHandler gestureDetector;
	private Context context;
	private LayoutType layoutType = LayoutType.contentLayout;
	private SgFrameLayout parentLayout = null;
	private SGBackgroundMenu slidingMenu;
	/**
	 * This default is kept when the constructor gets a null type. The AttributeSet constructors
	 * leave layoutType as contentLayout, so no gesture handler is built for them.
	 */
	private String presentationType = "backgroundLeft";
	public final String getPresentationType(){
		return presentationType;
	}


    public SgFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public SgFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

		initMenu();
    }

	/**
	 * Creates a menu or content part of the given {@link SGBackgroundMenu}
	 * 
	 * @param context
	 * @param slidingMenu
	 * @param layoutType
	 * @param presentationType
	 * @param parentLayout
	 */
	public SgFrameLayout(Context context, SGBackgroundMenu slidingMenu, LayoutType layoutType, String presentationType, SgFrameLayout parentLayout){
        super(context);
        this.context = context;
		this.layoutType = layoutType;
		this.slidingMenu = slidingMenu;
		this.parentLayout = parentLayout;
		if(presentationType != null){
			this.presentationType = presentationType;
		}
		initMenu();
	}

	/**
	 * init the layout, if its a menu, bind the gesture listerner to find the opening of the menu
	 */
	private void initMenu() {

        scroller = new Scroller(context, scrollInterpolator);

		if(layoutType == LayoutType.menuLayout){

			try{
				// valueOf throws IllegalArgumentException for a name that is not a
				// PresentationType. The catch then puts the menu on the right, which matches
				// SGBackgroundMenu showing unparsable types in the background on the right. Enum
				// values not listed here fall to default and keep Side.none.
				switch( PresentationType.valueOf( presentationType )) {
				case foregroundLeft:
				case pushInFromLeft:
				case backgroundLeft: {
					menuSide = Side.left;
					break;
				}
				case foregroundRight:
				case backgroundRight:
				case pushInFromRight:
				{
					menuSide = Side.right;
					break;
				}
                default:
					break;
				}
			}catch( IllegalArgumentException e ) {
				menuSide = Side.right;
			}

			// Only menu layouts get a handler, and setOldScrollToX dereferences it, so that method
			// is meant for menu layouts.
			gestureDetector = new MenuGestureHandler(this, parentLayout, menuSide, slidingMenu);
		}
	}

	/**
	 * Scrolls smoothly to the given position
	 */
	public final void smoothScrollTo(int x, int y, int velocity) {
		// With no child, nothing scrolls and no listener hears onScrollFinished.
		if (getChildCount() == 0) {
			return;
		}

		int sx = getScrollX();
		int sy = getScrollY();
		int dx = x - sx;
		int dy = y - sy;
		// When the view is already at the target, the listeners are still told the scroll
		// finished, so closeMenu's close listeners run.
		if (dx == 0 && dy == 0) {
			finishScroll();
			return;
		}

        scrolling = true;

		final int width = getWidth();
		final int halfWidth = width / 2;
		// The ratio of |dx| to width is clamped to 1 and centred on zero before the sine. For
		// example, width 1000 and dx 500 give a ratio of 0.5, sin(0) = 0, and a distance of 500.
		final float distance = halfWidth + halfWidth *
				FloatMath.sin(0.47123889803846897f * (Math.min(1f, 1.0f * Math.abs(dx) / width) - 0.5f));

        int duration = 600;
		velocity = Math.abs(velocity);
		// With velocity 2000 and distance 500, duration is 4 * round(250) = 1000, which the cap
		// then lowers to 600. SGBackgroundMenu always passes 0, so its scrolls take 600 ms.
		if (velocity > 0) {
			duration = 4 * Math.round(1000 * Math.abs(distance / velocity));
		} else {
            Math.abs(dx);
		}
		duration = Math.min(duration, 600);

		scroller.startScroll(sx, sy, dx, dy, duration);
		invalidate();
	}



    @Override
    public void computeScroll() {
        // invalidate keeps frames coming until the Scroller reports it is done. Then finishScroll
        // runs once from the next call.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {

            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            Log.w( tag , "x: " + x );
            Log.w( tag , "y: " + y );
            if (oldX != x || oldY != y) {
                scrollTo(x, y);

                final int width = getWidth();
                // For x = 1500 and width 1000, index is 1, offsetPixels is 500 and pageOffset is
                // 0.5.
                int index = x / width;
                final int offsetPixels = x % width;
                final float pageOffset = (float) offsetPixels / width;

                dispatchScrollEvent(index, pageOffset, offsetPixels);
            }

            for (ViewListener dle : listeners) {
            	dle.onScrolled(x);
            }

            invalidate();
            return;
        }
        finishScroll();
    }


	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}
    
    private void dispatchScrollEvent(int position, float offset, int offsetPixels) {
        for (ViewListener dle : listeners) {
        }
    }
    


    private void finishScroll() {
        if (scrolling) {
            // abortAnimation jumps the Scroller to its final position, and scrollTo applies that
            // position if it differs from the current scroll.
            scroller.abortAnimation();
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            if (oldX != x || oldY != y) {
                scrollTo(x, y);
            }
        }

        scrolling = false;

        // Listeners are notified even when no scroll was running.
        for (ViewListener dle : listeners) {
        	dle.onScrollFinished(this);
        }
    }

    public final void addListener(ViewListener dl) {
        listeners.add(dl);
    }
    
    public final void removeListener(ViewListener dl) {
        listeners.remove(dl);
    }
    
    public final Side getMenuSide() {
    	return menuSide;
    }
    
    public void setOldScrollToX(int oldScrollToX) {
		this.gestureDetector.setScrollOffset(oldScrollToX);
	}


	public void setLayoutType(LayoutType layoutType) {
		this.layoutType = layoutType;
	}
	public void setSlidingMenu(SGBackgroundMenu slidingMenu) {
		this.slidingMenu = slidingMenu;
	}
}
