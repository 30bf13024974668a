package com.telbero.android.lib.view.custom.layer;

/**
 * Tells the page it is visible and clears animatingIn once the show animation has ended.
 */
final class ShowCompleteRunnable implements Runnable
{
	private ShowAnimationListener listener;

	ShowCompleteRunnable(ShowAnimationListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		this.listener.layer.webView.fireIntegerEvent("viewDidAppear", Integer.valueOf(1));
		this.listener.layer.animatingIn = false;
	}
}
