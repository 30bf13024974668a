/*
 * Sets splash as the primary background menu on the left and menubar as the secondary on the
 * right, then drives the menu through server commands while frames run. For each presentation type
 * the test opens the primary menu and checks the open state, the active layout and the content's
 * scroll, then hides it and checks that all three are back at rest. It then opens and closes the
 * secondary menu with Back, and checks that an unknown type and a null type both open the menu on
 * the right. Every command is followed by frames so that the animation ends before any assertion
 * reads the state.
 */
package com.telbero.android.lib.view.custom.backgroundmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.telbero.android.AppRun;
import com.telbero.android.lib.view.custom.SGWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * setBackgroundMenu; showBackgroundMenu in each presentation type opens the menu beside the
 * content, hideBackgroundMenu (or Back) closes it again.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundMenuTest {

	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void opensAndClosesInEachPresentationType() throws Exception {
		run.serve().start();
		run.awaitPage("index.html");
		run.awaitPage("menubar.html");
		run.serverSends("[{\"c\":\"setBackgroundMenu\",\"p\":{\"src\":\"sgapi:splash\",\"targetMenu\":\"primary\",\"defaultPresentationType\":\"backgroundLeft\"}},"
				+ "{\"c\":\"setBackgroundMenu\",\"p\":{\"src\":\"sgapi:menubar\",\"targetMenu\":\"secondary\",\"defaultPresentationType\":\"backgroundRight\"}}]");
		SGBackgroundMenu menu = menu();
		SGWebView primaryPage = run.awaitPage("splash.html");
		assertEquals("backgroundMenu", primaryPage.getWebViewType());
		// The page sets the menu width to 200, so every layout checked below must measure 200;
		// frames(300) lets layout run before the screen width is read.
		run.pageSends(primaryPage, "[{\"c\":\"setViewProperties\",\"p\":{\"backgroundMenuWidth\":\"200\"}}]");
		run.frames(300);
		int width = menu.getWidth();

		// Each iteration must end closed with a scroll of 0, because the next type's checks start
		// from that state.
		String[] types = {"foregroundLeft", "foregroundRight", "pushInFromLeft", "pushInFromRight", "backgroundLeft", "backgroundRight"};
		for (String type : types) {
			run.serverSends("[{\"c\":\"showBackgroundMenu\",\"p\":{\"targetMenu\":\"primary\",\"presentationType\":\"" + type + "\"}}]");
			run.frames(1000);
			assertTrue(type, menu.isMenuOpenFinished() && menu.isMenuOpen() && !menu.isAnimating());
			// Kept so the test can check, after hiding, that this same layout was detached from
			// the menu.
			SgFrameLayout layout = menu.activeLayout;
			assertSame(type, menu, layout.getParent());
			assertEquals(type, 200, layout.getWidth());
			// foregroundLeft, pushInFromLeft and backgroundLeft end in Left; the other three count
			// as right.
			boolean left = type.endsWith("Left");
			if (type.startsWith("foreground")) {
				// over the content at its side
				assertEquals(type, 0, menu.contentLayout.getScrollX());
				// Example: with a screen width of 1080, a right foreground menu starts at 1080 -
				// 200 = 880.
				assertEquals(type, left ? 0 : width - 200, layout.getLeft());
			} else {
				// the content moves aside by the menu's width
				assertEquals(type, left ? -200 : 200, menu.contentLayout.getScrollX());
			}
			// The hide command takes an empty parameter object with no target menu.
			run.serverSends("[{\"c\":\"hideBackgroundMenu\",\"p\":{}}]");
			run.frames(1000);
			assertFalse(type, menu.isMenuOpenFinished() || menu.isMenuOpen() || menu.isAnimating());
			assertNull(type, layout.getParent());
			assertEquals(type, 0, menu.contentLayout.getScrollX());
		}

		// the secondary menu
		SGWebView secondaryPage = run.pageView("menubar.html");
		assertEquals("backgroundMenu", secondaryPage.getWebViewType());
		run.serverSends("[{\"c\":\"showBackgroundMenu\",\"p\":{\"targetMenu\":\"secondary\",\"presentationType\":\"backgroundRight\"}}]");
		run.frames(1000);
		assertTrue(menu.isMenuOpenFinished());
		// The secondary page sits two view levels below the active layout.
		assertSame(menu.activeLayout, secondaryPage.getParent().getParent());
		// Back closes the open menu
		run.activity.onBackPressed();
		run.frames(1000);
		assertFalse(menu.isMenuOpenFinished());
		// Back is consumed by closing the menu, so the activity does not finish.
		assertFalse(run.activity.isFinishing());

		// an unknown type, and no type from code, open the menu in the background on the right
		run.serverSends("[{\"c\":\"showBackgroundMenu\",\"p\":{\"targetMenu\":\"primary\",\"presentationType\":\"sideways\"}}]");
		opensOnTheRightAndCloses(menu);
		// A direct call with a null type must give the same placement as the unknown type above.
		menu.openMenu("primary", null);
		opensOnTheRightAndCloses(menu);
	}

	private void opensOnTheRightAndCloses(SGBackgroundMenu menu) throws Exception {
		run.frames(1000);
		assertTrue(menu.isMenuOpenFinished() && !menu.isAnimating());
		// A scroll of 200 matches the right-hand pushing types in the loop.
		assertEquals(200, menu.contentLayout.getScrollX());
		SgFrameLayout layout = menu.activeLayout;
		run.serverSends("[{\"c\":\"hideBackgroundMenu\",\"p\":{}}]");
		run.frames(1000);
		assertFalse(menu.isMenuOpenFinished() || menu.isAnimating());
		assertNull(layout.getParent());
		assertEquals(0, menu.contentLayout.getScrollX());
	}

	/**
	 * Searches only the decor view's direct children, and throws instead of returning null so that
	 * a missing menu fails with a clear message.
	 */
	private SGBackgroundMenu menu() {
		ViewGroup decor = (ViewGroup) run.activity.getWindow().getDecorView();
		for (int i = 0; i < decor.getChildCount(); i++) {
			if (decor.getChildAt(i) instanceof SGBackgroundMenu) {
				return (SGBackgroundMenu) decor.getChildAt(i);
			}
		}
		throw new AssertionError("no background menu in the window");
	}
}
