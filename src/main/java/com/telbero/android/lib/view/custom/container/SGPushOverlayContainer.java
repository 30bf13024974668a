package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbero.android.lib.LayoutResIds;
import com.telbero.android.lib.ViewResIds;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * SGPushOverlayContainer class.
 * <p>
 * <h1 style="color:red">DON'T MODIFY THIS CLASS!</h1>
 * 
 */
public class SGPushOverlayContainer extends RelativeLayout implements
		HtmlPatterns {

	private final String tag = getClass().getSimpleName();

	private Context context;

	private TextView loadingText;

	/**
	 * Reference to the activity.
	 */
	private SGActivityAbstract activity;

	ViewGroup parent;

	/**
	 * Constructor of class SGPushOverlayContainer.
	 * 
	 * @param context
	 */
	public SGPushOverlayContainer(Context context) {
		super(context);
		// A null context leaves the overlay empty; see init.
		init(context);
	}

	/**
	 * Constructor of class SGPushOverlayContainer.
	 * 
	 * @param context
	 * @param attrs
	 */
	public SGPushOverlayContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Constructor of class SGPushOverlayContainer.
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public SGPushOverlayContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Inflates the overlay layout and sets the loading text.
	 * 
	 * @param context
	 */
	private void init(Context context) {

		if (context != null) {

			Log.d(tag, "call init()");

			// get context
			this.context = context;

			// The text lookup below uses activity, so a context that is not an SGActivityAbstract
			// throws a NullPointerException there.
			if (context instanceof SGActivityAbstract) {
				activity = (SGActivityAbstract) context;
			}

			View
					.inflate(this.context,
							LayoutResIds.sg_push_notification_overlay, this);

			loadingText = (TextView) this
					.findViewById(ViewResIds.tvPushOverlayLoadingText);

			// set text
			loadingText.setText(activity.getLocalizedString("pushIsLoading"));
		}
	}

	/**
	 * Show the overlay.
	 */
	public final void show() {
		// The view is re-attached to the stored parent only when detached, which avoids adding it
		// twice and the exception that would cause.
		if (parent != null) {
			if (this.getParent() == null) {
				parent.addView(this);
			}
		}
		setVisibility(View.VISIBLE);
	}

	/**
	 * Runs a {@link PushOverlayRemover} on the UI thread (API 11 and newer).
	 */
	public final void removeOnUiThread() {
		// Below API 11 nothing is run.
		if (SGActivityAbstract.isSdkVersionAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
			activity.runOnUiThread(new PushOverlayRemover(this));
		}
	}
}
