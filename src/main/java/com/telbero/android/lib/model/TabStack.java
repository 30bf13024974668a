/*
 * Keeps the pages of one named tab as a stack of SGFragment, with index 0 as the bottom page, plus
 * an optional navigation bar. The navigation methods forward to the bar only when one is set, so
 * they do nothing before setNavigationBar. The trimming methods call stopAndRelease on the pages
 * they walk and then cut the stack down with retainAll.
 */
package com.telbero.android.lib.model;

import android.util.Log;

import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.view.SGFragment;
import com.telbero.android.lib.view.WebViewContainerFragment;
import com.telbero.android.lib.view.custom.container.SGNavigationBarContainer;

import java.util.LinkedList;
import java.util.Stack;

import org.json.JSONArray;

@SuppressWarnings("serial")
public final class TabStack extends Stack<SGFragment> implements HtmlPatterns {

	/**
	 * Holds "TabStack", used as the tag for logged warnings.
	 */
	private String							logTag				= getClass().getSimpleName();
	private String							name;
	private SGNavigationBarContainer		navigationBar;

	public TabStack(final String name) {
		this.name = name;
	}

	public final void setNavigationBar(final SGNavigationBarContainer navBar) {
		// Only fragments already in the stack are attached here; pages pushed afterwards are not
		// touched by this method.
		this.navigationBar = navBar;

		// attach the navigation bar to all existing web view fragments
		for (final SGFragment fragment : this) {
			if (fragment instanceof WebViewContainerFragment) {
				((WebViewContainerFragment) fragment).attachNavigationBar(navBar);
			}
		}
	}

	public final SGNavigationBarContainer getNavigationBar() {
		return navigationBar;
	}

	public final boolean hasNavigationBar() {
		return navigationBar != null;
	}

	public final boolean isNavigationBarReady() {
		// Ready means a bar is set and it reports itself visible, so a bar that is set but hidden
		// gives false.
		return (navigationBar != null) && navigationBar.isBarVisible();
	}

	public final String getName() {
		return name;
	}

	public final void setNavigationBarState(final JSONArray items) {
		if (hasNavigationBar()) {
			navigationBar.updateNavigationBar(items);
		}
	}

	public final void resetNavigationBar() {
		if (hasNavigationBar()) {
			navigationBar.beginPageProgress();
		}
	}

	public final void setNavigationBarAlpha(final float alpha) {
		if (hasNavigationBar()) {
			navigationBar.updatePageProgress(alpha);
		}
	}

	public final void hideNavigationBar() {
		if (hasNavigationBar()) {
			navigationBar.endPageProgress();
		}
	}

	public final void setNavigationTitle(final String title, final int state) {
		if (hasNavigationBar()) {
			navigationBar.prepareViewAppearEvent(title, state);
		}
	}

	public final void setNavigationBarButtons(final String title, final String url,
			final boolean isSecure, final boolean isTrusted, final int historyPosition) {
		if (hasNavigationBar()) {
			navigationBar.updatePageProgressInfo(title, url, isSecure, isTrusted, historyPosition);
		}
	}

	public final void releaseFragments(final int depth) {
		SGFragment page;

		// Calls releaseIfStopped on the lowest size() - depth pages; e.g. size 5 and depth 2 visit
		// indices 0, 1 and 2.
		for (int i = 0; i < (size() - depth); i += 1) {
			// A negative depth would run i past the last index, so callers pass 0 or more; a depth
			// of size() or larger releases nothing.
			page = get(i);
			if (page != null) {
				page.releaseIfStopped();
			}
		}
	}

	/**
	 * Releases every page except the top one, then keeps only pages equal to rootPage. For
	 * example, with four pages, indices 0, 1 and 2 are released. If rootPage is not in the stack,
	 * the stack ends up empty.
	 */
	public final void flushTab(final SGFragment rootPage) {
		if (rootPage != null) {
			SGFragment toDiscardPage;

			for (int i = 0; i < (size() - 1); i += 1) {
				toDiscardPage = get(i);
				if (toDiscardPage != null) {
					toDiscardPage.stopAndRelease();
				}
			}

			keepOnlyPage(rootPage);
		} else {
			Log.w(logTag, "flushTab => the given 'topPage' is null.");
		}
	}

	public final void clearStack() {
		SGFragment toDiscardPage;

		for (int i = 0; i < size(); i += 1) {
			toDiscardPage = get(i);
			if (toDiscardPage != null) {
				toDiscardPage.stopAndRelease();
			}
		}

		// retainAll with an empty list removes every element, which empties the stack.
		retainAll(new LinkedList<SGFragment>());
	}

	/**
	 * Releases every page above index 0, for example indices 1, 2 and 3 of four, then keeps only
	 * pages equal to rootPage. The page at index 0 is never released here.
	 */
	public final void popTabToRoot(final SGFragment rootPage) {
		if (rootPage != null) {
			SGFragment toDiscardPage;

			for (int i = 1; i < size(); i += 1) {
				toDiscardPage = get(i);
				if (toDiscardPage != null) {
					toDiscardPage.stopAndRelease();
				}
			}

			keepOnlyPage(rootPage);
		} else {
			Log.w(logTag, "popTabToRoot => the given 'firstPage' is null.");
		}
	}

	/**
	 * retainAll compares with equals, so every copy of page stays, and all other pages are dropped
	 * without being released by this method.
	 */
	private void keepOnlyPage(final SGFragment page) {
		if (page != null) {
			final LinkedList<SGFragment> rootPageAsList = new LinkedList<SGFragment>();
			rootPageAsList.add(page);
			retainAll(rootPageAsList);
		}
	}

	public final SGFragment getPage(final int depth) {
		// depth is an index counted from the bottom, and elementAt throws
		// ArrayIndexOutOfBoundsException outside 0 to size()-1.
		return elementAt(depth);
	}

	/**
	 * Returns null both for a null slot and for a page of another type, logging a warning only in
	 * the second case.
	 */
	public final WebViewContainerFragment getFragmentWebViewContainer(final int depth) {
		WebViewContainerFragment result = null;
		final SGFragment fragment = elementAt(depth);

		if (fragment != null) {
			if (fragment instanceof WebViewContainerFragment) {
				result = (WebViewContainerFragment) fragment;
			} else {
				Log.w(logTag, "getFragmentWebViewContainer()/the given SGFragment on location: '" + depth
						+ "' is not of type SGFragmentWebViewContainer.");
			}
		}

		return result;
	}
}
