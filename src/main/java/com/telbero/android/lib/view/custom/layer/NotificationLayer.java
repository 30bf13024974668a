/*
 * Shows web content as an animated notification overlay on top of an activity. The constructor
 * places the content wrapper below the status bar according to the Transition. It then moves the
 * shared SGWebView obtained from LayerQueue into that wrapper. show() registers this layer as the
 * view's listener, starts loading and builds the animations; onWebViewLoaded then plays them and
 * starts an optional auto-hide timer. provokeDismiss() plays the hide animations. The Show/Hide
 * listener classes flip animatingIn and animatingOut and finish through dismiss(), which detaches
 * the web view and cancels the timer.
 */
package com.telbero.android.lib.view.custom.layer;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.telbero.android.lib.AnimationResIds;
import com.telbero.android.lib.LayoutResIds;
import com.telbero.android.lib.ViewResIds;
import com.telbero.android.lib.controller.Interface.ControllerMarker;
import com.telbero.android.lib.controller.Interface.WebViewListener;
import com.telbero.android.lib.controller.LayerQueue;
import com.telbero.android.lib.menu.Transition;
import com.telbero.android.lib.model.commands.SGCommand;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;

public final class NotificationLayer extends AbstractLayer implements ControllerMarker, WebViewListener
{
	/**
	 * Package-private so the animation runnables can fire lifecycle events on it.
	 */
	SGWebView webView;

	private Transition presentation;
	private ViewGroup contentWrapper;
	private CountDownTimer autoHideTimer;
	/**
	 * A value of zero or below turns auto-hide off; see onWebViewLoaded.
	 */
	private float displaySeconds = -1.0F;
	/**
	 * Scales the 300 ms animation duration; a value of zero or below falls back to a factor of 1.
	 */
	private float durationFactor = -1.0F;
	private String url;
	private String content;
	private String baseUrl;
	private JSONObject params;
	private Animation contentShowAnimation;
	private Animation contentHideAnimation;

	public NotificationLayer(SGActivityAbstract activity, Transition presentation, String url, String content, JSONObject params, String baseUrl,
		float displaySeconds, float durationFactor)
	{
		super(activity, LayoutResIds.sg_layer_notification);
		this.presentation = presentation;
		this.url = url;
		this.content = content;
		this.params = params;
		this.baseUrl = baseUrl;
		this.displaySeconds = displaySeconds;
		this.durationFactor = durationFactor;

		this.contentWrapper = (ViewGroup) layerView.findViewById(ViewResIds.rlContentWrapper);

		// Looks up the system status bar height so the content starts below it; if the resource is
		// missing (id 0) the margin is 0.
		int resourceId = this.activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		int height =(resourceId > 0 ? this.activity.getResources().getDimensionPixelSize(resourceId) : 0);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentWrapper.getLayoutParams();
		layoutParams.topMargin = height;

		// Each named presentation centres the wrapper horizontally; only the push presentations
		// also anchor it to the bottom or top edge.
		switch (this.presentation)
		{
			case PRESENTATION_CENTERED_FADE:
			{
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				break;
			}
			case PRESENTATION_LEFT_TO_RIGHT:
			{
				//animation from: left -> right
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				break;
			}
			case PRESENTATION_TOP_TO_BOTTOM:
			{
				//animation from: top -> bottom
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				break;
			}
			case PRESENTATION_PUSH_BOTTOM:
			{
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				//animation from: bottom -> top
				//presentation position = anchor-bottom
				break;
			}
			case PRESENTATION_PUSH_TOP:
			{
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				//animation from: top -> bottom
				//presentation position = anchor-top
				break;
			}
			default:
				break;
		}

		this.webView = LayerQueue.getInstance(this.activity).getWebViewBySource(this.url);
		// A view can have only one parent, and the shared web view may still sit in another one,
		// so it is detached before being added here.
		if (this.webView.getParent() != null)
		{
			((ViewGroup)this.webView.getParent()).removeView(this.webView);
		}
		if (this.webView.getParent() == null)
		{
			contentWrapper.addView(this.webView);
		}
	}

	@Override
	public final void onWebViewLoaded(SGWebView webView)
	{
		// The content animation is only created in show(), so a load that finishes before show()
		// has run does nothing.
		if (webView != null && contentShowAnimation != null && showAnimation != null && activity != null && !activity.isFinishing())
		{
			webView.requestWebViewSize(true);
			webView.fireIntegerEvent("viewWillAppear", Integer.valueOf(1));

			layerView.setVisibility(View.VISIBLE);
			contentWrapper.startAnimation(contentShowAnimation);
			layerView.startAnimation(showAnimation);

			// Example: displaySeconds 2.5 gives 2500 ms and an interval of 2501 ms, which is
			// longer than the whole countdown, so the timer just waits and then calls onFinish.
			boolean autoHide = (this.displaySeconds > 0.0F);
			if (autoHide)
			{
				long millisInFuture = (long) (this.displaySeconds * 1000.0F);
				final long countDownInterval = millisInFuture + 1L;
				// Cancels any earlier timer so that a repeated load does not leave two timers,
				// each of which would trigger a dismissal.
				if (this.autoHideTimer != null)
				{
					this.autoHideTimer.cancel();
					this.autoHideTimer = null;
				}
				this.autoHideTimer = new LayerAutoHideTimer(this, millisInFuture, countDownInterval).start();
			}

			if (this.params != null)
			{
				webView.sendTemplateContentUpdate(this.params);
			}
		}
	}

