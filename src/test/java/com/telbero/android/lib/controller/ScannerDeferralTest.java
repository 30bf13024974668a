package com.telbero.android.lib.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.telbero.android.lib.controller.Interface.ISGCommandHandler;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandlerGeneral;
import com.telbero.android.lib.model.CommandParsingTest;
import com.telbero.android.lib.model.commands.SGCommands;
import com.telbero.android.lib.view.SGScannerActivity;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** While the scanner is the visitor only scanner commands run; the others wait for reset(). */
@RunWith(RobolectricTestRunner.class)
public class ScannerDeferralTest {

	@Test
	public void otherCommandsWaitForTheScannerToCloseAndRunOnce() throws Exception {
		SGScannerActivity scanner = Robolectric.buildActivity(SGScannerActivity.class).get();
		ErrorReporter.getInstance(scanner);
		List<String> visits = new ArrayList<String>();

		// while the scanner shows: its own commands and the dataResponse feeding its page run at once
		// (each complains of the view it was given), the others wait
		ISGCommandHandler handler = SGCommandHandlerGeneral.getInstanceByVersion(scanner, "1.1");
		handler.handle(null, new SGCommands("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"onload\"},{\"c\":\"startScanner\"},"
				+ "{\"c\":\"broadcastEvent\",\"p\":{\"event\":\"e\"}}]}"));
		handler.handle(new SGWebView(scanner), new SGCommands("{\"ver\":\"1.1\",\"cmds\":[{\"c\":\"dataResponse\",\"p\":{\"status\":\"200\"}}]}"));
		assertTrue(logged("'startScanner' can only be called from a WebView"));
		assertTrue(logged("'dataResponse' can not be called from a WebView"));

		// the main activity comes back: the waiting commands run in order, once
		ISGCommandHandler main = SGCommandHandlerGeneral.getInstance(CommandParsingTest.recorder(visits));
		assertSame(handler, main);
		main.reset();
		assertEquals("[visitOnload, visitBroadcastEvent]", visits.toString());
		main.reset();
		assertEquals(2, visits.size());
	}

	private static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg != null && item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
