/*
 * Turns horizontal drags into opening and closing a side menu next to a content layout. The caller
 * passes each drag to handleScroll, which attaches the menu on first use through presentMenu and
 * moves it with scrollMenu. On release the caller calls finishDrag, which snaps the menu fully
 * open or closed based on the stored offset, the drag distance and the velocity. Background types
 * move the content by scrolling it, foreground types move the menu by a negative side margin, and
 * push-in types do both. scrollOffset, savedWidth and menuScrolled carry state between these
 * calls.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.telbero.android.lib.controller.util.AppUtils;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.menu.PresentationType;
import com.telbero.android.lib.menu.Side;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.backgroundmenu.SGBackgroundMenu;
import com.telbero.android.lib.view.custom.backgroundmenu.SgFrameLayout;

/**
 * Handles the menu movements triggered via a gesture.
 * 
 */
public final class MenuGestureHandler extends GestureDetector.SimpleOnGestureListener implements
		HtmlPatterns {

	private final String logTag = getClass().getSimpleName();

	/** Width of the edge area in which a drag may open the menu. */
	static private final int marginTouchWidth = AppUtils
			.scaleToDensity(50, SGActivityAbstract.displayDensity);

	/** current scroll offset. */
	private int scrollOffset = 0;

	/** The saved width. */
	int             savedWidth         = 0;

	/**
	 * Package-private, like savedWidth, so the layout listeners in this package can read the menu
	 * width and set its margin.
	 */
	SgFrameLayout contentLayout;
	/**
	 * Supplies the menu side, the presentation type name and the menu width that every branch here
	 * reads.
	 */
	SgFrameLayout menuLayout;

	/** scrolling action flag for touch event handling */
	private boolean menuScrolled       = false;

	/** min distance in pixel for scrolling the menu */
	private int minDistance = 25;

	/**
	 * Shared open, animating and attachment state; scrollMenu and finishDrag keep its open flag in
	 * step with the position.
	 */
	private SGBackgroundMenu menu;

	/**
	 * Platform minimum fling speed scaled for the screen; finishDrag compares the release velocity
	 * against it.
	 */
	private int minVelocity;

	/**
	 * Creates a new gesture detector for a side menu.
	 * 
	 * @param menuLayout
	 *            the layout for the menu
	 * @param contentLayout
	 *            the layout for the content
	 * @param side
	 *            not used
	 * @param menu
	 *            the menu
	 */
	public MenuGestureHandler(SgFrameLayout menuLayout,
			SgFrameLayout contentLayout, Side side, SGBackgroundMenu menu) {
		this.menuLayout = menuLayout;
		this.contentLayout = contentLayout;
		this.menu = menu;
		final Context context = menuLayout.getContext();
		final ViewConfiguration configuration = ViewConfiguration.get(context);

		this.minVelocity = configuration.getScaledMinimumFlingVelocity();
		// Replaces the field default with 25 scaled by the display density, so the raw 25 pixels
		// are not used after construction.
		this.minDistance = AppUtils.scaleToDensity(25,
				SGActivityAbstract.displayDensity);
	}

	/**
	 * Returning false leaves single taps unconsumed; this handler acts only through handleScroll
	 * and finishDrag, which the caller invokes.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * True only while the menu is closed and x lies within marginTouchWidth of the view's left
	 * edge for a left menu, or of its right edge for a right menu; for none it is false.
	 */
	private boolean isTouchInMargin(View view, int x, Side side) {
		boolean marginTouchAllowed = false;
		int left = view.getLeft();
		int right = view.getRight();

		if (side == Side.left) {
			if (x >= left && x <= left + marginTouchWidth && !menu.isMenuOpen()) {
				marginTouchAllowed = true;
			}
		} else if (side == Side.right) {
			if (x <= right && x >= right - marginTouchWidth
					&& !menu.isMenuOpen()) {
				marginTouchAllowed = true;
			}
		}
		return marginTouchAllowed;
	}

	/**
	 * Moves the menu to follow a drag from startX to currentX; menuMoving is the forceOpen flag
	 * from handleScroll and switches the arithmetic to a drag that starts from the open position.
	 */
	private void scrollMenu(int startX, int currentX, Side side, boolean menuMoving) {
		int delta = 0;
		int leftMargin = 0;
		int menuWidth = 0;
		int scrollToX = 0;
		// delta is the drag length toward opening, and menuWidth is signed like the content
		// scroll: for a left menu 300 pixels wide, a 100-pixel drag to the right gives delta 100,
		// menuWidth -300 and scrollToX -100.
		if (side == Side.right) {
			delta = startX - currentX;
			menuWidth = menuLayout.getWidth();
			scrollToX = delta;
		} else if (side == Side.left) {
			delta = currentX - startX;
			menuWidth = menuLayout.getWidth() * -1;
			scrollToX = delta * -1;
		}

		// A left menu dragged left is closing from the open position: a 50-pixel drag gives
		// scrollToX 50 - 300 = -250, and anything past the full width clamps to 0, which is
		// closed.
		if (scrollToX > 0 && side == Side.left) {
			scrollToX = scrollToX + menuWidth;
			if (scrollToX >= 0) {
				scrollToX = 0;
			}
		}
		// Mirror of the left case: for a right menu dragged right by 50, scrollToX is -50 + 300 =
		// 250, clamped at 0.
		if (scrollToX < 0 && side == Side.right) {
			scrollToX = scrollToX + menuWidth;
			if (scrollToX <= 0) {
				scrollToX = 0;
			}
		}

		if (side == Side.left) {
			if (PresentationType.valueOf(menuLayout.getPresentationType()) == PresentationType.foregroundLeft) {
				LayoutParams menuLayoutParams = (LayoutParams) menuLayout
						.getLayoutParams();
				if (menuLayoutParams != null) {
					// From closed, the margin starts at -width and grows with the drag (a drag of
					// 100 gives -200); from open it is just the negative drag. It is capped at 0
					// so the menu never passes its open position.
					if (!menuMoving) {
						leftMargin = delta + menuWidth;
					} else {
						leftMargin = delta;
					}

					leftMargin = leftMargin > 0 ? 0 : leftMargin;
					menuLayoutParams.leftMargin = leftMargin;
					if (menuLayout != null) {
						menuLayout.setLayoutParams(menuLayoutParams);
					}
				} else {
					Log.e(logTag, "mFlMenuLayout/menuLayoutParams are null! "
							+ side);
				}
			} else {
				// Only a drag toward opening, or a drag back toward closing that started from
				// open, scrolls the content; scrollToX is capped at the menu width so the content
				// never moves further than the menu is wide.
				if (currentX > startX
						|| (currentX < startX && menuMoving == true)) {
					if (Math.abs(scrollToX) > Math.abs(menuWidth)) {
						scrollToX = menuWidth;
					}
					menu.setMenuOpen(true);
					menu.setMenuOpenFinished(true);
					contentLayout.scrollTo(scrollToX, 0);
					if (PresentationType.valueOf(menuLayout
							.getPresentationType()) == PresentationType.pushInFromLeft) {
						LayoutParams menuLayoutParams = (LayoutParams) menuLayout
								.getLayoutParams();
						if (menuLayoutParams != null) {
							// Pushes the menu in with the content: scrollToX -100 on a 300-pixel
							// menu gives margin 100 - 300 = -200, which keeps the menu's right
							// edge at the content's left edge.
							int newMarginLeft = (scrollToX * -1) + menuWidth;
							menuLayoutParams.leftMargin = newMarginLeft;
							menuLayout.requestLayout();
						} else {
							Log.e(logTag,
									"mFlMenuLayout/menuLayoutParams are null! "
											+ side);
						}
					}
				}
			}
			menuScrolled = true;
		} else if (side == Side.right) {
			if (PresentationType.valueOf(menuLayout
					.getPresentationType()) == PresentationType.foregroundRight) {
				LayoutParams menuLayoutParams = (LayoutParams) menuLayout
						.getLayoutParams();
				if (menuLayoutParams != null) {
					if (!menuMoving) {
						// Same as the left foreground case but using rightMargin: from closed, a
						// 100-pixel drag on a 300-pixel menu gives -(300 - 100) = -200.
						leftMargin = (menuWidth - delta) * -1;
					} else {
						leftMargin = delta;
					}

					leftMargin = leftMargin > 0 ? 0 : leftMargin;
					menuLayoutParams.rightMargin = leftMargin;
					if (menuLayout != null) {
						menuLayout.setLayoutParams(menuLayoutParams);
					}
				} else {
					Log.e(logTag, "mFlMenuLayout/menuLayoutParams are null! "
							+ side);
				}
			} else {
				if (currentX <= startX
						|| (currentX > startX && menuMoving == true)) {
					if (scrollToX > menuWidth) {
						scrollToX = menuWidth;
					}
					menu.setMenuOpen(true);
					menu.setMenuOpenFinished(true);
					contentLayout.scrollTo(scrollToX, 0);
					if (PresentationType.valueOf(menuLayout
							.getPresentationType()) == PresentationType.pushInFromRight) {
						LayoutParams menuLayoutParams = (LayoutParams) menuLayout
								.getLayoutParams();
						if (menuLayoutParams != null) {
							// A margin of -300 + scrollToX keeps the menu's left edge at the
							// content's right edge while it is pushed in.
							int newMarginRight = (menuWidth * -1) + scrollToX;
							menuLayoutParams.rightMargin = newMarginRight;
							menuLayout.requestLayout();
						} else {
							Log.e(logTag,
									"mFlMenuLayout/menuLayoutParams are null! "
											+ side);
						}
					}
				}
			}
			menuScrolled = true;
		}

		// finishDrag reads this offset to choose between open and close; an offset of 0 marks the
		// menu as closed.
		this.scrollOffset = scrollToX;

		if (scrollToX == 0) {
			menu.setMenuOpen(false);
		}

	}

	/**
	 * Lets code that moves the menu outside a drag keep in step the offset that finishDrag judges
	 * from.
	 */
	public void setScrollOffset(int scrollOffset) {
		this.scrollOffset = scrollOffset;
	}
	
	/**
	 * Attaches the menu only when it has no parent yet, so later drags reuse the attached layout;
	 * the layout params and visibility depend on the presentation type name.
	 */
	private void presentMenu()
	{
		if (menuLayout.getParent() == null) {
			String presentationType = menuLayout.getPresentationType();
			try {
				switch (PresentationType.valueOf(presentationType)) {
				// Background menus lie under the content: the content is hidden while the menu is
				// attached, then brought to the front and shown again so that it covers the menu.
				case backgroundLeft:
					LayoutParams params = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.MATCH_PARENT);
					menuLayout.setLayoutParams(params);
					contentLayout.setVisibility(View.INVISIBLE);
					menu.attachMenuLayout(menuLayout);
					menu.setCurrentlyUsedPresentationType(presentationType);
					contentLayout.bringToFront();
					contentLayout.setVisibility(View.VISIBLE);
					break;
				// Foreground and push-in menus start invisible and register a global-layout
				// listener; MenuLayoutListener measures the width, sets the margin to its
				// negative, and only then shows the menu.
				case foregroundLeft:

					LayoutParams paramsForeGroundLeft = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.MATCH_PARENT);
					paramsForeGroundLeft
							.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					menuLayout.setLayoutParams(paramsForeGroundLeft);
					menuLayout.setVisibility(View.INVISIBLE);

					OnGlobalLayoutListener menuLayoutListener = new MenuLayoutListener(this);
					menuLayout.getViewTreeObserver()
							.addOnGlobalLayoutListener(menuLayoutListener);
					menu.attachMenuLayout(menuLayout);
					menu.setCurrentlyUsedPresentationType(presentationType);

					break;
				case pushInFromLeft:

					LayoutParams paramsPushLeft = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.MATCH_PARENT);
					paramsPushLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
							RelativeLayout.TRUE);
					menuLayout.setLayoutParams(paramsPushLeft);

					// the margin depends on the menu width, which is only known after layout
					menuLayout
							.getViewTreeObserver()
							.addOnGlobalLayoutListener(
									new LeftMenuHideListener(this));
					menuLayout.setVisibility(View.INVISIBLE);

					menu.attachMenuLayout(menuLayout);
					menu.setCurrentlyUsedPresentationType(presentationType);

					break;
				case backgroundRight:

					LayoutParams paramsRightBG = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.MATCH_PARENT);
					paramsRightBG.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					menuLayout.setLayoutParams(paramsRightBG);
					contentLayout.setVisibility(View.INVISIBLE);

					menu.attachMenuLayout(menuLayout);
					menu.setCurrentlyUsedPresentationType(presentationType);
					contentLayout.bringToFront();
					contentLayout.setVisibility(View.VISIBLE);

					break;
				case foregroundRight:

					LayoutParams paramsRight = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.MATCH_PARENT);
					paramsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					menuLayout.setLayoutParams(paramsRight);
					/** hidden until its width is known after layout */
					
					menuLayout
					.getViewTreeObserver()
					.addOnGlobalLayoutListener(
							new RightMenuHideListener(this));
					menuLayout.setVisibility(View.INVISIBLE);

					menu.attachMenuLayout(menuLayout);
					menu.setCurrentlyUsedPresentationType(presentationType);

					break;

				case pushInFromRight:

					LayoutParams layoutParams = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.MATCH_PARENT);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					menuLayout.setLayoutParams(layoutParams);

					// the margin depends on the menu width, which is only known after layout
					OnGlobalLayoutListener menuLayoutOnGlobalLayoutListener = new MenuSlideOutListener(this);
					menuLayout.getViewTreeObserver().addOnGlobalLayoutListener(
							menuLayoutOnGlobalLayoutListener);
					/** hidden until its width is known after layout */
					menuLayout.setVisibility(View.INVISIBLE);

					menu.attachMenuLayout(menuLayout);
					menu.setCurrentlyUsedPresentationType(presentationType);

					break;
				}
			} catch (IllegalArgumentException ex) {
				// unknown presentation type: the menu is not presented
			}
		}
	}
	
	/**
	 * Returns true when the drag moved the menu; null events or a running animation leave
	 * everything untouched and return false. forceOpen lets a drag in the closing direction move
	 * the menu. Without it, the menu moves only when dragged open from the edge margin or once a
	 * drag is already under way.
	 */
	public boolean handleScroll(MotionEvent e1, MotionEvent e2, boolean forceOpen)
	{
		if (e1 == null || e2 == null) {
			return false;
		}
		
		boolean ret = false;
		
		if (menu.isAnimating()) {
			return false;
		}
			
		Side menuSide = menuLayout.getMenuSide();
		
		final int startX = (int) e1.getX();
		final int currentX = (int) e2.getX();
		
		switch (menuSide) {
		case left:
			// menuScrolled lets a drag continue after it leaves the margin, because
			// isTouchInMargin returns false once the menu is open.
			if (currentX > startX
			&& (isTouchInMargin(contentLayout, startX, menuSide) || menuScrolled)) {
				presentMenu();
				scrollMenu(startX, currentX, menuSide, forceOpen);
				ret = true;
				break;
			} else if (currentX < startX && forceOpen) {
				scrollMenu(startX, currentX, menuSide, forceOpen);
				ret = true;
				break;
			}
			break;
		case right:
			if (currentX < startX
			&& (isTouchInMargin(contentLayout, startX, menuSide) || menuScrolled)) {
				presentMenu();
				scrollMenu(startX, currentX, menuSide, forceOpen);
				ret = true;
				break;
			} else if (currentX > startX && forceOpen) {
				scrollMenu(startX, currentX, menuSide, forceOpen);
				ret = true;
				break;
			}
			break;
		default:
		break;
		}	
		
		return ret;
	}

	/**
	 * Flings are not consumed here; the release velocity is instead a parameter of finishDrag.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, final float xVelocity,
			float yVelocity) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void finishDrag(MotionEvent e1, MotionEvent e2, float veloxityX) {
		Side menuSide = menuLayout.getMenuSide();
		
		float distanceX = e2.getX() - e1.getX();
		int scrollToX = 0;
		boolean invalidate = false;
		boolean reset = false;
		int menuWidth;
		// menuWidth is signed as in scrollMenu, so for a left menu every offset compared below is
		// negative.
		if (menuSide == Side.left) {
			menuWidth = menuLayout.getWidth() * -1;
		} else {
			menuWidth = menuLayout.getWidth();
		}

		switch (menuSide) {
		// For a 300-pixel left menu, an offset of -100 is at least -150 and closes the menu, while
		// -200 opens it. A fast left fling of at least minDistance closes it and a fast right
		// fling opens it. At exactly -300 or at 0, with no fling, nothing changes.
		case left:
			// menu previously opened past half of its width, or moved back far and fast enough
			if (Math.abs(scrollOffset) != 0 && scrollOffset >= menuWidth / 2f ||
			distanceX < 0 && Math.abs(distanceX) >= minDistance && Math.abs(veloxityX) >= minVelocity) {
				reset = true;
				// close menu
				if (PresentationType.valueOf(menuLayout.getPresentationType()) == PresentationType.foregroundLeft
						|| PresentationType.valueOf(menuLayout.getPresentationType()) == PresentationType.pushInFromLeft) {
					// Hiding a foreground or push-in menu means a margin of -width; savedWidth is
					// cleared so that a push-in content scroll returns to 0 below.
					scrollToX = menuWidth;
					savedWidth = 0;
				} else {
					scrollToX = 0;
				}
				invalidate = true;
				menu.setMenuOpen(false);
			} else if (Math.abs(scrollOffset) != menuWidth
					&& (scrollOffset < menuWidth / 2f || scrollOffset < menuWidth)
					|| distanceX >= minDistance && veloxityX >= minVelocity) {
				// open menu
				if (PresentationType.valueOf(menuLayout.getPresentationType()) == PresentationType.foregroundLeft
						|| PresentationType.valueOf(menuLayout
								.getPresentationType()) == PresentationType.pushInFromLeft) {
					// savedWidth keeps the signed width so that the push-in content scroll below
					// shifts the content by the full menu width.
					savedWidth = menuWidth;
					scrollToX = 0;
				} else {
					scrollToX = menuWidth;
				}
				invalidate = true;
				
				menu.setMenuOpen(true);
				menu.setMenuOpenFinished(true);
			} else {
				invalidate = false;
				scrollToX = 0;
			}
			break;
		case right:
			// For a right menu the branches are reversed: with a width of 300, an offset of 150 or
			// more, or a fast left fling, opens it, while any smaller offset, including 0, or a
			// fast right fling closes it.
			if (Math.abs(scrollOffset) != 0 && scrollOffset >= menuWidth / 2f ||
			distanceX < 0 && Math.abs(distanceX) >= minDistance && Math.abs(veloxityX) >= minVelocity) {
				if (PresentationType.valueOf(menuLayout.getPresentationType()) == PresentationType.foregroundRight
						|| PresentationType.valueOf(menuLayout.getPresentationType()) == PresentationType.pushInFromRight) {
					scrollToX = 0;
					savedWidth = menuWidth;
				} else {
					scrollToX = menuWidth;
				}
				invalidate = true;
				// indicate that menu is now opened

				menu.setMenuOpen(true);
				menu.setMenuOpenFinished(true);
			} else if (Math.abs(scrollOffset) != menuWidth
					&& (scrollOffset < menuWidth / 2f || scrollOffset < menuWidth)
					|| distanceX >= minDistance && veloxityX >= minVelocity) {
				// close menu
				if (PresentationType.valueOf(menuLayout.getPresentationType()) == PresentationType.foregroundRight
						|| PresentationType.valueOf(menuLayout
								.getPresentationType()) == PresentationType.pushInFromRight) {
					// Closing a foreground or push-in right menu hides it by the negated
					// savedWidth, so this depends on savedWidth still holding the width stored
					// when the menu was opened.
					scrollToX = savedWidth * -1;
					savedWidth = 0;
				} else {
					scrollToX = 0;
				}
				invalidate = true;
				menu.setMenuOpen(false);
				reset = true;
			} else {
				invalidate = false;
			}
			break;
		case none:
			invalidate = false;
			break;
		default:
			invalidate = false;
			break;
		}
		
		// normalScroll is the vertical scroll and stays 0; when invalidate is false nothing moves
		// and scrollOffset keeps its value.
		int normalScroll = 0;
		if (invalidate) {
			if (PresentationType.valueOf(menuLayout.getPresentationType()) == PresentationType.foregroundLeft
					|| PresentationType.valueOf(menuLayout.getPresentationType()) == PresentationType.pushInFromLeft) {
				LayoutParams menuLayoutParams = (LayoutParams) menuLayout
						.getLayoutParams();
				menuLayoutParams.leftMargin = scrollToX;
				menuLayout.setLayoutParams(menuLayoutParams);
				if (reset) {
					menu.reset();
				}
				if (PresentationType.valueOf(menuLayout.getPresentationType()) == PresentationType.pushInFromLeft) {
					// The push-in content follows savedWidth: the negative width when open, 0
					// after a close.
					contentLayout.scrollTo(savedWidth, normalScroll);
				}
			} else if (PresentationType.valueOf(menuLayout
					.getPresentationType()) == PresentationType.foregroundRight
					|| PresentationType.valueOf(menuLayout
							.getPresentationType()) == PresentationType.pushInFromRight) {
				LayoutParams menuLayoutParams = (LayoutParams) menuLayout
						.getLayoutParams();
				menuLayoutParams.rightMargin = scrollToX;
				menuLayout.setLayoutParams(menuLayoutParams);
				if (reset) {
					menu.reset();
				}
				if (PresentationType.valueOf(menuLayout
						.getPresentationType()) == PresentationType.pushInFromRight) {
					contentLayout.scrollTo(savedWidth, normalScroll);
				}
			} else {
				contentLayout.scrollTo(scrollToX, normalScroll);
				if (reset) {
					menu.reset();
				}
			}
			scrollOffset = scrollToX;
		}
		// Every release ends the drag: the menu's gesture detector is cleared and menuScrolled is
		// reset, so a new opening drag must again start in the edge margin.
		menu.setCurrentSGGestureDetector(null);
		menuScrolled = false;
	}

}
