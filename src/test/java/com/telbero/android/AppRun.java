package com.telbero.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import apiserver.ApiServer;

import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGStartupPage;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

/**
 * One run of the program under Robolectric against the stand-in API server (R.string.apiUrl,
 * localhost:8080): it starts the app from its launcher and plays the web engine. For each page the
 * app loads it calls the view's WebViewClient onPageStarted/onPageFinished, answers the page-library
 * check, and sends {c:"onload"} for pages carrying the library, as the site's lib.js does. Events
 * the app sends into pages ({@code SGEvent.__call(...)}) are kept per view.
 *
 * The program keeps its controllers in statics, so each test class that starts it runs in a JVM
 * of its own (surefire reuseForks=false) and holds one app run.
 */
public final class AppRun {

	/**
	 * This must match the port in R.string.apiUrl, since the app connects there and serve()
	 * listens here.
	 */
	public static final int PORT = 8080;
	/**
	 * This is the prefix of the page-library check; playEngine answers only scripts that start
	 * with it.
	 */
	public static final String LIB_CHECK = "document.getElementById('libshopgate')";

	public ApiServer server;
	public ActivityController<SGActivitySmartphone> controller;
	public SGActivitySmartphone activity;
	/** Every script the app ran in a page, with its view, in order. */
	public final List<WebEngineShadow.Call> scripts = new ArrayList<WebEngineShadow.Call>();
	/** Every page load the app asked for, with its view, in order. */
	public final List<WebEngineShadow.Call> loads = new ArrayList<WebEngineShadow.Call>();

	/** Starts the stand-in API server on the site folder of stubs/. */
	public AppRun serve() throws Exception {
		return serve(new File("stubs/site"));
	}

	public AppRun serve(File folder) throws Exception {
		server = new ApiServer(PORT, folder);
		return this;
	}

	/** Starts the program from its launcher, as the device does. */
	public SGActivitySmartphone start() {
		return start(null);
	}

	/** Starts the program with extras on the main activity's intent (e.g. a push notification id). */
	public SGActivitySmartphone start(Intent extras) {
		Intent intent = launch();
		if (extras != null) {
			intent.putExtras(extras);
		}
		// setup() runs create, start, resume and visible; pump then lets the first pages load.
		controller = Robolectric.buildActivity(SGActivitySmartphone.class, intent).setup();
		activity = controller.get();
		pump();
		return activity;
	}

	/** Runs the launcher, SGStartupPage; returns the intent of the main activity it started. */
	public static Intent launch() {
		// a device always has its id; Robolectric's has none
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		SGStartupPage startup = Robolectric.buildActivity(SGStartupPage.class).setup().get();
		// The startup page's intent is only recorded, not run, so the caller builds the main
		// activity from it.
		return shadowOf(startup).getNextStartedActivity();
	}

