/*
 * Finishes a hide: fires viewDidDisappear on the layer's web view if there is one, dismisses the
 * layer, then clears animatingOut so a later provokeDismiss animates again.
 */
package com.telbero.android.lib.view.custom.layer;

final class HideCompleteRunnable implements Runnable
{
	private HideAnimationListener listener;

	HideCompleteRunnable(HideAnimationListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		if (this.listener.layer.webView != null)
		{
			this.listener.layer.webView.fireIntegerEvent("viewDidDisappear", Integer.valueOf(1));
		}
		this.listener.layer.dismiss();
		this.listener.layer.animatingOut = false;
	}
}
