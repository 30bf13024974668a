package com.telbero.android.lib.view.custom.container;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.Window;
import android.widget.ImageView;

import com.telbero.android.lib.view.SGActivityAbstract;

import java.lang.ref.SoftReference;

/**
 * thread to do the scaling of the splashscreen image
 */
final class SplashImageScaler implements Runnable {

	private SGSplashScreenContainer container;
	
	SplashImageScaler(SGSplashScreenContainer container) {
		this.container = container;
	}
	
	
	@Override
	public final void run() {
		Rect rectangle = new Rect();
		Window window = container.activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		// The top of the visible frame equals the height of the status bar.
		int statusBarHeight = rectangle.top;
		int titleBarHeight = window.findViewById(Window.ID_ANDROID_CONTENT).getTop() - statusBarHeight;
		// This builder is created and thrown away; it has no effect.
		new StringBuilder("statusBar/height= ").append(statusBarHeight).append(" , titleBar/height = ").append(titleBarHeight);
		container.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		// decode splash screen image and scale according to actual screen height 
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at the file's own pixel size, with no density scaling and no subsampling.
		options.inScaled = false;
		options.inSampleSize = 1;
		SoftReference<Bitmap> splashImage = new SoftReference<Bitmap>(BitmapFactory.decodeResource(container.getResources(), container.splashResId, options));

		// get image dimensions
		int bitmapWidth = splashImage.get().getWidth();
		int bitmapHeight = splashImage.get().getHeight();
		
		// get screen height
		float screenHeight = SGActivityAbstract.deviceHeight - statusBarHeight - titleBarHeight;
		float screenTofullScale;

		// The image is scaled to the visible height. Example: 1000 px tall image, 800 px visible:
		// 0.8. 600 px image, 800 px visible: 1.33, so a shorter image is scaled up.
		if (bitmapHeight > screenHeight) {
			// image is higher than screen => scale down image to fit visible screen area
			screenTofullScale = screenHeight / (float) bitmapHeight;
		} else {
			// image is not higher than visible screen => scale up image to fill visible screen area
			screenTofullScale = screenHeight / (float) bitmapHeight;
		}
		
		// scaled image dimensions
		int scaledImageWidth = Math.round(screenTofullScale * bitmapWidth);
		int scaledImageHeight = Math.round(screenTofullScale * bitmapHeight);

		// scale splashscreen image
		splashImage = new SoftReference<Bitmap>(Bitmap.createScaledBitmap(splashImage.get(), scaledImageWidth, scaledImageHeight, true));
		scaledImageWidth = splashImage.get().getWidth();
		scaledImageHeight = splashImage.get().getHeight();

		// crop image horizontally, if it is wider than screen  
		int cropWidth = scaledImageWidth - SGActivityAbstract.displayWidth;
		int xOffset = 0;
		if (cropWidth > 0) {
			// Takes half of the excess off each side. Example: 900 − 720 = 180 gives xOffset 90
			// and a width of 720.
			xOffset = cropWidth / 2;
			splashImage = new SoftReference<Bitmap>(Bitmap.createBitmap(splashImage.get(), Math.round(xOffset), 0, scaledImageWidth - Math.round(2 * xOffset), scaledImageHeight));
			// These results are not used.
			splashImage.get().getWidth();
			splashImage.get().getHeight();
		}
		
		container.imageView.setImageBitmap(splashImage.get());
	}

}
