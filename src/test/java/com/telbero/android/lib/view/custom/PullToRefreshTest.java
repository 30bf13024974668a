/*
 * Simulates a downward drag on the SGSwipeToRefreshContainer that wraps the home page. The drag
 * must start a refresh, send a getPage for "index", load the page once more, and stop the spinner.
 * The pulls helper repeats the gesture on fresh containers holding a clickable child, built with
 * each constructor. loadsOf counts the loads recorded for one view.
 */
package com.telbero.android.lib.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telbero.android.AppRun;
import com.telbero.android.WebEngineShadow;
import com.telbero.android.lib.view.custom.container.SGSwipeToRefreshContainer;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pull-to-refresh: pulling the page down reloads it; the spinner stops once it has loaded. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void pullingThePageDownReloadsIt() throws Exception {
		run.serve().start();
		SGWebView page = run.awaitPage("index.html");
		run.settle(300);
		// Start-up requests are cleared, so awaitCommand finds the refresh's getPage.
		run.server.received.clear();
		SGSwipeToRefreshContainer refresh = (SGSwipeToRefreshContainer) page.getParent();
		// The load count before the pull, for comparison afterwards.
		int loads = loadsOf(page);

		long down = SystemClock.uptimeMillis();
		for (int i = 0; i <= 5; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Six events 20 ms apart: down at y=50, four moves 60 px apart, up at y=350, so a 300
			// px pull at x=160.
			refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, action, 160, 50 + 60 * i, 0));
		}
		assertTrue(refresh.isRefreshing());
		String getPage = run.awaitCommand("getPage");
		assertTrue(getPage, getPage.contains("\"src\":\"index\""));
		// Settling lets the reload finish, which stops refreshing.
		run.settle(500);
		assertEquals(loads + 1, loadsOf(page));
		assertFalse(refresh.isRefreshing());

		// over a child that takes the touch: built in code, a straight pull; inflated from a layout,
		// a pull that wobbles a little sideways
		assertTrue(pulls(new SGSwipeToRefreshContainer(run.activity), 0));
		assertTrue(pulls(new SGSwipeToRefreshContainer(run.activity, null), 2));
	}

	private boolean pulls(SGSwipeToRefreshContainer refresh, int sideways) {
		View content = new View(run.activity);
		// A clickable child takes touches itself, so the container has to intercept the drag to
		// refresh.
		content.setClickable(true);
		refresh.addView(content);
		// The listener is left empty; only isRefreshing is checked.
		refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
			}
		});
		// The container is attached at 320×400 and the frames lay it out before touches arrive.
		run.activity.addContentView(refresh, new ViewGroup.LayoutParams(320, 400));
		run.frames(100);
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i <= 5; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// x grows by sideways per step: with 2 it ends 10 px right of the start; with 0 the
			// pull is straight.
			refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, action, 160 + sideways * i, 50 + 60 * i, 0));
		}
		return refresh.isRefreshing();
	}

	private int loadsOf(View view) {
		int count = 0;
		for (WebEngineShadow.Call call : run.loads) {
			// Only loads into this view count.
			count += call.view == view ? 1 : 0;
		}
		return count;
	}
}
