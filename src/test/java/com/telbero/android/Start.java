package com.telbero.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start here (README): runs the app under Robolectric against the API server already
 * listening on R.string.apiUrl (the stand-in: java stubs/apiserver/ApiServer.java 8080 stubs/site)
 * for -Dstart.seconds (default 60), printing each page it loads and each event it sends into a
 * page, and saves the screen to target/screen.png at the end. Not a test: surefire runs it only when
 * named (-Dtest=Start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void run() throws Exception {
		AppRun run = new AppRun();
		run.start();
		long end = System.currentTimeMillis() + 1000L * Long.getLong("start.seconds", 60L);
		int loads = 0;
		int scripts = 0;
		while (System.currentTimeMillis() < end && !run.activity.isFinishing()) {
			run.settle(250);
			for (; loads < run.loads.size(); loads++) {
				System.out.println("page   " + run.loads.get(loads).url);
			}
			for (; scripts < run.scripts.size(); scripts++) {
				String script = run.scripts.get(scripts).data;
				if (script.contains("SGEvent.__call(")) {
					System.out.println("event  " + script.substring(script.indexOf("SGEvent.__call(")));
				}
			}
		}
		View screen = run.activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen saved to target/screen.png");
		run.stop();
	}
}
