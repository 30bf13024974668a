package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.backgroundmenu.SGBackgroundMenu;

/**
 * Frame layout that intercepts touch events depending on the state of the
 * background menu.
 * <p>
 * <h1 style="color:red">DON'T MODIFY THIS CLASS!</h1>
 */
public class SGFrameLayoutContainer extends FrameLayout {

	private String tag = getClass().getSimpleName();

	private SGActivityAbstract activity;

	/**
	 * Constructor of class SGFrameLayoutContainer.
	 * 
	 * @param context
	 *            The activity context.
	 * @param attrs
	 */
	public SGFrameLayoutContainer(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The context must be an SGActivityAbstract; any other context throws a ClassCastException
		// here.
		activity = (SGActivityAbstract) context;

		// deactivate overscroll on sdk version >= gingerbread
		if (!isInEditMode()) {
			// The overscroll setting is skipped in the layout editor, where no real activity
			// exists.
			if (SGActivityAbstract.isGingerbreadOrNewer()) {
				setOverScrollMode(OVER_SCROLL_NEVER);
			}
		}
	}

	/**
	 * Constructor of class SGFrameLayoutContainer.
	 * 
	 * @param context
	 *            The activity context.
	 * @param attrs
	 */
	public SGFrameLayoutContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		activity = (SGActivityAbstract) context;

		// deactivate overscroll on sdk version >= gingerbread
		if (!isInEditMode()) {
			if (SGActivityAbstract.isGingerbreadOrNewer()) {
				setOverScrollMode(OVER_SCROLL_NEVER);
			}
		}
	}

	/**
	 * Constructor of class SGFrameLayoutContainer.
	 * 
	 * @param context
	 *            The activity context.
	 */
	public SGFrameLayoutContainer(Context context) {
		// Delegates to the two-argument constructor, which already sets activity. The assignment
		// below repeats it.
		this(context, null);
		activity = (SGActivityAbstract) context;
	}

	/**
	 * Once the menu has finished opening, every touch is taken from the children, so the content
	 * cannot be used while the menu is shown. Without a menu nothing is intercepted.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		boolean intercept = false;

		SGBackgroundMenu bgMenu = activity.getBackgroundMenu();
		if (bgMenu != null) {
			Log.d(tag, "call SGFrameLayoutContainer/onInterceptTouchEvent: "
					+ bgMenu.isMenuOpen());
			intercept = bgMenu.isMenuOpenFinished();
		}

		return intercept;
	}
}
