package com.telbero.android.lib.view.custom.backgroundmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telbero.android.AppRun;
import com.telbero.android.lib.view.custom.SGWebView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The background menu by touch: a drag from the middle stays with the page, a tap outside the open menu closes it, a drag from a screen edge opens the menu of
 * that side, a fling back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundMenuGestureTest {

	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void tapOutsideEdgeDragAndFling() throws Exception {
		run.serve().start();
		run.awaitPage("index.html");
		run.awaitPage("menubar.html");
		run.serverSends("[{\"c\":\"setBackgroundMenu\",\"p\":{\"src\":\"sgapi:splash\",\"targetMenu\":\"primary\",\"defaultPresentationType\":\"backgroundLeft\"}},"
				+ "{\"c\":\"setBackgroundMenu\",\"p\":{\"src\":\"sgapi:menubar\",\"targetMenu\":\"secondary\",\"defaultPresentationType\":\"backgroundRight\"}}]");
		SGBackgroundMenu menu = menu();
		SGWebView primaryPage = run.awaitPage("splash.html");
		run.pageSends(primaryPage, "[{\"c\":\"setViewProperties\",\"p\":{\"backgroundMenuWidth\":\"200\"}}]");
		run.pageSends(run.pageView("menubar.html"), "[{\"c\":\"setViewProperties\",\"p\":{\"backgroundMenuWidth\":\"200\"}}]");
		run.frames(300);
		int width = menu.getWidth();
		// a web view takes the touches on its page; Robolectric's measures 0x0, so its container stands in
		((View) primaryPage.getParent()).setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});

		// a sideways drag from the middle of the screen stays with the page
		final int[] pageTouch = {-1};
		((View) run.pageView("index.html").getParent()).setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				pageTouch[0] = event.getActionMasked();
				return true;
			}
		});
		drag(menu, 50, 200, 100);
		assertEquals(MotionEvent.ACTION_UP, pageTouch[0]);
		assertNull(menu.activeLayout);

		// a tap beside the open menu closes it
		run.serverSends("[{\"c\":\"showBackgroundMenu\",\"p\":{\"targetMenu\":\"primary\",\"presentationType\":\"foregroundLeft\"}}]");
		run.frames(1000);
		assertTrue(menu.isMenuOpenFinished());
		drag(menu, 100, width - 20, width - 20);
		run.frames(1000);
		assertFalse(menu.isMenuOpenFinished() || menu.isMenuOpen());
		assertNull(menu.activeLayout);

		// a slow drag from the left edge opens the left menu in its default type
		drag(menu, 100, 2, 190);
		run.frames(1000);

		assertTrue(menu.isMenuOpenFinished() && menu.isMenuOpen());
		assertEquals(-200, menu.contentLayout.getScrollX());
		// a quick short fling back to the left on the menu closes it
		drag(menu, 10, 150, 70);
		run.frames(1000);
		assertFalse(menu.isMenuOpen());
		assertNull(menu.activeLayout);
		assertEquals(0, menu.contentLayout.getScrollX());

		// a drag from the right edge opens the right menu
		drag(menu, 100, width - 2, width - 190);
		run.frames(1000);
		assertTrue(menu.isMenuOpenFinished() && menu.isMenuOpen());
		assertEquals(200, menu.contentLayout.getScrollX());
	}

	/** A finger put down at fromX, moved in steps of stepMillis and lifted at toX; frames run between. */
	private void drag(View view, long stepMillis, int fromX, int toX) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		for (int i = 1; i <= 6; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
			int action = i < 6 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, fromX + (toX - fromX) * i / 6, 200, 0));
		}
		run.pump();
	}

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
