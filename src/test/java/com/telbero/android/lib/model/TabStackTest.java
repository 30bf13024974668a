/*
 * Builds TabStacks of Page fragments that log releaseIfStopped as "release" and stopAndRelease as
 * "reset" into the shared calls list. Each test then checks which pages a stack operation touches
 * and which pages remain in the stack.
 */
package com.telbero.android.lib.model;

import static org.junit.Assert.assertEquals;

import com.telbero.android.lib.view.SGFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page rules of a tab's stack: which pages are kept, released and reset. */
@RunWith(RobolectricTestRunner.class)
public class TabStackTest {

	/**
	 * JUnit makes a new instance per test, so the list starts empty in each; within a test it is
	 * cleared between phases.
	 */
	private final List<String> calls = new ArrayList<String>();

	/** A page that notes its release (releaseIfStopped) and reset (stopAndRelease). */
	private final class Page extends SGFragment {
		private final String name;

		Page(String name) {
			this.name = name;
		}

		@Override
		public void releaseIfStopped() {
			calls.add("release " + name);
		}

		@Override
		public void stopAndRelease() {
			calls.add("reset " + name);
		}
	}

	private TabStack stack(String... names) {
		TabStack stack = new TabStack("main");
		for (String name : names) {
			stack.push(new Page(name));
		}
		return stack;
	}

	@Test
	public void releaseSparesTheTopPagesUpToTheKeptCount() {
		TabStack stack = stack("a", "b", "c", "d", "e");
		stack.releaseFragments(2);
		// Five pages with two kept: the bottom three are released, bottom first, and the top pages
		// d and e are spared.
		assertEquals(Arrays.asList("release a", "release b", "release c"), calls);
		calls.clear();
		stack.releaseFragments(8);
		assertEquals(0, calls.size());
		// A kept count above the size releases nothing, and releasing never removes pages, so the
		// size stays 5.
		assertEquals(5, stack.size());
	}

	@Test
	public void flushPopToRootAndClearResetTheDroppedPages() {
		TabStack stack = stack("a", "b", "c");
		SGFragment top = stack.peek();
		// flushTab keeps only the given page and resets every page below it.
		stack.flushTab(top);
		assertEquals(Arrays.asList("reset a", "reset b"), calls);
		// TabStack compares equal to a plain list, so its remaining contents can be checked this
		// way.
		assertEquals(Arrays.asList(top), stack);

		calls.clear();
		stack = stack("a", "b", "c");
		SGFragment root = stack.firstElement();
		// popTabToRoot keeps the root and resets the pages above it, bottom first.
		stack.popTabToRoot(root);
		assertEquals(Arrays.asList("reset b", "reset c"), calls);
		assertEquals(Arrays.asList(root), stack);

		calls.clear();
		stack = stack("a", "b");
		stack.clearStack();
		assertEquals(Arrays.asList("reset a", "reset b"), calls);
		assertEquals(0, stack.size());
	}
}
