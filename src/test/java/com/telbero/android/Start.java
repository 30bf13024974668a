package com.telbero.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start here (README): runs the app under Robolectric against the API server already
 * listening on R.string.apiUrl (the stand-in: java stubs/apiserver/ApiServer.java 8080 stubs/site)
 * for -Dstart.seconds (default 60), printing each page it loads and each event it sends into a
 * page, and saves the screen to target/screen.png at the end (Robolectric's WebView draws nothing,
 * so the native views show, the pages don't). Not a test: surefire runs it only when named
 * (-Dtest=Start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * Robolectric ends a view animation by itself and clears it; a view removed at that end stays
	 * among its parent's disappearing children, drawn for ever. A device's draw lets it go.
	 */
	private static void endDisappearedViews(View view) throws Exception {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Reflection on a hidden field throws NoSuchFieldException if the platform's ViewGroup
			// has no such field.
			Field field = ViewGroup.class.getDeclaredField("mDisappearingChildren");
			field.setAccessible(true);
			List<?> disappearing = (List<?>) field.get(group);
			if (disappearing != null) {
				for (Iterator<?> children = disappearing.iterator(); children.hasNext(); ) {
					// Children still animating are kept; only those whose animation was cleared
					// are let go.
					if (((View) children.next()).getAnimation() == null) {
						children.remove();
					}
				}
			}
			for (int i = 0; i < group.getChildCount(); i++) {
				endDisappearedViews(group.getChildAt(i));
			}
		}
	}

	@Test
	public void run() throws Exception {
		AppRun run = new AppRun();
		run.start();
		// start.seconds is in seconds; the default 60 gives 60000 ms.
		long end = System.currentTimeMillis() + 1000L * Long.getLong("start.seconds", 60L);
		int loads = 0;
		int scripts = 0;
		View screen = run.activity.getWindow().getDecorView();
		// At least 1x1, because a decor with no size yet would make createBitmap throw. The size
		// is fixed here and does not follow later resizes.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
		// The loop also ends once the activity is finishing.
		while (System.currentTimeMillis() < end && !run.activity.isFinishing()) {
			run.settle(250);
			// the display draws the window, which moves its animations on
			endDisappearedViews(screen);
			bitmap.eraseColor(Color.BLACK);
			screen.draw(new Canvas(bitmap));
			// The counters carry over between rounds, so each page and event is printed once.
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
		FileOutputStream out = new FileOutputStream("target/screen.png");
		// Only the last drawn screen is saved; PNG is lossless, so the quality value has no
		// effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen saved to target/screen.png");
		run.stop();
	}
}
