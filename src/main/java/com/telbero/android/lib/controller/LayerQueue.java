package com.telbero.android.lib.controller;

import com.telbero.android.lib.controller.Interface.LayerListener;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.layer.AbstractLayer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Holding queue of SGLayers indicating which layers are shown at the moment and which are not, as they are in the queue.
 */
public final class LayerQueue implements HtmlPatterns, LayerListener {
	
	/**
	 * Overwritten by each getInstance call; new notification web views are created for the latest
	 * activity.
	 */
	private static SGActivityAbstract activity;
	
	private static LayerQueue instance;
	
	private String tag = this.getClass().getSimpleName();
	
	private Queue<AbstractLayer> layerQueue;
	
	/**
	 * True while a queued layer is shown or dismissing; blocks checkShowLayer from showing the
	 * next one.
	 */
	private boolean layerShowing = false;
	
	private HashMap<String, SGWebView> webViewsBySource;
	
	private LayerQueue() {
		this.layerQueue = new LinkedList<AbstractLayer>();
		this.webViewsBySource = new HashMap<String, SGWebView>();
	}

	public final void clearWebViews() {
		this.webViewsBySource.clear();
	}
	
	/**
	 * This function should get/create SGWebView according to the source given. It should keep track over all SG webviews which were
	 * registered before.
	 */
	public final SGWebView getWebViewBySource(String src) {
		SGWebView webView = null;
		if (src != null) {
			webView = webViewsBySource.get(src);
			if (webView == null) {
				webView = WebViewManager.getInstance(activity).createWebView("notification", null, src);
				if (!webViewsBySource.containsKey(src)) {
					webViewsBySource.put(src, webView);
				}
			}
		}
		return webView;
	}
	
	public static synchronized LayerQueue getInstance(SGActivityAbstract activity) {
		LayerQueue.activity = activity;
		if (instance == null) {
			instance = new LayerQueue();
		}
		return instance;
	}

	public synchronized final boolean isQueueEmpty() {
		return this.layerQueue.size() == 0;
	}
	
	/**
	 * Asks the head layer to dismiss.
	 */
	public synchronized final void dismissFirstLayer() {
		if (!isQueueEmpty()) {
			AbstractLayer peek = this.layerQueue.peek();
			if (peek != null) {
				peek.provokeDismiss();
			}
		}
	}
	
	/**
	 * Only dismissable layers are queued and shown one at a time; others are shown at once,
	 * bypassing the queue.
	 */
	public synchronized final void addLayer(AbstractLayer layer) {
		if (layer != null) {
			layer.setDismissListener(this);
			if (layer.isDismissable()) {
				this.layerQueue.add(layer);
				checkShowLayer();
			}
			else {
				layer.show();
			}
		}
	}
	
	private synchronized void checkShowLayer() {
		if (this.layerQueue != null && !this.layerShowing) {
			if (!isQueueEmpty()) {
				AbstractLayer layer = this.layerQueue.peek();
				if (layer != null) {
					this.layerShowing = true;
					layer.show();
				}
			}
		}
	}

	@Override
	public synchronized final void onLayerDismissed(AbstractLayer layer) {
		if (this.layerQueue.remove(layer)) {
			this.layerShowing = false;
			checkShowLayer();
		}
	}
	
	@Override
	public synchronized final void onLayerShown() {
		//lock mechanism - we know that a layer is shown now
		this.layerShowing = true;
	}
}
