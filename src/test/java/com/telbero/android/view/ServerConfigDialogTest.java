package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import apiserver.ApiServer;

import com.telbero.android.AppRun;
import com.telbero.android.lib.ViewResIds;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.serverconfig.ServerConfigDialog;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The server-config dialog, shown on the started activity as a debug build shows it (the
 * tests run on the main resources, where R.bool.debug is false). Nothing listens at R.string.apiUrl,
 * so the app connects only to the server typed into the dialog. As in a debug start, no page is
 * open when Cancel is pressed.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigDialogTest {

	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void confirmConnectsToTheTypedServerAndCancelLeaves() throws Exception {
		run.start();
		// a server that answers nothing (no files): what it receives shows where the app connects
		run.server = new ApiServer(0, new File("stubs/site/none"));
		String url = "http://127.0.0.1:" + run.server.getPort() + "/api/";

		// a malformed or blank URL is refused
		for (String bad : new String[] {"http://bad url", " "}) {
			Dialog dialog = show();
			type(dialog, ViewResIds.etApiServerUrl, bad);
			dialog.findViewById(ViewResIds.btnConfirmInput).performClick();
			assertEquals("http://localhost:8080/api/", SGActivityAbstract.getApiUrl());
			assertTrue(ShadowToast.showedToast("the given url is invalid: '" + bad + "'"));
		}
		assertEquals(1, run.activity.getPersistentInt("show_server_config_dialog"));

		Dialog dialog = show();
		type(dialog, ViewResIds.etApiServerUrl, url);
		type(dialog, ViewResIds.etAppIdentifier, "4711");
		((CheckBox) dialog.findViewById(ViewResIds.cbSaveConfig)).setChecked(true);
		dialog.findViewById(ViewResIds.btnConfirmInput).performClick();
		run.pump();
		assertFalse(dialog.isShowing());
		assertEquals(url, SGActivityAbstract.getApiUrl());
		awaitAppStart("\"appIdentifier\":\"4711\"");
		// saved, and "save" makes the next start skip the dialog
		assertEquals(url, run.activity.getPersistentString("sg_api_server_url"));
		assertEquals("4711", run.activity.getPersistentString("sg_app_identifier"));
		assertEquals(0, run.activity.getPersistentInt("show_server_config_dialog"));

		// a confirm starts the app again: appStart carries the auto-login key the server set
		run.serverSends("[{\"c\":\"setAutologinKey\",\"p\":{\"key\":\"k1\"}}]");
		show().findViewById(ViewResIds.btnConfirmInput).performClick();
		awaitAppStart("\"autologinKey\":\"k1\"");

		dialog = show();
		dialog.findViewById(ViewResIds.btnCancelInput).performClick();
		assertTrue(run.activity.isFinishing());
	}

	private void awaitAppStart(String part) throws InterruptedException {
		while (!run.awaitCommand("appStart").contains(part)) {
			// an earlier appStart, held while no server answered
		}
	}

	private Dialog show() {
		new ServerConfigDialog().show(run.activity.getSupportFragmentManager(), "SGServerConfigDialog");
		run.pump();
		return ShadowDialog.getLatestDialog();
	}

	private static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}
}
