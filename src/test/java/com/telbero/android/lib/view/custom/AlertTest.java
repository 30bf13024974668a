/*
 * Runs the app through AppRun against a test server that sends two showAlert commands at once. The
 * test checks the first alert's texts and buttons, clicks Yes, and sees the queued second alert
 * appear and then close on its 2-second timeout. It finishes with a third alert that Back
 * dismisses. alertView finds the shown alert through its header view, and buttons gathers every
 * Button under a view depth-first.
 */
package com.telbero.android.lib.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telbero.android.AppRun;
import com.telbero.android.app11919.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * showAlert with title, message, two buttons and a cancel button; a button runs its commands
 * and closes the alert; queued alerts show one after another; the timeout runs its commands; Back
 * dismisses the top one.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertTest {

	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void buttonsTimeoutQueueAndBack() throws Exception {
		run.serve().start();
		run.awaitPage("index.html");
		// The first alert's buttons each carry a full envelope as "sgcmd" while the cancel button
		// has none; the second alert has a 2-second timeout with its own commands.
		run.serverSends("[" + alert("First", ",\"message\":\"Pick one\",\"buttons\":[{\"title\":\"Yes\",\"sgcmd\":" + extern("yes")
				+ "},{\"title\":\"No\",\"sgcmd\":" + extern("no") + "}],\"cancelButton\":{\"title\":\"Cancel\"}")
				+ "," + alert("Second", ",\"timeout\":\"2\",\"sgcmdOnTimout\":" + extern("timeout")) + "]");
		// Advancing frames lets the alert be built and shown.
		run.frames(500);
		View first = alertView();
		assertEquals("First", text(first, R.id.tvAlertHeader));
		assertEquals("Pick one", text(first, R.id.tvAlertMessage));
		List<Button> buttons = buttons(first);
		assertEquals(3, buttons.size());
		// In depth-first order the cancel button comes before Yes and No.
		assertEquals("Cancel", buttons.get(0).getText().toString());
		assertEquals("Yes", buttons.get(1).getText().toString());
		assertEquals("No", buttons.get(2).getText().toString());

		// a button runs its commands and closes the alert; then the queued one shows
		buttons.get(1).performClick();
		// The Yes envelope's openPageExtern starts an activity with its URL.
		assertEquals("http://localhost/yes", shadowOf(run.activity).getNextStartedActivity().getDataString());
		run.frames(500);
		View second = alertView();
		assertEquals("Second", text(second, R.id.tvAlertHeader));

		// its timeout runs the timeout commands and closes it
		run.frames(2500);
		// The 2500 ms of frames pass the 2-second timeout by 500 ms.
		assertEquals("http://localhost/timeout", shadowOf(run.activity).getNextStartedActivity().getDataString());
		assertNull(alertView());

		// Back dismisses the alert on top
		run.serverSends("[" + alert("Third", "") + "]");
		run.frames(500);
		assertNotNull(alertView());
		run.activity.onBackPressed();
		run.frames(500);
		assertNull(alertView());
		// Back was used by the alert, so the activity itself is not finishing.
		assertEquals(false, run.activity.isFinishing());
	}

	private static String alert(String title, String more) {
		// more is inserted inside "p" and must start with a comma, or be empty.
		return "{\"c\":\"showAlert\",\"p\":{\"title\":\"" + title + "\"" + more + "}}";
	}

	private static String extern(String path) {
		// Builds a complete 1.1 envelope, the form a button's "sgcmd" takes.
		return "{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"openPageExtern\",\"p\":{\"src\":\"http://localhost/" + path + "\"}}]}";
	}

	private View alertView() {
		// Alerts are looked up in the decor view; the header's parent is the alert layout, and
		// null means no alert is shown.
		return run.activity.getWindow().getDecorView().findViewById(R.id.tvAlertHeader) == null ? null
				: (View) run.activity.getWindow().getDecorView().findViewById(R.id.tvAlertHeader).getParent();
	}

	private static String text(View layer, int id) {
		return ((TextView) layer.findViewById(id)).getText().toString();
	}

	private static List<Button> buttons(View view) {
		List<Button> found = new ArrayList<Button>();
		// Recursing through children in index order gives the buttons in layout order.
		if (view instanceof Button) {
			found.add((Button) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(buttons(((ViewGroup) view).getChildAt(i)));
			}
		}
		return found;
	}
}
