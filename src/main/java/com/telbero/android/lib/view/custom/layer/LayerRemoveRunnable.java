/*
 * Run on the UI thread by AbstractLayer.dismiss; it unregisters the layer from its view and
 * removes that view from its parent.
 */
package com.telbero.android.lib.view.custom.layer;

final class LayerRemoveRunnable implements Runnable {

	private AbstractLayer layer;

	LayerRemoveRunnable(AbstractLayer layer) {
		this.layer = layer;
	}
	
	@Override
	public final void run() {
		layer.layerView.removeListener(layer);
		layer.contentParent.removeView(layer.layerView);
	}

}
