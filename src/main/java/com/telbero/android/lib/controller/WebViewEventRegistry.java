package com.telbero.android.lib.controller;

import android.util.Log;

import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.model.NamedJsonArray;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * A global registry for all SGEvents an SGWebView can register for.
 * Any SGWebView listening for events will be keeped in a listener list of every
 * event it wants be informed of.
 */
public final class WebViewEventRegistry implements HtmlPatterns {

	/** instance of singleton WebViewEventRegistry. */
	private static WebViewEventRegistry instance;
	private String logTag = getClass().getSimpleName();
	/**
	 * Keys are NamedJsonArray, so lookups rely on its equals and hashCode matching between
	 * registration and dispatch.
	 */
	private HashMap<NamedJsonArray, LinkedList<SGWebView>> listenersByEvent;

	private WebViewEventRegistry() {
		this.listenersByEvent = new HashMap<NamedJsonArray, LinkedList<SGWebView>>();
	}

	public synchronized static WebViewEventRegistry getInstance() {
		if (instance == null) {
			instance = new WebViewEventRegistry();
		}
		return instance;
	}

	//======================//
	// REGISTER COMMAND API //
	//======================//

	/**
	 * Registers the SGWebView on the given events, so the webView can be
	 * notified of an event.
	 * 
	 * @param sGWebView
	 * @param events
	 *          Mandatory list of named events.
	 */
	public final void registerWebView(SGWebView sGWebView, LinkedList<NamedJsonArray> events) {

		if (sGWebView != null) {

			// An empty or null event list only logs an error; nothing is registered.
			if (events != null && events.size() > 0) {

				for (NamedJsonArray event : events) {

					// init new List of SGWebView instances on this event, if needed.
					LinkedList<SGWebView> listeners;
					if (!this.listenersByEvent.containsKey(event)) {
						listeners = new LinkedList<SGWebView>();
						this.listenersByEvent.put(event, listeners);
					} else {
						listeners = this.listenersByEvent.get(event);
					}

					// add SGWebView instance to the list of views listening to this
					// event
					if (listeners != null && !listeners.contains(sGWebView)) {
						listeners.add(sGWebView);
					}
				}
			} else {
				Log.e(logTag, "SGregisterEvents size of list is '0', or list is null.");;
			}
		} else {
			Log.e(logTag, "SGregisterEvents has no SGWebView given.");;
		}
	}

	/**
	 * Sends the given event to every SGWebView registered for it.
	 *
	 * @param jsonEvent
	 */
	public final void dispatchEvent(NamedJsonArray jsonEvent) {
		// Dispatch reaches only views registered under an equal key; unknown events are silently
		// dropped.
		if (jsonEvent != null) {
			// find all Webviews which register on this event
			LinkedList<SGWebView> listeners = this.listenersByEvent.get(jsonEvent);
			if (listeners != null) {
				for (SGWebView childWebView : listeners) {
					// The map and lists are not synchronized, so registration during dispatch from
					// another thread could break iteration.
					childWebView.sendEvent(jsonEvent);
				}
			}
		}
	}


	/**
	 * Removes the given webview from all event listener lists.
	 * 
	 * @param sGWebView
	 */
	public final void unregisterWebView(SGWebView sGWebView) {

		if (sGWebView != null) {
			
			// Empty lists stay in the map after removal; keys are never deleted.
			for(NamedJsonArray event : listenersByEvent.keySet()) {
				LinkedList<SGWebView> list = listenersByEvent.get(event);
				
				if (list != null) {
					list.remove(sGWebView);
				}
			}
		}
	}
}