	/**
	 * Builds the animations here, so onWebViewLoaded has no effect until this has run.
	 */
	@Override
	public final void show()
	{
		super.show();

		// If show() is called while the show animation is still running, or on a finishing
		// activity, the layer is torn down instead.
		if (this.animatingIn || activity.isFinishing())
		{
			dismiss();
			return;
		}

		if (this.webView != null)
		{
			this.webView.addHttpErrorListener(this);
			this.webView.addLoadListener(this);
			this.webView.addPageListener(this);
		}

		// Source priority: an API url loaded through the activity, then inline HTML with its base
		// url, then the url loaded directly.
		if (activity.isApiUrl(this.url))
		{
			activity.loadPageInView(this.webView, this.url);
		}
		else if (SGCommand.areValidAttributeValues(this.content, this.baseUrl))
		{
			this.webView.loadDataWithBaseURL(this.baseUrl, this.content, "text/html", "utf-8", null);
		}
		else if (SGCommand.isValidAttributeValue(this.url))
		{
			this.webView.loadUrl(this.url);
		}
		// The factor becomes durationFactor when that value is positive, and stays 1.0 otherwise.
		double animationFactor = 1.0D;
		if ((this.durationFactor > 0.0F) && ((animationFactor = this.durationFactor) < 0.0D))
		{
			animationFactor = 1.0D;
		}
		// Pairs an entry animation with an exit animation for each presentation; unknown values
		// fall back to fading.
		switch (this.presentation)
		{
			case PRESENTATION_CENTERED_FADE:
			{
				this.contentShowAnimation = AnimationUtils.loadAnimation(activity, AnimationResIds.sg_fade_in);
				this.contentHideAnimation = AnimationUtils.loadAnimation(activity, AnimationResIds.sg_fade_out);
				break;
			}
			case PRESENTATION_LEFT_TO_RIGHT:
			{
				this.contentShowAnimation = AnimationUtils.loadAnimation(activity, AnimationResIds.sg_slide_in_left);
				this.contentHideAnimation = AnimationUtils.loadAnimation(activity, AnimationResIds.sg_slide_out_right);
				break;
			}
			case PRESENTATION_TOP_TO_BOTTOM:
			{
				this.contentShowAnimation = AnimationUtils.loadAnimation(activity, AnimationResIds.sg_pull_down_in);
				this.contentHideAnimation = AnimationUtils.loadAnimation(activity, AnimationResIds.sg_pull_down_out);
				break;
			}
			case PRESENTATION_PUSH_BOTTOM:
			{
				this.contentShowAnimation = AnimationUtils.loadAnimation(activity, AnimationResIds.sg_push_up_in);
				this.contentHideAnimation = AnimationUtils.loadAnimation(activity, AnimationResIds.sg_pull_down_out);
				break;
			}
			case PRESENTATION_PUSH_TOP:
			{
				this.contentShowAnimation = AnimationUtils.loadAnimation(activity, AnimationResIds.sg_pull_down_in);
				this.contentHideAnimation = AnimationUtils.loadAnimation(activity, AnimationResIds.sg_push_up_out);
				break;
			}
			default:
			{
				this.contentShowAnimation = AnimationUtils.loadAnimation(activity, AnimationResIds.sg_fade_in);
				this.contentHideAnimation = AnimationUtils.loadAnimation(activity, AnimationResIds.sg_fade_out);
				break;
			}
		}
		// Example: a factor of 0.5 gives 150 ms. The content and layer animations share this
		// duration so they end together.
		long animationDuration = (long) (300.0D * animationFactor);
		this.contentShowAnimation.setDuration(animationDuration);
		this.contentHideAnimation.setDuration(animationDuration);
		this.showAnimation.setDuration(animationDuration);
		this.hideAnimation.setDuration(animationDuration);
		// Only the content animations carry listeners, so animatingIn, animatingOut and the final
		// dismiss() follow contentWrapper, not layerView.
		this.contentShowAnimation.setAnimationListener(new ShowAnimationListener(this));
		this.contentHideAnimation.setAnimationListener(new HideAnimationListener(this));
	}

	@Override
	public final void provokeDismiss()
	{
		super.provokeDismiss();

		// If a hide is already running or the activity is finishing, the layer is removed at once
		// without another animation; otherwise HideAnimationListener calls dismiss() when the
		// content hide ends.
		if (this.animatingOut || activity.isFinishing())
		{
			dismiss();
		}
		else
		{
			if (this.webView != null)
			{
				this.webView.fireIntegerEvent("viewWillDisappear", Integer.valueOf(1));
			}
			if (this.contentWrapper != null)
			{
				this.contentWrapper.startAnimation(this.contentHideAnimation);
				layerView.startAnimation(this.hideAnimation);
			}
		}
	}

	@Override
	public final void dismiss()
	{
		super.dismiss();
		// Detaching lets the next layer that uses the shared web view give it a new parent.
		if (this.webView.getParent() != null)
		{
			((ViewGroup)this.webView.getParent()).removeView(this.webView);
		}
		// Stops a pending auto-hide so it cannot call provokeDismiss on a layer that is already
		// dismissed.
		if (this.autoHideTimer != null)
		{
			this.autoHideTimer.cancel();
			this.autoHideTimer = null;
		}
	}

	@Override
	public final boolean isDismissable()
	{
		return true;
	}
}
