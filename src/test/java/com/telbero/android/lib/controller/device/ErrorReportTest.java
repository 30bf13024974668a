package com.telbero.android.lib.controller.device;

import static org.junit.Assert.assertTrue;


import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.telbero.android.AppRun;
import com.telbero.android.lib.controller.CrashReporter;
import com.telbero.android.lib.controller.ErrorReporter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Error and crash reports are posted to the log endpoints through SecureHttpClient (which
 * loads its key store); a crash without a message is reported too. The endpoints point at a log
 * server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

	private final AppRun run = new AppRun();
	private final BlockingQueue<String> posts = new LinkedBlockingQueue<String>();
	private HttpServer logs;

	@After
	public void tearDown() {
		run.stop();
		if (logs != null) {
			logs.stop(0);
		}
	}

	@Test
	public void errorsAndCrashesArePosted() throws Exception {
		String endpoint = startLogServer();
		run.serve().start();
		run.awaitPage("index.html");
		ErrorReporter.getInstance(run.activity).setSource(endpoint + "error");
		CrashReporter.getInstance(run.activity).setEndpoint(endpoint + "crash");

		// an error: registerEvents needs a page, the server's is reported
		run.serverSends("[{\"c\":\"registerEvents\",\"p\":{\"events\":[\"x\"]}}]");
		String error = posts.poll(10, TimeUnit.SECONDS);
		assertTrue(error, error.startsWith("POST /applog/error?"));
		for (String field : new String[] {"errorDescription=The SGCommand 'registerEvents' can only be called from a WebView.",
				"apiPath=http://localhost:8080/api/", "appIdentifier=11919", "appVersion=1.0", "codebase=1.1.5",
				"libVersion=1.1", "interfaceType=phone", "platform=android", "deviceId=a1b2c3", "timestamp="}) {
			assertTrue(field, error.contains(field));
		}

		// a crash in any thread: the handler the app installed posts it with its stack trace, and
		// has sent it before handing on to the default handler (which may end the process)
		crash(new IllegalStateException("boom"));
		String report = posts.poll();
		assertTrue(report, report.startsWith("POST /applog/crash?"));
		assertTrue(report, report.contains("errorClass=IllegalStateException") && report.contains("errorDescription=boom"));
		assertTrue(report, report.contains("\njava.lang.IllegalStateException: boom\n\tat "));

		crash(new UnsupportedOperationException());
		report = posts.poll(10, TimeUnit.SECONDS);
		assertTrue(report, report != null && report.contains("errorClass=UnsupportedOperationException"));
	}

	private static void crash(final RuntimeException e) throws InterruptedException {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				throw e;
			}
		});
		thread.start();
		thread.join();
	}

	/** A log server on this machine: each request as "METHOD decoded-uri", a newline, the body. */
	private String startLogServer() throws IOException {
		logs = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		logs.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
				posts.add(exchange.getRequestMethod() + " " + URLDecoder.decode(exchange.getRequestURI().toString(), "utf-8")
						+ "\n" + body.toString("utf-8"));
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			}
		});
		logs.start();
		return "http://localhost:" + logs.getAddress().getPort() + "/applog/";
	}
}