	/** Runs the UI thread and the web engine until nothing more happens. */
	public void pump() {
		// Capped at 100 rounds so a page that keeps loading or scripting cannot hang a test; it
		// then returns without error.
		for (int round = 0; round < 100; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!playEngine()) {
				return;
			}
		}
	}

	/** Pumps until the server has received the named command; returns its JSON line. */
	public String awaitCommand(String name) throws InterruptedException {
		// The timeout is 15 s of wall time.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			tick();
			// Polling removes each line, so lines that do not match are lost for later calls.
			String line = server.received.poll(30, TimeUnit.MILLISECONDS);
			if (line != null && line.contains("\"c\":\"" + name + "\"")) {
				return line;
			}
		}
		throw new AssertionError("the server did not receive " + name);
	}

	/**
	 * Lets the program run for a while: the socket threads deliver what the server sent, and the
	 * UI thread's clock (animations, timers) moves on with real time.
	 */
	public void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			tick();
		}
		pump();
	}

	/** Pumps, then lets 20 ms pass for the socket threads and on the UI thread's clock. */
	public void tick() throws InterruptedException {
		pump();
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Lets time pass frame by frame; each frame the window is drawn, as the display does, so scrollers move on. */
	public void frames(long millis) {
		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor's size; a decor not yet laid out has width 0, and
		// createBitmap then throws.
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		// One frame is 16 ms, about 60 per second; 100 ms gives 7 frames.
		for (long t = 0; t < millis; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			pump();
			decor.draw(canvas);
		}
	}

	/** Pumps until the view has received the named event; returns the script that carried it. */
	public String awaitEvent(WebView view, String name) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Checked before the first tick, so an event already sent returns at once.
			pump();
			// Every kept script is searched, so an earlier event of the same name also matches;
			// clear scripts first to wait for a new one.
			String script = lastEvent(view, name);
			if (script != null) {
				return script;
			}
			tick();
		}
		throw new AssertionError("no " + name + " event reached the page");
	}

	/** The last script that carried the named event into the view, or null. */
	public String lastEvent(WebView view, String name) {
		String found = null;
		for (WebEngineShadow.Call call : scripts) {
			// A null view matches any view. The closing quote after the name keeps "cart" from
			// matching "cartChanged".
			if ((view == null || call.view == view) && call.data.contains("SGEvent.__call(\"" + name + "\"")) {
				found = call.data;
			}
		}
		return found;
	}

	/** The view that last loaded the given file of the site (e.g. "index.html"), or null. */
	public SGWebView pageView(String file) {
		SGWebView found = null;
		for (WebEngineShadow.Call call : loads) {
			// Matching on "/" + file keeps "index.html" from matching "myindex.html".
			if (call.view instanceof SGWebView && call.url != null && call.url.endsWith("/" + file)) {
				found = (SGWebView) call.view;
			}
		}
		return found;
	}

	/** Pumps until a view has loaded the given file of the site. */
	public SGWebView awaitPage(String file) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			pump();
			SGWebView view = pageView(file);
			if (view != null) {
				return view;
			}
			tick();
		}
		throw new AssertionError("page " + file + " was not loaded");
	}

	/** Sends what a page's script sends: commands through an sgcmd: URL. */
	public void pageSends(WebView view, String cmdsJson) {
		// The whole envelope, in the same 1.1 form serverSends uses, is URL-encoded after sgcmd:.
		String url = "sgcmd:" + Uri.encode("{\"ver\":\"1.1\",\"cmds\":" + cmdsJson + "}");
		// This goes straight to the view's client, as the engine does for a link; the view must
		// already have a WebViewClient.
		client(view).shouldOverrideUrlLoading(view, url);
		pump();
	}

	/** Sends a command envelope from the server to the app and lets it run. */
	public void serverSends(String cmdsJson) throws InterruptedException {
		server.send("{\"ver\":\"1.1\",\"cmds\":" + cmdsJson + "}");
		// The 300 ms gives the socket threads time to deliver the envelope to the app.
		settle(300);
	}

	public static WebViewClient client(WebView view) {
		return ((WebEngineShadow) Shadow.extract(view)).getWebViewClient();
	}

	/** Ends the run: the activity is destroyed and the server stopped. */
	public void stop() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		if (server != null) {
			server.stop();
		}
	}

	private boolean playEngine() {
		List<WebEngineShadow.Call> newLoads;
		List<WebEngineShadow.Call> newScripts;
		// Copied and cleared under the lock the shadow writes with, so calls made while playing
		// wait for the next round.
		synchronized (WebEngineShadow.loads) {
			newLoads = new ArrayList<WebEngineShadow.Call>(WebEngineShadow.loads);
			newScripts = new ArrayList<WebEngineShadow.Call>(WebEngineShadow.scripts);
			WebEngineShadow.loads.clear();
			WebEngineShadow.scripts.clear();
		}
		// Loads are played before scripts of the same round, so a check script finds its page's
		// load in loads.
		for (WebEngineShadow.Call load : newLoads) {
			loads.add(load);
			WebViewClient client = client(load.view);
			if (client != null) {
				// Started and finished at once, with no favicon; a page is never seen half-loaded.
				client.onPageStarted(load.view, load.url, null);
				client.onPageFinished(load.view, load.url);
			}
		}
		for (WebEngineShadow.Call script : newScripts) {
			scripts.add(script);
			if (script.callback != null && script.data.startsWith(LIB_CHECK)) {
				boolean hasLib = hasLib(script.view);
				// The answer is JSON: a quoted string when the library is there, the literal null
				// otherwise.
				script.callback.onReceiveValue(hasLib ? "\"lib.js\"" : "null");
				if (hasLib) {
					// pageSends pumps again, so playEngine can run nested inside pump.
					pageSends(script.view, "[{\"c\":\"onload\",\"p\":{}}]");
				}
			}
		}
		// False when this round brought nothing new, which ends pump.
		return !newLoads.isEmpty() || !newScripts.isEmpty();
	}

	private boolean hasLib(WebView view) {
		// Newest first, only the view's latest load counts; a loadUrl load has no data and so
		// counts as no library.
		for (int i = loads.size() - 1; i >= 0; i--) {
			if (loads.get(i).view == view) {
				String data = loads.get(i).data;
				return data != null && data.contains("id=\"libshopgate\"");
			}
		}
		return false;
	}
}
